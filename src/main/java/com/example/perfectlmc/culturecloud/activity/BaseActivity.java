/*
 * Abstract base for the app's screens. The constructor copies each shared manager and service from
 * the ManagerFactory singleton into protected fields, so subclasses can use them as soon as they
 * exist. onCreate registers the screen with AppManager, removes the title bar and then hands
 * control to the subclass's doOnCreate, which must load the layout. The class also offers a
 * response check delegated to AppHttpNetUtils, a lazily created progress dialog with a show,
 * status and dismiss cycle, and a finish delayed through the Handler. onDestroy hands the screen
 * back to AppManager.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.example.perfectlmc.culturecloud.AppManager;
import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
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
import com.example.perfectlmc.culturecloud.ui.view.ProgressViewDialog;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;

import java.util.logging.Logger;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity {

    /**
     * Like every service field below, this is filled once in the constructor and never reassigned
     * in the shown code.
     */
    protected  SharedPreferencesManager sharedPreferencesManager;
    // 账户服务
    protected AccountsService accountsService;
    // 展览服务
    protected ActivityService activityService;
    // 预约服务
    protected AppointmentService appointmentService;
    // 藝術品服务
    protected ArtService artService;
    // 本地我的收藏
    protected MyActivityCollectionService myActivityCollectionService;
    // 设计师服务
    protected  MasterService masterService;
    // 专家服务
    protected  ExpertService expertService;
    // 评论服务
    protected  CommentsService commentsService;
    // 优惠券服务
    protected CouponService couponService;
    // 搜索服务
    protected  SearchService searchService;
    // 发现服务
    protected FoundService foundService;
    // 订单服务
    protected OrderService orderService;
    // 分享链接服务
    protected ShareUrlService shareUrlService;

    protected Context context;

    // 日志
    protected final Logger logger = Logger.getLogger(BaseActivity.class
            .getSimpleName());

    /**
     * Created in the constructor and used by delayedFinish to post the deferred finish.
     */
    protected Handler handler;

    /**
     * Null until showProgressDialog runs, and set back to null by dismissProgressDialog.
     */
    protected ProgressViewDialog progressViewDialog;

    public BaseActivity() {
        this.sharedPreferencesManager = ManagerFactory.getInstance().getSharedPreferencesManager();
        this.accountsService = ManagerFactory.getInstance().getAccountsService();
        this.activityService = ManagerFactory.getInstance().getActivityService();
        this.appointmentService = ManagerFactory.getInstance().getAppointmentService();
        this.artService = ManagerFactory.getInstance().getArtService();
        this.myActivityCollectionService = ManagerFactory.getInstance().getMyActivityCollectionService();
        this.masterService = ManagerFactory.getInstance().getMasterService();
        this.expertService = ManagerFactory.getInstance().getExpertService();
        this.commentsService = ManagerFactory.getInstance().getCommentsService();
        this.couponService = ManagerFactory.getInstance().getCouponService();
        this.searchService = ManagerFactory.getInstance().getSearchService();
        this.foundService = ManagerFactory.getInstance().getFoundService();
        this.orderService = ManagerFactory.getInstance().getOrderService();
        this.shareUrlService = ManagerFactory.getInstance().getShareUrlService();
        // The activity is its own context, so subclasses and their anonymous callbacks can use
        // this field instead of a qualified this.
        this.context = this;
        this.handler = new Handler();
    }

    /**
     * 页面加载前初始化
     */
    private void init() {
    }

    /**
     * 设置视图,请在此方法中加载XML布局
     *
     * @param savedInstanceState Activity设置值
     */
    protected abstract void doOnCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        init();
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Must run before doOnCreate, because subclasses call setContentView there and window
        // features can no longer be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        doOnCreate(savedInstanceState);
    }

    /**
     * 网络请求是否成功,请求必须为{@link BaseBean}类型
     *
     * @param baseBean 网络请求
     *
     * @return true 网络请求成功;false 网络请求失败
     */
    protected boolean isGetDataSuccess(BaseBean baseBean) {
        // Subclasses pass each network response through here; the check and any user feedback for
        // a failure are left to AppHttpNetUtils.
        return AppHttpNetUtils.isGetDataSuccess(context, baseBean);
    }

    /**
     * 显示进度条对话框
     */
    protected void showProgressDialog() {
        // An open dialog is reused, so repeated calls before a dismiss do not stack dialogs.
        if (progressViewDialog == null) {
            progressViewDialog = new ProgressViewDialog(context);
        }
        progressViewDialog.showProgressDialog();
    }

    /**
     * 设置进度条状态
     */
    protected void setProgressDialogIsSuccess(boolean isSuccess) {
        // Only valid between showProgressDialog and dismissProgressDialog, because the field is
        // null outside that span.
        progressViewDialog.setIsSuccess(isSuccess);
    }

    /**
     * 关闭进度条对话框
     */
    protected void dismissProgressDialog() {
        if (progressViewDialog != null) {
            progressViewDialog.dismissProgressDialog();
            // Clearing the field makes the next showProgressDialog build a fresh dialog and makes
            // a second dismiss do nothing.
            progressViewDialog = null;
        }
    }

    /**
     * 延迟自动关闭页面
     */
    protected void delayedFinish() {
        // Finishes this screen 1500 ms later, which leaves time for a message to be seen before
        // the screen closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the platform teardown, so AppManager's record of this screen is updated once
        // it is destroyed.
        AppManager.getAppManager().finishActivity(this);
    }
}
