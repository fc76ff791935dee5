/*
 * Application entry point that runs once at process start. In order, it installs the
 * uncaught-exception handler, initializes the ManagerFactory singletons, configures the global
 * ImageLoader, builds the payment option list and creates the location service. A static instance
 * gives app-wide access to these objects and to the search-history helpers. Search history is
 * stored as one preferences string under "search_his", with entries joined by "/@/". getSearchHis
 * reads it back, and setSearchHis rewrites it keeping only the ten newest entries.
 */
package com.example.perfectlmc.culturecloud;

import android.app.Application;
import android.content.SharedPreferences;

import com.baidu.location.service.LocationService;
import com.example.perfectlmc.culturecloud.model.PaymentItem;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

    public class CommonApplication extends Application {
    /**
     * Set in onCreate, so it is null until the Application object has been created.
     */
    private static CommonApplication instance = null;

    private List<PaymentItem> payments;
    private LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new AppError().initUncaught();
        // Must run before any BaseFragmentActivity is built, because those activities fetch
        // services from ManagerFactory during construction.
        ManagerFactory.getInstance().initialize(this);
        initImageLoader();
        initPayments();
        initLoc();
    }

    public static CommonApplication getInstance() {
        return instance;
    }

    //imageloader相关
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        File cacheDir = StorageUtils.getIndividualCacheDirectory(
                getApplicationContext());
        ImageLoaderConfiguration.createDefault(getApplicationContext());
        // Loads run at priority 3 (NORM_PRIORITY 5 minus 2) in last-in-first-out order, so the
        // most recently requested images load first. Memory keeps one decoded size per image URI.
        // Disk files go in the app's own cache directory with no size limit, each named by the MD5
        // of its URI.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator()))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions);
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    private void initPayments() {
        payments = new ArrayList<PaymentItem>();
        payments.add(new PaymentItem("", 1, R.drawable.icon_alipay, ""));
    }

    private void initLoc() {
        locationService = new LocationService(getApplicationContext());
    }

    public List<PaymentItem> getPayments() {
        return payments;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    /*=============搜索历史相关==============*/
    public List<String> getSearchHis()
    {
        String hisStr = AppConfig.getSharedPreferences(this).getString("search_his", "");
        // The LinkedHashSet drops repeated entries while keeping first-seen order. Removing ""
        // discards the single empty element that splitting an absent or empty stored value
        // produces.
        Set<String> hisSet = new LinkedHashSet<String>(Arrays.asList(hisStr.split("/@/")));
        hisSet.remove("");
        return new ArrayList<String>(hisSet);
    }

    public void addSearchHis(String value)
    {
        // Removing and then appending moves an existing entry to the end, so the list stays
        // ordered from oldest to newest.
        List<String> hisList = getSearchHis();
        hisList.remove(value);
        hisList.add(value);
        setSearchHis(hisList);
    }

    /*
    * 保留10条搜索历史，其余的删除
    * */
    public void setSearchHis(List<String> hisList)
    {
        SharedPreferences.Editor edit = AppConfig.getSharedPreferences(this).edit();
        // With 13 entries, start becomes 3 and only indices 3 to 12, the ten most recent, are
        // saved. With 10 or fewer entries, start stays 0 and all of them are saved.
        int start = 0;
        if(hisList.size() - 10 > 0)
        {
            start = hisList.size() - 10;
        }
        edit.putString("search_his", StringUtils.join(hisList.subList(start, hisList.size()).toArray(new String[hisList.size() - start]), "/@/"));
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting success.
        edit.apply();
    }

}
