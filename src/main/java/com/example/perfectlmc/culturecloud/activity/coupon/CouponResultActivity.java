/*
 * Shows the outcome of a coupon draw for one activity schedule and lets the user share it. A
 * CouponItem arrives as a serializable intent extra, and doOnCreate fills the activity header from
 * it. setupDatas then asks the coupon service for the draw result and reveals the content panel.
 * When the server answers code -100, both the result fetch and the share report log in again
 * silently with the stored mobile and password and then call themselves again, falling back to
 * LoginActivity if that login fails. Sharing goes through ShareSDK's OnekeyShare with this
 * activity as the callback, so each completed share is reported back through addCouponTimes.
 */
package com.example.perfectlmc.culturecloud.activity.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.perfectlmc.culturecloud.AppManager;
import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.LoginActivity;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyCouponActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.coupon.CouponItem;
import com.example.perfectlmc.culturecloud.model.coupon.CouponResultResult;
import com.example.perfectlmc.culturecloud.model.share.ShareUrlResult;
import com.example.perfectlmc.culturecloud.ui.view.RatioImageView;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 抵用券的结果
 */
public class CouponResultActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    public static final String COUPON_RESULT = "result";
    /**
     * Intent extra key under which both start methods put the CouponItem and initIntent reads it
     * back, so both sides must keep using this same key.
     */
    public static final String COUPON = "coupon";

    /**
     * 打印的Tag，输出日志
     */
    private static final String LOG_TAG = CouponResultActivity.class.getSimpleName();

    /**
     * Wraps the coupon result area. setupView hides it with INVISIBLE, which keeps its layout
     * space, and only the onSuccess branches of setupDatas show it once a result or fallback text
     * is set.
     */
    private LinearLayout llContent;
    /**
     * 活动图片对象
     */
    private RatioImageView ivImg;
    /**
     * 活动标题对象
     */
    private TextView tvTitle;
    /**
     * 活动场馆对象
     */
    private TextView tvVenue;
    /**
     * 活动时间对象
     */
    private TextView tvTime;
    /**
     * 抵用券标题对象
     */
    private TextView tvCouponTitle;
    /**
     * 抵用券兑换码对象
     */
    private TextView tvCouponCode;
    /**
     * 抵用券信息
     */
    private TextView tvCouponMag;
    /**
     * 立即分享按钮对象
     */
    private Button btnShare;
    /**
     * 传递过来的抵用券对象
     */
    private CouponItem coupon;


    /**
     * 开启页面
     *
     * @param ctx    上下文
     * @param coupon 传递的抵用券
     */
    public static void startActivity(Context ctx, CouponItem coupon) {
        Intent intent = new Intent(ctx, CouponResultActivity.class);
        intent.putExtra(COUPON, coupon);
        ctx.startActivity(intent);
    }

    /**
     * 开启页面
     *
     * @param ctx    上下文
     * @param coupon 传递的抵用券
     */
    public static void startActivityForResult(Context ctx, CouponItem coupon, int requestCode) {
        // ctx must be an Activity because of the cast below, otherwise a ClassCastException is
        // thrown. The caller gets RESULT_OK when this screen is left through the back key or the
        // header button.
        Intent intent = new Intent(ctx, CouponResultActivity.class);
        intent.putExtra(COUPON, coupon);
        ((Activity) ctx).startActivityForResult(intent, requestCode);
    }

    /**
     * 页面创建时的初始化
     *
     * @param savedInstanceState Bundle对象
     */
    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon_result);
        initIntent();
        // initIntent calls finish() when the extra is missing, but finish does not stop this
        // method. This null check is what keeps setupView and setupDatas from dereferencing a null
        // coupon.
        if (coupon != null) {
            setupView();
            setupDatas();
        }

    }

    /**
     * This needs a logged-in user. Otherwise LoginActivity opens with REQUEST_LOGIN, the same
     * code every login redirect here uses.
     */
    private void setupDatas() {
        if (sharedPreferencesManager.isLogin()) {
            // The dialog is dismissed in onFinished of this same request, so the progress dialog
            // is shown again on each recursive retry of setupDatas.
            showProgressDialog();
            ManagerFactory.getInstance().getCouponService().getCouponResult(coupon.getScheduleId(), new HttpNetUtils.HttpJsonRequest<CouponResultResult>() {
                @Override
                public void onFinished() {
                    dismissProgressDialog();
                }

                @Override
                public void onFailed() {
                    // A connection failure only shows a toast, so the content panel stays
                    // invisible.
                    ToastUtils.showShort(context, "未能连接上服务器,请稍后再试");
                }

                @Override
                public void onSuccess(CouponResultResult couponResultResult) {
                    if (isGetDataSuccess(couponResultResult)) {
                        // Flag 1 means a coupon was won: the bonus title is shown and the returned
                        // result is formatted into the coupon_code string as the redemption code.
                        // Any other flag uses the result as the title text, hides the code line
                        // and shows the message view.
                        if (couponResultResult.getData().getFlag() == 1) {
                            tvCouponTitle.setText(coupon.getBonusTitle());
                            tvCouponCode.setText(context.getResources().getString(R.string.coupon_code, couponResultResult.getData().getResult()));
                            tvCouponMag.setVisibility(View.GONE);
                        } else {
                            tvCouponTitle.setText(couponResultResult.getData().getResult());
                            tvCouponCode.setVisibility(View.GONE);
                            tvCouponMag.setVisibility(View.VISIBLE);
                        }
                        llContent.setVisibility(View.VISIBLE);
                    } else if (couponResultResult.getCode() == -100) {
                        // 登录失效，重新登录后再请求
                        ManagerFactory.getInstance().getAccountsService().login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                if (isGetDataSuccess(loginResult)) {
                                    // A successful re-login recurses into setupDatas, which checks
                                    // isLogin again and repeats the request. A failed login opens
                                    // the login screen, and its RESULT_OK return is handled in
                                    // onActivityResult.
                                    setupDatas();
                                } else {
                                    ToastUtils.showShort(context, loginResult.getMsg());
                                    startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                                }
                            }
                        });
                    } else {
                        // Any failure code other than -100 shows a fixed
                        // thank-you-for-participating text in the same layout as a lost draw, plus
                        // the server message as a toast.
                        tvCouponTitle.setText("谢谢参与");
                        tvCouponCode.setVisibility(View.GONE);
                        tvCouponMag.setVisibility(View.VISIBLE);
                        llContent.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(context, couponResultResult.getMsg());
                    }
                }
            });
        } else {
            // Without a login the fetch waits until LoginActivity returns RESULT_OK for
            // REQUEST_LOGIN, which onActivityResult turns back into a call to setupDatas.
            startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK before the default key handling runs, so a caller that used
        // startActivityForResult sees the same result as with the header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from login re-runs the fetch. The login screens opened from the
        // my-coupon button and from addCouponTimes return here as well, so they also lead to
        // setupDatas rather than to their own action.
        if (resultCode == RESULT_OK && requestCode == IConstants.RequestCode.REQUEST_LOGIN) {
            setupDatas();
        }
    }

    private void initIntent() {
        // A missing extra gives null here, which the check below turns into a toast and finish().
        coupon = (CouponItem) getIntent().getSerializableExtra(COUPON);
        if (coupon == null) {
            ToastUtils.showShort(context, "参数错误");
            finish();
        }
    }

    private void setupView() {
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        llContent.setVisibility(View.INVISIBLE);
        //头部左边按钮事件
        findViewById(R.id.ib_hv_left_image).setOnClickListener(this);
        //活动图片对象
        ivImg = (RatioImageView) findViewById(R.id.iv_img);
        //活动标题对象
        tvTitle = (TextView) findViewById(R.id.tv_title);
        //活动场馆对象
        tvVenue = (TextView) findViewById(R.id.tv_venue);
        //时间
        tvTime = (TextView) findViewById(R.id.tv_time);
        //抵用券标题对象
        tvCouponTitle = (TextView) findViewById(R.id.tv_coupon_title);
        //抵用券兑换码对象
        tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);
        //抵用券信息
        tvCouponMag = (TextView) findViewById(R.id.tv_coupon_msg);
        //我的优惠券按钮事件
        findViewById(R.id.btn_my_coupon).setOnClickListener(this);
        //立即分享按钮对象
        btnShare = (Button) findViewById(R.id.btn_share);
        btnShare.setSelected(true);
        btnShare.setOnClickListener(this);
        // The image, title, venue and date come straight from the passed coupon and need no
        // network request.
        ImageLoader.getInstance().displayImage(coupon.getSmallPic(), ivImg);
        tvTitle.setText(coupon.getEventTitle());
        tvVenue.setText(coupon.getVenues());
        tvTime.setText(coupon.getEventDate());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_hv_left_image:
                // RESULT_OK tells a caller that started this screen for a result that the screen
                // was closed normally.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_my_coupon:
                if (sharedPreferencesManager.isLogin()) {
                    // Opens the coupon list, then asks AppManager to finish the activity-detail
                    // and coupon activities before finishing this one.
                    startActivity(new Intent(context, MyCouponActivity.class));
                    // 关闭之前的activity
                    AppManager.getAppManager().finishActivity(CommonActDetailActivity.class);
                    AppManager.getAppManager().finishActivity(CouponActivity.class);

                    finish();
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                }
                break;
            case R.id.btn_share://立即分享
                showShare();
                break;
        }
    }

    private void showShare() {
        // Share URLs are fetched on every tap. Connection failures do nothing visible, and only a
        // non-success response shows its message.
        shareUrlService.getShareUrls(new HttpNetUtils.HttpJsonRequest<ShareUrlResult>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(ShareUrlResult shareUrlResult) {
                if (isGetDataSuccess(shareUrlResult)) {
                    // The link is built from the coupon's event id and reused as the title link,
                    // the share link and the site link.
                    String url = shareUrlResult.getData().getBonusUrl(coupon.getEventId());
                    ShareSDK.initSDK(context);
                    //分享信息
                    OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    //分享标题
                    oks.setTitle(coupon.getEventTitle() + coupon.getBonusTitle());
                    // titleUrl是标题的网络链接
                    oks.setTitleUrl(url);
                    //分享文本
                    oks.setText(coupon.getEventTitle() + coupon.getBonusTitle());
                    //网络图片
                    oks.setImageUrl(coupon.getSmallPic());
                    //分享链接
                    oks.setUrl(url);
                    // 网站名称
                    oks.setSite(getString(R.string.app_name));
                    // siteUrl是分享此内容的网站地址
                    oks.setSiteUrl(url);
                    //监听回调
                    oks.setCustomCallback(CouponResultActivity.this);
                    oks.show(context);
                } else {
                    ToastUtils.showShort(context, shareUrlResult.getMsg());
                }
            }
        });
    }


    /**
     * Reports a completed share to the coupon service for this schedule, and a success response
     * needs no UI change. On -100 it logs in again with the stored credentials and calls itself
     * with the same type and id, and any other failure shows the server message.
     */
    private void addCouponTimes(final String shareType, final int shareId) {
        couponService.addCouponTimes(coupon.getScheduleId(), shareType, shareId, new HttpNetUtils.HttpJsonRequest<BaseBean>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                if (!isGetDataSuccess(baseBean)) {
                    if (baseBean.getCode() == -100) {
                        // 登录失效，重新登录后再请求
                        ManagerFactory.getInstance().getAccountsService().login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                if (isGetDataSuccess(loginResult)) {
                                    addCouponTimes(shareType, shareId);
                                } else {
                                    ToastUtils.showShort(context, loginResult.getMsg());
                                    startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                                }
                            }
                        });
                    } else {
                        ToastUtils.showShort(context, baseBean.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.d(LOG_TAG, "分享成功");
        // The defaults "others" and 99 cover any platform not matched below. For example, a
        // WechatMoments share gives the type "ShareTypeWeixiTimeline" and the id 23.
        String shareName = "others";
        String shareId = "99";
        if (SinaWeibo.NAME.equals(platform.getName())) {
            shareName = "ShareTypeSinaWeibo";
            shareId = "1";
        } else if (QZone.NAME.equals(platform.getName())) {
            shareName = "ShareTypeQQSpace";
            shareId = "6";
        } else if (Wechat.NAME.equals(platform.getName())) {
            shareName = "ShareTypeWeixiSession";
            shareId = "22";
        } else if (WechatMoments.NAME.equals(platform.getName())) {
            shareName = "ShareTypeWeixiTimeline";
            shareId = "23";
        } else if (QQ.NAME.equals(platform.getName())) {
            shareName = "ShareTypeQQ";
            shareId = "24";
        }
        // Every id string assigned above is a plain digit literal, so parseInt cannot throw here.
        addCouponTimes(shareName, Integer.parseInt(shareId));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Errors and cancels are only logged, so addCouponTimes runs only after onComplete.
        Log.d(LOG_TAG, "分享失败", throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.d(LOG_TAG, "分享取消");
    }
}
