/*
 * Process-wide singleton that gathers the app's manager and service singletons behind one access
 * point. initialize passes the application context to SharedPreferencesManager and then to
 * thirteen services, one call each, and CommonApplication.onCreate makes this call at startup.
 * Each getter simply returns the matching class's own getInstance result, so the factory holds no
 * state of its own. Getters initialize nothing themselves, so initialize must have run first.
 */
package com.example.perfectlmc.culturecloud;

import android.content.Context;

import com.example.perfectlmc.culturecloud.manager.SharedPreferencesManager;
import com.example.perfectlmc.culturecloud.service.AccountsService;
import com.example.perfectlmc.culturecloud.service.ActivityService;
import com.example.perfectlmc.culturecloud.service.AppointmentService;
import com.example.perfectlmc.culturecloud.service.ArtService;
import com.example.perfectlmc.culturecloud.service.CommentsService;
import com.example.perfectlmc.culturecloud.service.CouponService;
import com.example.perfectlmc.culturecloud.service.ExpertService;
import com.example.perfectlmc.culturecloud.service.FoundService;
import com.example.perfectlmc.culturecloud.service.MasterService;
import com.example.perfectlmc.culturecloud.service.MyActivityCollectionService;
import com.example.perfectlmc.culturecloud.service.OrderService;
import com.example.perfectlmc.culturecloud.service.SearchService;
import com.example.perfectlmc.culturecloud.service.ShareUrlService;

public class ManagerFactory {
    private static ManagerFactory instance = null;

    private ManagerFactory() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two factories; as a result, every
     * call takes the lock.
     */
    public synchronized static ManagerFactory getInstance() {
        if (null == instance) {
            instance = new ManagerFactory();
        }
        return instance;
    }

    /**
     * Forwards the same context to all fourteen singletons in this fixed order, starting with
     * SharedPreferencesManager before any service.
     */
    public void initialize(Context context) {
        SharedPreferencesManager.getInstance().initialize(context);
        AccountsService.getInstance().initialize(context);
        ActivityService.getInstance().initialize(context);
        AppointmentService.getInstance().initialize(context);
        ArtService.getInstance().initialize(context);
        MyActivityCollectionService.getInstance().initialize(context);
        MasterService.getInstance().initialize(context);
        ExpertService.getInstance().initialize(context);
        CommentsService.getInstance().initialize(context);
        CouponService.getInstance().initialize(context);
        SearchService.getInstance().initialize(context);
        FoundService.getInstance().initialize(context);
        OrderService.getInstance().initialize(context);
        ShareUrlService.getInstance().initialize(context);
    }

    /**
     * Returns the preferences singleton directly. Like the service getters below, it does not
     * check that initialize has run.
     */
    public SharedPreferencesManager getSharedPreferencesManager() {
        return SharedPreferencesManager.getInstance();
    }

    public AccountsService getAccountsService() {
        return AccountsService.getInstance();
    }

    /**
     * Each one-line getter is a pass-through to the service's getInstance. Adding a service means
     * adding both a getter here and its initialize call above.
     */
    public ActivityService getActivityService() {return  ActivityService.getInstance();}

    public AppointmentService getAppointmentService() {return  AppointmentService.getInstance();}

    public ArtService getArtService() {return  ArtService.getInstance();}

    public MyActivityCollectionService getMyActivityCollectionService() {return MyActivityCollectionService.getInstance();}

    public  MasterService getMasterService() {return MasterService.getInstance();}

    public ExpertService getExpertService(){return ExpertService.getInstance();}

    public CommentsService getCommentsService() {return CommentsService.getInstance();}

    public CouponService getCouponService() {return CouponService.getInstance(); }

    public SearchService getSearchService() {return SearchService.getInstance();}

    public FoundService getFoundService() {return FoundService.getInstance(); }

    public OrderService getOrderService() {return OrderService.getInstance();}

    public ShareUrlService getShareUrlService() {return ShareUrlService.getInstance();}

}
