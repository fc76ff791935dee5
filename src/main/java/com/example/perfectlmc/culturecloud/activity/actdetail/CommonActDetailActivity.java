/*
 * Shows one activity's detail screen. It reads the activity id from the launching intent, then
 * starts independent requests for booking times, the detail itself, collection and reservation
 * counts, the first comments, and two lists of related activities; each reply fills its own part
 * of the layout. The scroll view stays invisible until the detail arrives, and the inited flag
 * keeps pay, share and collect taps inert until then. Booking, login, comments and coupons run in
 * other screens started for a result, and onActivityResult reloads the parts they affect. A
 * collection toggle is remembered, so leaving by the header button or the back key reports
 * RESULT_OK to the caller.
 */
package com.example.perfectlmc.culturecloud.activity.actdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.CommentActivity;
import com.example.perfectlmc.culturecloud.activity.CommonWebViewActivity;
import com.example.perfectlmc.culturecloud.activity.LoginActivity;
import com.example.perfectlmc.culturecloud.activity.coupon.CouponActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyCouponActivity;
import com.example.perfectlmc.culturecloud.activity.order.OrderMainActivity;
import com.example.perfectlmc.culturecloud.activity.order.OrderPayErrorActivity;
import com.example.perfectlmc.culturecloud.activity.order.OrderPayOkActivity;
import com.example.perfectlmc.culturecloud.activity.order.ReserveActivity;
import com.example.perfectlmc.culturecloud.activity.photo.PhotoViewActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.act.ActCollectionNumResult;
import com.example.perfectlmc.culturecloud.model.act.ActCommentItem;
import com.example.perfectlmc.culturecloud.model.act.ActCommentResult;
import com.example.perfectlmc.culturecloud.model.act.ActDetailItem;
import com.example.perfectlmc.culturecloud.model.act.ActDetailResult;
import com.example.perfectlmc.culturecloud.model.act.ActLikeItem;
import com.example.perfectlmc.culturecloud.model.act.ActLikeResult;
import com.example.perfectlmc.culturecloud.model.act.ActTimeItem;
import com.example.perfectlmc.culturecloud.model.act.ActTimeResult;
import com.example.perfectlmc.culturecloud.model.act.ActUrlResult;
import com.example.perfectlmc.culturecloud.model.order.CoursesItem;
import com.example.perfectlmc.culturecloud.model.order.CoursesResult;
import com.example.perfectlmc.culturecloud.model.order.OrderOkVO;
import com.example.perfectlmc.culturecloud.model.share.ShareUrlResult;
import com.example.perfectlmc.culturecloud.ui.adapter.ActLikeAdapter;
import com.example.perfectlmc.culturecloud.ui.view.MyGridView;
import com.example.perfectlmc.culturecloud.ui.view.RatioImageView;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own listener for view clicks, for clicks in both related-activity grids and
 * for share results, so each handler dispatches on the view id or event rather than on separate
 * listener objects.
 */
public class CommonActDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PlatformActionListener {
	
	/**
	 * Intent extra key for the activity id; both static launchers write it as a long, and
	 * initIntent reads it with 0 as the absent value.
	 */
	public static final String ACT_ID = "actId";
    private static final String LOG_TAG = CommonActDetailActivity.class.getSimpleName();
    private LinearLayout llFooter;
    private ScrollView svDetailMain;
    private TextView tvDetailName;
    private TextView tvCollectionPerson;
    private TextView tvReservePerson;
    private RatioImageView ivAdapterItemPhoto;
    private TextView tvTime;
    private LinearLayout llVenue;
    private TextView tvVenue;
    private TextView tvAddress;
    private TextView tvCost;
    private ImageButton ibCollection;
    private Button btnCoupon;
    private TextView tvDetail;
    private TextView tvExpand;
    private LinearLayout llSubject;
    private LinearLayout llComment;
    private TextView tvCommentNum;
    private TextView tvCommentAll;
    private MyGridView gvSimilar;
    private MyGridView gvOther;
    
    /**
     * Whether the description is shown in full; only the expand link toggles it, and it matters
     * only while that link is visible.
     */
    private boolean isExpanded = false;
    /**
     * Set once the detail request succeeds; pay, share and collect clicks do nothing before that,
     * because they read actItem.
     */
    private boolean inited = false;
    /**
     * Becomes true on the first collection tap, before the request returns, and from then on makes
     * both exit paths set RESULT_OK.
     */
    private boolean collectionChangeFlg = false;
    private long actId;
    /**
     * Booking time slots from initReserveData; null until that request succeeds and set back to
     * null when it returns code -100, so readers check for null first.
     */
    private List<ActTimeItem> timeItems;

    /**
     * Detail of the shown activity, null until the detail request succeeds; it is replaced on
     * every reload after a login or coupon screen.
     */
    private ActDetailItem actItem;
    /**
     * Collection state copied from the detail's isAttentioned; 2 is drawn as collected and any
     * other value as uncollected, and collection() flips it between 0 and 2.
     */
    private int collectionFlg;

    /**
     * Starts the screen from any context without asking for a result.
     */
    public static void startActivity(Context context, long actId) {
        Intent i = new Intent(context, CommonActDetailActivity.class);
        i.putExtra(ACT_ID, actId);
        context.startActivity(i);
    }
    /**
     * Starts the screen from a fragment so that the fragment receives the result, which is
     * RESULT_OK only when the collection was toggled.
     */
    public static void startActivityForResult(Fragment fragment, long actId, int requestCode) {
        Intent i = new Intent(fragment.getActivity(), CommonActDetailActivity.class);
        i.putExtra(ACT_ID, actId);
        fragment.startActivityForResult(i, requestCode);
    }

    /**
     * Views and requests are set up only for a nonzero id; with id 0, initIntent has already
     * called finish, and skipping setup avoids starting requests for a screen that is closing.
     */
    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_act_detail);
        initIntent();
        if (actId != 0) {
            setupViews();
            startGetData();
        }
    }

    /**
     * Reads the id with 0 as the default, so a missing extra and an explicit 0 are both rejected
     * with a toast and finish. Because finish only schedules the close, doOnCreate checks the id
     * again.
     */
    private void initIntent() {
        actId = getIntent().getLongExtra(ACT_ID, 0);
        if (actId == 0) {
            ToastUtils.showShort(context, "参数错误");
            finish();
        }
    }

    /**
     * 设置控件
     */
    private void setupViews() {
        llFooter = (LinearLayout) findViewById(R.id.ll_footer);

        svDetailMain = (ScrollView) findViewById(R.id.sv_detail_main);
        // 先不显示，详情加载完成后再显示
        svDetailMain.setVisibility(View.INVISIBLE);
		
        tvDetailName = (TextView) findViewById(R.id.tv_detail_name);
        tvCollectionPerson = (TextView) findViewById(R.id.tv_collection_person);
        tvReservePerson = (TextView) findViewById(R.id.tv_reserve_person);
		ivAdapterItemPhoto = (RatioImageView) findViewById(R.id.iv_adapter_item_photo);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llVenue = (LinearLayout) findViewById(R.id.ll_venue);
        tvVenue = (TextView) findViewById(R.id.tv_venue);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        findViewById(R.id.ib_hv_left_image).setOnClickListener(this);
        ibCollection = (ImageButton) findViewById(R.id.ib_collection);
        ibCollection.setOnClickListener(this);
        findViewById(R.id.ib_share).setOnClickListener(this);
		btnCoupon = (Button) findViewById(R.id.btn_coupon);
		// The coupon button starts hidden; only initActDetail shows it, according to the detail's
		// bonus status.
		btnCoupon.setVisibility(View.GONE);
        btnCoupon.setOnClickListener(this);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvExpand = (TextView) findViewById(R.id.tv_expand);
        tvExpand.setOnClickListener(this);
        llSubject = (LinearLayout) findViewById(R.id.ll_subject);
        findViewById(R.id.ll_comment_title).setOnClickListener(this);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        tvCommentAll = (TextView) findViewById(R.id.tv_comment_all);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        gvSimilar = (MyGridView) findViewById(R.id.gv_similar);
        gvOther = (MyGridView) findViewById(R.id.gv_other);

        // The counters start at zero through their format strings, so the header reads sensibly
        // before getCollectionNum and getComments replace them.
        tvCollectionPerson.setText(getResources().getString(R.string.act_detail_collection_num, 0));
        tvReservePerson.setText(getResources().getString(R.string.act_detail_reserve_num, 0));
        tvCommentNum.setText(getResources().getString(R.string.act_detail_comment_num, 0));
        // Each grid gets its own empty adapter here; showContents later casts the adapter back and
        // fills it, so installing another adapter type would break that cast.
        gvSimilar.setAdapter(new ActLikeAdapter(context));
        gvSimilar.setOnItemClickListener(this);
        gvOther.setAdapter(new ActLikeAdapter(context));
        gvOther.setOnItemClickListener(this);
        // The photo is clickable before the detail loads, but its image URL tag is only set in
        // initActDetail.
        ivAdapterItemPhoto.setOnClickListener(this);
    }

    /**
     * 活动详情
     */
    private void getActDetail() {
        showProgressDialog();
        // Only this request shows the progress dialog, and onFinished dismisses it on success and
        // on failure alike. On success the detail is drawn first and inited is set after, so
        // handlers never see inited true while actItem is null.
        activityService.getActivityDetail(actId, new HttpNetUtils.HttpJsonRequest<ActDetailResult>() {
            @Override
            public void onSuccess(ActDetailResult actDetailResult) {
                if (isGetDataSuccess(actDetailResult)) {
                    initActDetail(actDetailResult.getData());
                    inited = true;
                } else {
                    ToastUtils.showShort(context, actDetailResult.getMsg());
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showShort(context, "未能连接上服务器,请稍后再试");
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 加载数据
     */
    public void startGetData() {
        // 预订信息
        initReserveData();
        // 活动详情
        getActDetail();
        // 活动收藏预订人数
        getCollectionNum();
        // 活动评论
        getComments();
        // 相似活动
        activityService.getSimilarActivity(actId, new HttpNetUtils.HttpJsonRequest<ActLikeResult>() {
            // Network failures of the related-activity requests are ignored, so those sections
            // keep whatever state the layout gives them; a server-side error shows its message.
            @Override
            public void onSuccess(ActLikeResult actLikeResult) {
                if (isGetDataSuccess(actLikeResult)) {
                    // Fills the similar-activities grid and reveals its section, but only when the
                    // list is non-empty.
                    showContents(gvSimilar, actLikeResult.getData());
                } else {
                    ToastUtils.showShort(context, actLikeResult.getMsg());
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onFinished() {
            }
        });
        // 猜你喜欢
        activityService.getLikeActivity(actId, new HttpNetUtils.HttpJsonRequest<ActLikeResult>() {
            @Override
            public void onSuccess(ActLikeResult actLikeResult) {
                if (isGetDataSuccess(actLikeResult)) {
                    // Same handling as the similar list, but the result goes into the second grid.
                    showContents(gvOther, actLikeResult.getData());
                } else {
                    ToastUtils.showShort(context, actLikeResult.getMsg());
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 活动评论
     */
    private void getComments() {
        // Requests page 1 with 2 comments, so at most two comments are placed inline while the
        // total count comes from the same reply; the full list lives in CommentActivity.
        activityService.getActivityComments(actId, 1, 2, new HttpNetUtils.HttpJsonRequest<ActCommentResult>() {
            @Override
            public void onSuccess(ActCommentResult actCommentResult) {
                if (isGetDataSuccess(actCommentResult)) {
                    tvCommentNum.setText(getResources().getString(R.string.act_detail_comment_num,
                            actCommentResult.getData().getNum()));
                    // A total above zero makes the link invite reading more, and zero makes it
                    // invite writing the first comment. For example, a total of 5 shows the
                    // more-comments text and places up to two items inline.
                    if (actCommentResult.getData().getNum() > 0) {
                        tvCommentAll.setText("查看更多评论");
                    } else {
                        tvCommentAll.setText("我要去评论");
                    }
                    // Both the total and the returned list must be non-empty, since a positive
                    // total can come with an empty page.
                    if (actCommentResult.getData().getNum() > 0 && actCommentResult.getData().getComments().size() > 0) {
                        // One options object is shared by all avatars in this reply; the head
                        // drawable is shown while loading, for empty URLs and on failure.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.head)
                                .showImageForEmptyUri(R.drawable.head)
                                .showImageOnFail(R.drawable.head)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(true)
                                .displayer(new SimpleBitmapDisplayer())
                                .build();
                        for (ActCommentItem item : actCommentResult.getData().getComments()) {
                            // The row is inflated with no parent, so its root layout params are
                            // not applied; the addView below supplies width and height instead.
                            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.act_comment_item, null);
                            ImageView ivCommentAvatar = (ImageView) ll.findViewById(R.id.iv_comment_avatar);
                            TextView tvCommentName = (TextView) ll.findViewById(R.id.tv_comment_name);
                            TextView tvCommentTime = (TextView) ll.findViewById(R.id.tv_comment_time);
                            TextView tvCommentContent = (TextView) ll.findViewById(R.id.tv_comment_content);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvCommentContent.getLayoutParams();
                            // The bottom margin is made equal to the top margin, so the content
                            // sits evenly above the one-pixel divider appended next.
                            params.bottomMargin = params.topMargin;
                            tvCommentContent.setLayoutParams(params);
                            View v = new View(context);
                            v.setBackgroundResource(R.drawable.bg_bottom_gray_line);
                            ll.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            // Rows are appended, never replaced, so any caller that reloads
                            // comments must first clear llComment, as onActivityResult does.
                            llComment.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ImageLoader.getInstance().displayImage(item.getHeadUrl(), ivCommentAvatar, options);
                            tvCommentName.setText(item.getNickname());
                            tvCommentTime.setText(item.getPublishDate());
                            tvCommentContent.setText(item.getContent());
                        }
                    }
                } else {
                    ToastUtils.showShort(context, actCommentResult.getMsg());
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 活动收藏预定人数
     */
    private void getCollectionNum() {
        // Refreshes both counters from the server; collection() calls this again after a
        // successful toggle so that the collected count follows the new state.
        activityService.getActivityCollectionNum(actId, new HttpNetUtils.HttpJsonRequest<ActCollectionNumResult>() {
            @Override
            public void onSuccess(ActCollectionNumResult actCollectionNumResult) {
                if (isGetDataSuccess(actCollectionNumResult)) {
                    tvCollectionPerson.setText(getResources().getString(R.string.act_detail_collection_num,
                            actCollectionNumResult.getData().getAttentionedNum()));
                    tvReservePerson.setText(getResources().getString(R.string.act_detail_reserve_num,
                            actCollectionNumResult.getData().getReservedNum()));
                } else {
                    ToastUtils.showShort(context, actCollectionNumResult.getMsg());
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 活动预订时间
     */
    private void initReserveData() {
        // This request and the detail request race. Here the slots are stored, and the footer is
        // decided only if the detail has already arrived; if the detail arrives later,
        // initActDetail decides instead, so the later of the two callbacks wins.
        activityService.getActivityTime(actId, new HttpNetUtils.HttpJsonRequest<ActTimeResult>() {
            @Override
            public void onSuccess(ActTimeResult actTimeResult) {
                if (isGetDataSuccess(actTimeResult)) {
                    timeItems = actTimeResult.getData();
                    // The footer shows only for a detail with isBooking 1 and at least one slot;
                    // for example, isBooking 1 with an empty slot list hides it.
                    if (actItem != null && actItem.getIsBooking() == 1
                            && timeItems.size() > 0) {
                        llFooter.setVisibility(View.VISIBLE);
                    } else {
                        llFooter.setVisibility(View.GONE);
                    }
                } else if (actTimeResult.getCode() == -100) {
                    timeItems = null;
                } else {
                    ToastUtils.showShort(context, actTimeResult.getMsg());
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 初始化活动详情
     *
     * @param item
     */
    private void initActDetail(ActDetailItem item) {
        // Stored before anything else, so that click handlers and the booking-time callback see
        // the new detail.
        actItem = item;
        // Logged-in users need loaded, non-empty time slots as well as isBooking 1. Logged-out
        // users see the footer for any bookable activity; pressing pay then leads to login, after
        // which the detail and the slots are both reloaded.
        if (sharedPreferencesManager.isLogin()) {
            if (timeItems != null && timeItems.size() > 0 && item.getIsBooking() == 1){
                llFooter.setVisibility(View.VISIBLE);
            } else {
                llFooter.setVisibility(View.GONE);
            }
        } else {
            if (item.getIsBooking() == 1){
                llFooter.setVisibility(View.VISIBLE);
            } else {
                llFooter.setVisibility(View.GONE);
            }
        }
        // 设置完成，显示内容
        svDetailMain.setVisibility(View.VISIBLE);
        tvDetailName.setText(item.getTitle());
        // The URL is kept in a view tag so that the photo click can pass it to PhotoViewActivity
        // without reading actItem.
        ivAdapterItemPhoto.setTag(R.id.tag_img_url, item.getFirstPic());
        ImageLoader.getInstance().displayImage(item.getFirstPic(), ivAdapterItemPhoto);
        tvTime.setText(item.getTimeDesc());
        if (StringUtils.isNotEmpty(item.getVenuesName())) {
            llVenue.setVisibility(View.VISIBLE);
            tvVenue.setText(item.getVenuesName());
        } else {
            llVenue.setVisibility(View.GONE);
        }
        tvAddress.setText(item.getAddress());

        // All price descriptions are joined with single spaces into one text; for example, entries
        // A and B give "A B".
        tvCost.setText(StringUtils.join(item.getPriceDesc().toArray(), " "));

        tvDetail.setText(item.getDescription());
        // Text longer than three lines is collapsed to three lines and the expand link is shown;
        // otherwise the full text is shown and the link hidden.
        if (tvDetail.getLineCount() > 3) {
            tvDetail.setMaxLines(3);
            tvExpand.setVisibility(View.VISIBLE);
        } else {
            tvDetail.setMaxLines(Integer.MAX_VALUE);
            tvExpand.setVisibility(View.GONE);
        }

        // For the coupon button, status -1 hides it. Status 0 shows it selected, unless the bonus
        // type is "1". Any other status shows it unselected with the claimed-coupons text. The
        // btn_coupon click branches use the same status and type values.
        if(item.getBonusStatus()==-1){
            btnCoupon.setVisibility(View.GONE);
        }else if(item.getBonusStatus()==0){
            if("1".equals(actItem.getBonusType())){
                btnCoupon.setVisibility(View.GONE);
            }else{
                btnCoupon.setVisibility(View.VISIBLE);
                btnCoupon.setSelected(true);
            }
        }else{
            btnCoupon.setVisibility(View.VISIBLE);
            btnCoupon.setText("点击此处查看已领取优惠券");
            btnCoupon.setSelected(false);
        }

        // The raw value is kept so that collection() can derive the request flag from it.
        collectionFlg = item.getIsAttentioned();
        if (item.getIsAttentioned() == 2) {
            ibCollection.setImageResource(R.drawable.detail_btn_collected);
        } else {
            ibCollection.setImageResource(R.drawable.detail_btn_uncollected);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled login, comment or booking screen changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IConstants.RequestCode.REQUEST_COMMENT_LIST:{
                    // Existing comment rows are removed before reloading, because getComments only
                    // appends.
                    llComment.removeAllViews();
                    getComments();
                }
                    break;
                case IConstants.RequestCode.REQUEST_LOGIN:{
                    // After login, the detail and the time slots are both fetched again, because
                    // footer visibility and the collection state depend on login.
                    getActDetail();
                    initReserveData();
                }
                    break;
                case IConstants.RequestCode.REQUEST_ACT_RESERVE_HTML:{
                    // Closes any progress dialog still showing before the booking outcome from the
                    // web view is handled.
                    dismissProgressDialog();
                    // Reads the booking outcome that the web view screen returns under the
                    // "result" extra.
                    CoursesResult coursesResult=(CoursesResult)data.getSerializableExtra("result");
                    // A failed result may carry no data; the error page then gets an order with no course fields.
                    CoursesItem course = coursesResult.getData() == null ? new CoursesItem() : coursesResult.getData();
                    // The order summary is built before the success check because both the success
                    // screen and the error screen receive it; the venue name comes from the
                    // current detail.
                    OrderOkVO orderOkVO=new OrderOkVO(course.getOrderCode(),null,course.getTimes(),
                            course.getTitle(), actItem.getVenuesName(), course.getLessons());
                    if (isGetDataSuccess(coursesResult)) {
                        // Type 0 opens the payment-ok screen with request code 13, and type 1
                        // opens the order detail with the full course; other types open nothing.
                        if(coursesResult.getData().getType()==0){
                            OrderPayOkActivity.startActivityForResult(context,orderOkVO, 13);
                        }else if(coursesResult.getData().getType()==1){
                            OrderMainActivity.startActivity(context,coursesResult.getData());//去订单详情
                        }
                    }else{
                        ToastUtils.showShort(context,coursesResult.getMsg());
                        OrderPayErrorActivity.startActivityForResult(context,null,orderOkVO, 13);
                    }
                }
                    break;
                case IConstants.RequestCode.REQUEST_ACT_COUPON_LIST:{
                    // The detail is reloaded so that the coupon button is redrawn from the fresh
                    // bonus status.
                    getActDetail();
                }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Most actions require inited, and some also require login. When the user is not logged
        // in, these actions start LoginActivity with REQUEST_LOGIN, and an OK result from it
        // reloads the detail and the time slots.
        switch (v.getId()) {
			case R.id.iv_adapter_item_photo:{
				Intent i = new Intent(context, PhotoViewActivity.class);
				// Passes the URL tag that initActDetail stored; before the detail loads, this tag
				// is null.
				i.putExtra("image", (String) ivAdapterItemPhoto.getTag(R.id.tag_img_url));
				startActivity(i);
			}
			break;
            case R.id.btn_pay:{
                if (inited) {
                    if(sharedPreferencesManager.isLogin()){
                        // Book type 0 opens the native reserve screen with the loaded time slots;
                        // type 1 fetches a booking page URL and opens it in a web view; other
                        // types do nothing.
                        if(actItem.getBookType()==0){
                            ReserveActivity.startActivityForResult(context, actItem, timeItems, IConstants.RequestCode.REQUEST_ACT_RESERVE);
                        }else if(actItem.getBookType()==1){
                            openHtmlDetail();
                        }
                    }else{
                        startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                    }
                }
            }
            break;
            case R.id.ib_hv_left_image:{
				// 如果修改了收藏，则返回OK表示刷新列表
            	if (collectionChangeFlg) {
            		setResult(Activity.RESULT_OK);
            	}
                finish();
            }
            break;
            case R.id.ib_share: {
                if (inited) {
                    showShare();
                }
            }
            break;
            case R.id.ib_collection:{
                if (inited) {
                    if (sharedPreferencesManager.isLogin()) {
                        collection();
                    } else {
                        startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                    }
                }
            }
            break;
			case R.id.btn_coupon:{
                // Status 0 with type "0" opens the coupon screen for this bonus; status 0 with
                // type "1" does nothing; status 1 opens the user's coupons, or the login screen
                // first. The button stays hidden until initActDetail has run.
                if(actItem.getBonusStatus()==0&&"0".equals(actItem.getBonusType())){
                    CouponActivity.startActivityForResult(context, actItem.getBonusId(), IConstants.RequestCode.REQUEST_ACT_COUPON_LIST);
                }else if(actItem.getBonusStatus()==0&&"1".equals(actItem.getBonusType())){
                    // 不处理
                }else if(actItem.getBonusStatus()==1){
                    if (sharedPreferencesManager.isLogin()) {
                        startActivity(new Intent(context, MyCouponActivity.class));
                    } else {
                        startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                    }
                }
			}
			break;
            case R.id.tv_expand: {
                // Switches between three lines and unlimited lines and swaps the link text;
                // isExpanded starts false to match the three-line state set in initActDetail.
                if (isExpanded) {
                    tvDetail.setMaxLines(3);
                    isExpanded = false;
                    tvExpand.setText("更多");
                } else {
                    tvDetail.setMaxLines(Integer.MAX_VALUE);
                    isExpanded = true;
                    tvExpand.setText("收起");
                }
            }
            break;

            case R.id.ll_comment_title: {
                // Opening the comment screen needs login; its OK result clears the inline comments
                // and loads them again.
                if (sharedPreferencesManager.isLogin()) {
                    CommentActivity.startActivityForResult(context, actId, IConstants.RequestCode.REQUEST_COMMENT_LIST);
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                }
            }
            break;
        }
    }

    private void openHtmlDetail() {
        // Fetches the booking page URL template and fills it with the activity id and the detail's
        // page name. A -100 reply starts a login with the stored mobile and password: if it
        // succeeds, the method calls itself again, and if it fails, the user is sent to the login
        // screen.
        showProgressDialog();
        activityService.getActivityReserveUrl(new HttpNetUtils.HttpJsonRequest<ActUrlResult>() {
            @Override
            public void onSuccess(ActUrlResult actUrlResult) {
                if (isGetDataSuccess(actUrlResult)) {
                    CommonWebViewActivity.startActivityForResult(context,actUrlResult.getData().getUrl(actId,actItem.getJspName()), IConstants.RequestCode.REQUEST_ACT_RESERVE_HTML);
                } else if (actUrlResult.getCode() == -100) {
                    accountsService.login(sharedPreferencesManager.getMobile(),sharedPreferencesManager.getPwd(),new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            if (isGetDataSuccess(result)) {
                                openHtmlDetail();
                            } else {
                                ToastUtils.showShort(context, result.getMsg());
                                startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                            }
                        }

                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                } else {
                    ToastUtils.showShort(context, actUrlResult.getMsg());
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Sends 1 when collectionFlg is 0 and 0 otherwise, and on success flips the local flag: 0
     * becomes 2, and any other value becomes 0. For example, a collected activity (2) sends 0 and
     * ends at 0, drawn uncollected; an uncollected one (0) sends 1 and ends at 2.
     */
    private void collection () {
    	// The screen is marked changed before the reply arrives, so a toggle attempt makes the
    	// exit paths report RESULT_OK whatever its outcome.
    	collectionChangeFlg = true;
        activityService.collectionActivity(actId, collectionFlg != 0 ? 0 : 1, new HttpNetUtils.HttpJsonRequest<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (isGetDataSuccess(baseBean)) {
                    // The counts are fetched again so that the collected number reflects the
                    // toggle.
                    getCollectionNum();
                    collectionFlg = collectionFlg == 0 ? 2 : 0;
                    if (collectionFlg == 2) {
                        ibCollection.setImageResource(R.drawable.detail_btn_collected);
                    } else {
                        ibCollection.setImageResource(R.drawable.detail_btn_uncollected);
                    }
                } else if (baseBean.getCode() == -100) {
                    // Uses the same login-and-retry path as openHtmlDetail; a successful login
                    // repeats the whole toggle with the unchanged flag.
                    accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>(){
                        @Override
                        public void onSuccess(LoginResult result) {
                            if (isGetDataSuccess(result)) {
                                collection();
                            } else {
                                ToastUtils.showShort(context, result.getMsg());
                                startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                            }
                        }

                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                } else {
                    ToastUtils.showShort(context, baseBean.getMsg());
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    
    /**
     * 显示猜你喜欢和此类型其他活动的控件
     * @param gridView
     * @param contents
     */
    protected void showContents(MyGridView gridView, List<ActLikeItem> contents) {
        // A null or empty list leaves the section untouched. Only the grid's direct parent is made
        // visible, so each grid must sit directly inside its section container.
        if (contents != null && contents.size() > 0) {
            ((ViewGroup)gridView.getParent()).setVisibility(View.VISIBLE);
            // The cast relies on setupViews having installed an ActLikeAdapter.
            ActLikeAdapter adapter = (ActLikeAdapter) gridView.getAdapter();
            adapter.setList(contents);
            adapter.notifyDataSetChanged();
        }
    }

    private void showShare() {
        // Share URLs are fetched from the server on every share. The event URL for this activity
        // is used as the title link, the link and the site link, while the title, text and image
        // come from the loaded detail; this is why the share button waits for inited.
        shareUrlService.getShareUrls(new HttpNetUtils.HttpJsonRequest<ShareUrlResult>() {
            @Override
            public void onSuccess(ShareUrlResult shareUrlResult) {
                if (isGetDataSuccess(shareUrlResult)) {
                    String shareUrl = shareUrlResult.getData().getEventUrl(actId);
                    // ShareSDK is initialised right before each share, and the results come back
                    // to this activity's PlatformActionListener methods.
                    ShareSDK.initSDK(context);
                    OnekeyShare oks = new OnekeyShare();
                    oks.disableSSOWhenAuthorize();
                    // title标题
                    oks.setTitle(actItem.getTitle());
                    // titleUrl是标题的网络链接
                    oks.setTitleUrl(shareUrl);
                    // text是分享文本
                    oks.setText(actItem.getDescription());
                    // 分享网络图片
                    oks.setImageUrl(actItem.getSmallPic());
                    // url是分享链接
                    oks.setUrl(shareUrl);
                    // site是分享此内容的网站名称
                    oks.setSite(getString(R.string.app_name));
                    // siteUrl是分享此内容的网站地址
                    oks.setSiteUrl(shareUrl);
                    // 分享结果回调
                    oks.setCustomCallback(CommonActDetailActivity.this);
                    // 启动分享GUI
                    oks.show(context);
                } else {
                    ToastUtils.showShort(context, shareUrlResult.getMsg());
                }
            }
            @Override
            public void onFailed() {
            }
            @Override
            public void onFinished() {
            }
        });
    }


	/*###########  分享的方法  start ########## */

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Share outcomes are only logged; nothing on screen changes.
        Log.d(LOG_TAG, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.d(LOG_TAG, "分享失败", throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.d(LOG_TAG, "分享取消");
    }

    /*###########  分享的方法  end ########## */
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens another instance of this screen for the clicked related activity, using the row id
        // from the adapter as the activity id.
        startActivity(context, id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the header back button: a changed collection sets RESULT_OK, then the default
        // back handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && collectionChangeFlg) {
        	setResult(Activity.RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }
}
