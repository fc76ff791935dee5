/*
 * Confirms and submits an order for either an activity ticket or a course, chosen by which extras
 * the launching intent carries. initIntent derives actId, totalPrice and payPrice, and the views,
 * data and coupon request are set up only when actId is nonzero. Picking a coupon in
 * ChoiceCouponActivity returns through onActivityResult, which recomputes payPrice and shows or
 * hides the payment and invoice sections. Submitting validates the input, posts the order, and
 * then either opens OrderPayOkActivity or runs a PayTask on a worker thread whose result reaches
 * handleMessage through alipayHandler. Each network path that gets code -100 logs in again with
 * the stored credentials and repeats its own request.
 */
package com.example.perfectlmc.culturecloud.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.perfectlmc.culturecloud.CommonApplication;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.LoginActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.PaymentItem;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.act.ActDetailItem;
import com.example.perfectlmc.culturecloud.model.act.ActTimeItem;
import com.example.perfectlmc.culturecloud.model.act.ActTimeTicketItem;
import com.example.perfectlmc.culturecloud.model.coupon.CouponChoiceItem;
import com.example.perfectlmc.culturecloud.model.coupon.CouponChoiceResult;
import com.example.perfectlmc.culturecloud.model.order.CoursesItem;
import com.example.perfectlmc.culturecloud.model.order.OrderOkVO;
import com.example.perfectlmc.culturecloud.model.order.OrderPayResult;
import com.example.perfectlmc.culturecloud.ui.adapter.PaymentAdapter;
import com.example.perfectlmc.culturecloud.ui.view.MyListView;
import com.example.perfectlmc.culturecloud.ui.view.RatioImageView;
import com.example.perfectlmc.culturecloud.utils.AlipayUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.example.perfectlmc.culturecloud.utils.ValidateUtils;
import com.example.perfectlmc.culturecloud.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description: 确认订单页
 */
public class OrderMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,Handler.Callback {
    /**
     * Intent extra keys shared by the start methods and initIntent; a key renamed in one place
     * leaves the matching extra null or 0 on read.
     */
    public static final String ACT_ITEM = "actItem";
    public static final String ACT_TIME = "actTime";
    public static final String ACT_TIME_TYPE = "actTimeType";
    public static final String ACT_NUM = "actNum";
    /**
     * Zero means the intent lacked the data needed for an order; doOnCreate then skips every view
     * lookup and request, since the activity is already finishing.
     */
    private long actId;//活动id
    /**
     * Built by a submit path just before the payment thread starts, and passed again to
     * AlipayUtils.handlerSuccess when the payment result arrives.
     */
    private String payInfo=null;
    private ActDetailItem actItem;
    private ActTimeItem time;
    private ActTimeTicketItem type;
    /**
     * Ticket count from the intent; activity mode needs it to be above 0.
     */
    private int num;
    /**
     * Set once in initIntent as unit price times count; coupons never change it, only payPrice.
     */
    private double totalPrice;//总价
    /**
     * Amount sent with the order and shown as the payable sum; it starts equal to totalPrice, and
     * onActivityResult lowers it by a coupon but never below 0.
     */
    private double payPrice;//支付价格
    /**
     * Stays null until the coupon request succeeds; a tap on the coupon row is ignored while it is
     * null or empty.
     */
    private List<CouponChoiceItem> couponList;//优惠券列表
    /**
     * Null means no coupon; otherwise its bonus id is sent with either order type.
     */
    private CouponChoiceItem selectedCoupon;//选中的优惠券

    private LinearLayout llContent;//内容
    private TextView tvTitle;//标题
    private RatioImageView ivImg;//图片
    private TextView tvTime;//演出时间
    private TextView tvVenue;//演出场馆
    private TextView tvPrice;//票档名称、价格
    private TextView tvNum;//预订数量
    private TextView tvTotalPrice;//总价
    private EditText etName;//预订人姓名
    private EditText etMobile;//预订人手机号
    private LinearLayout llBirth;//小孩生日父布局
    private EditText etBirth;//小孩生日
    private LinearLayout llChoiceCoupon;//优惠券父
    private TextView tvCouponNum;//优惠券数目
    private TextView tvCoupon;//优惠券
    private TextView tvDetailPrice;//详情--订单总价
    private TextView tvDetailCoupon;//详情--优惠券
    private TextView tvDetailPay;//详情--订单支付
    private LinearLayout llPayment;//支付方式父布局
    private MyListView lvPaymentList;//支付方式列表
    private PaymentAdapter paymentAdapter;//支付方式适配器
    private LinearLayout llInvoice;//发票信息父布局
    private RelativeLayout rlInvoice;//是否选择发票父布局
    private CheckBox cbInvoice;//是否选中发票
    private LinearLayout llCompany;//公司名父布局
    private EditText etCompanyName;//公司名称
    private Button btnSubmit;//提交订单按钮

    /**
     * A non-null value switches the whole screen into course mode: initIntent, setupDatas,
     * startGetDatas and onClick all branch on it.
     */
    private CoursesItem result;
    public static final String ACT_COURSES = "courses";
    /**
     * Order summary built after a successful submit and handed either to OrderPayOkActivity or,
     * once payment returns, to AlipayUtils.handlerSuccess.
     */
    private OrderOkVO okVO;
    /**
     * Created while the activity is built on the main thread, so messages posted from the payment
     * thread are handled by handleMessage on the UI thread.
     */
    private Handler alipayHandler=new Handler(this);

    /**
     * 跳转本页面-带回调
     */
    public static void startActivityForResult(Context context,ActTimeItem timeItem,ActTimeTicketItem type,int num,ActDetailItem actItem,int requestCode) {
        // The context is cast to Activity below, so callers must pass an Activity or the cast
        // throws.
        Intent intent = new Intent(context, OrderMainActivity.class);
        intent.putExtra(ACT_TIME, timeItem);
        intent.putExtra(ACT_TIME_TYPE, type);
        intent.putExtra(ACT_NUM, num);
        intent.putExtra(ACT_ITEM, actItem);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    /**
     * 跳转本页面
     */
    public static void startActivity(Context context,ActTimeItem timeItem,ActTimeTicketItem type,int num,ActDetailItem actItem) {
        // Same extras as the result variant, without a request code; the activity-mode branch of
        // initIntent reads them.
        Intent intent = new Intent(context, OrderMainActivity.class);
        intent.putExtra(ACT_TIME, timeItem);
        intent.putExtra(ACT_TIME_TYPE, type);
        intent.putExtra(ACT_NUM, num);
        intent.putExtra(ACT_ITEM, actItem);
        context.startActivity(intent);
    }
    /**
     * 跳转本页面：课程订单页面
     */
    public static void startActivity(Context context, CoursesItem result) {
        // Only the course extra is set; initIntent checks it first and then ignores the activity
        // extras.
        Intent intent = new Intent(context, OrderMainActivity.class);
        intent.putExtra(ACT_COURSES, result);
        context.startActivity(intent);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // The layout is set before initIntent, because initIntent may call finish and the screen
        // still needs content until it closes.
        setContentView(R.layout.activity_order_main);

        /* Intent相关（初始化）*/
        initIntent();

        // actId stays 0 after a parameter error, so setup is skipped and no field is touched while
        // views are unbound.
        if(0!=actId){
            /* 控件相关 */
            setupViews();

            /* 数据相关 */
            setupDatas();

            /* 进行网络请求 */
            startGetDatas();
        }
    }

    /* Intent相关*/

    /**
     * 初始化Intent相关
     */
    private void initIntent() {
        // Missing extras come back as null, or as 0 for the count, which the checks below treat as
        // invalid.
        actItem = (ActDetailItem) getIntent().getSerializableExtra(ACT_ITEM);
        time = (ActTimeItem) getIntent().getSerializableExtra(ACT_TIME);
        type = (ActTimeTicketItem) getIntent().getSerializableExtra(ACT_TIME_TYPE);
        num = getIntent().getIntExtra(ACT_NUM, 0);
        result= (CoursesItem)getIntent().getSerializableExtra(ACT_COURSES);

        if (result == null) {//课程为空
            // Any missing piece, for example num 0, sets actId to 0, shows a toast and finishes;
            // doOnCreate then does nothing more.
            if (actItem == null || time == null || type == null || num <= 0) {
                actId = 0;
                ToastUtils.showShort(context, "\u53c2\u6570\u9519\u8bef");
                finish();
            } else {//课程为空
                actId = actItem.getId();
                // Example: a tier priced 80.0 with num 3 gives totalPrice 240.0, and payPrice
                // starts at 240.0 as well.
                totalPrice = type.getPriceNum() * num;
                payPrice = totalPrice;
            }
        } else {//课程不为空
            // Course fields arrive as strings and must be numeric; a non-numeric eventid, price or
            // num makes the parse throw inside onCreate. Example: price "50.5" and num "2" give
            // totalPrice 101.0.
            actId = Long.parseLong(result.getEventid());
            totalPrice = Double.parseDouble(result.getPrice())*Integer.parseInt(result.getNum());
            payPrice =totalPrice;
        }
    }

    /* 控件相关*/
    /**
     * 初始化控件
     */
    private void setupViews() {

        // The back button and the submit button are routed through onClick by view id.
        findViewById(R.id.ib_hv_left_image).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivImg = (RatioImageView) findViewById(R.id.iv_img);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvVenue = (TextView) findViewById(R.id.tv_venue);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        etName = (EditText) findViewById(R.id.et_name);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        llBirth = (LinearLayout) findViewById(R.id.ll_birth);
        etBirth = (EditText) findViewById(R.id.et_birth);
        llChoiceCoupon = (LinearLayout) findViewById(R.id.ll_choice_coupon);
        llChoiceCoupon.setOnClickListener(this);
        tvCouponNum = (TextView) findViewById(R.id.tv_coupon_num);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvDetailPrice = (TextView) findViewById(R.id.tv_detail_price);
        tvDetailCoupon = (TextView) findViewById(R.id.tv_detail_coupon);
        tvDetailPay = (TextView) findViewById(R.id.tv_detail_pay);
        llPayment = (LinearLayout) findViewById(R.id.ll_payment);
        lvPaymentList = (MyListView) findViewById(R.id.lv_payment_list);
        lvPaymentList.setInScrollViewLong(true);
        llInvoice = (LinearLayout) findViewById(R.id.ll_invoice);
        rlInvoice = (RelativeLayout) findViewById(R.id.rl_invoice);
        rlInvoice.setOnClickListener(this);
        cbInvoice = (CheckBox) findViewById(R.id.cb_invoice);
        llCompany = (LinearLayout) findViewById(R.id.ll_company);
        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        //优惠券
        tvCouponNum.setText(getResources().getString(R.string.order_coupon_num,0));
    }

    /* 数据相关 */

    /**
     * 初始化数据，显示UI
     */
    private void setupDatas() {
        if (result == null) {//课程为空
            tvTitle.setText(actItem.getTitle());
            // ImageLoader loads the small picture into ivImg asynchronously; the rest of the page
            // fills without waiting for it.
            ImageLoader.getInstance().displayImage(actItem.getSmallPic(), ivImg);
            tvTime.setText(time.getScheduleDate());
            // When the venue address is present the venue name is shown; otherwise the activity's
            // own address is used.
            if (StringUtils.isNotEmpty(actItem.getVenuesAddress())) {
                tvVenue.setText(actItem.getVenuesName());
            } else {
                tvVenue.setText(actItem.getAddress());
            }
            // Example: price "80" with ticket name "VIP" shows "80(VIP)"; with an empty name it
            // shows only "80".
            String priceDesc=type.getPrice();

            //判断票档名是否为空
            if(StringUtils.isNotEmpty(type.getTicketName())){
                priceDesc=priceDesc+"("+type.getTicketName()+")";
            }

            tvPrice.setText(priceDesc);
            tvNum.setText(String.valueOf(num));
            tvTotalPrice.setText(getResources().getString(R.string.price, totalPrice));
            // The mobile number is prefilled from stored preferences and stays editable;
            // submitOrder validates whatever the field holds at submit time.
            etMobile.setText(sharedPreferencesManager.getMobile());
            etMobile.clearFocus();
            // Activity orders have no birth field; only course mode fills it.
            llBirth.setVisibility(View.GONE);


            //优惠券
            tvDetailPrice.setText(getResources().getString(R.string.price, totalPrice));
            tvDetailPay.setText(getResources().getString(R.string.price, payPrice));
            // A free order hides the payment list and leaves paymentAdapter null; the submit
            // checks test llPayment visibility before they touch the adapter.
            if (totalPrice == 0) {
                llPayment.setVisibility(View.GONE);
            } else {
                paymentAdapter = new PaymentAdapter(context);
                paymentAdapter.setList(CommonApplication.getInstance().getPayments());
                lvPaymentList.setAdapter(paymentAdapter);
                lvPaymentList.setOnItemClickListener(this);
            }
            // The invoice section appears only when the activity's isReceipt is 1;
            // onActivityResult repeats this test after a coupon is chosen.
            if (actItem.getIsReceipt() == 1) {
                llInvoice.setVisibility(View.VISIBLE);
            } else {
                llInvoice.setVisibility(View.GONE);
            }
        } else {//课程不为空
            tvTitle.setText(result.getTitle());
            // A fixed query suffix is appended to the course picture URL before loading.
            ImageLoader.getInstance().displayImage(result.getPic()+"&type=1&from=2", ivImg);
            tvTime.setText(result.getTime());
            tvVenue.setText(result.getVname());
            tvPrice.setText(getResources().getString(R.string.price, Double.parseDouble(result.getPrice())));
            tvNum.setText(String.valueOf(result.getNum()));
            tvTotalPrice.setText(getResources().getString(R.string.price, totalPrice));
            // Course booker details come from the intent and are disabled, because
            // submitCoursesOrder sends result's values rather than the field text.
            etName.setText(result.getName());
            etName.setEnabled(false);
            etMobile.setText(result.getTel());
            etMobile.setEnabled(false);
            etBirth.setText(result.getBirth());
            etBirth.setEnabled(false);

            //优惠券
            tvDetailPrice.setText(getResources().getString(R.string.price, totalPrice));
            tvDetailPay.setText(getResources().getString(R.string.price, payPrice));
            if (totalPrice == 0) {
                llPayment.setVisibility(View.GONE);
            } else {
                paymentAdapter = new PaymentAdapter(context);
                paymentAdapter.setList(CommonApplication.getInstance().getPayments());
                lvPaymentList.setAdapter(paymentAdapter);
                lvPaymentList.setOnItemClickListener(this);
            }
            // Course orders never show the invoice section, so no invoice data is collected for
            // them.
            llInvoice.setVisibility(View.GONE);

        }
    }

    /* 网络请求相关 */

    /**
     * 请求网络
     */
    private void startGetDatas() {
        // Coupons are fetched per schedule, taken from the session in activity mode or from the
        // course in course mode.
        long scheduleId;
        if (result == null) {
            scheduleId = time.getScheduleId();
        } else {
            scheduleId=result.getScheduleid();
        }

        // On a successful response the list is kept for the chooser and the count label is
        // updated; network failure leaves the count at 0 and the list null.
        couponService.getCouponList(scheduleId, new HttpNetUtils.HttpJsonRequest<CouponChoiceResult>() {
            @Override
            public void onSuccess(CouponChoiceResult couponResult) {
                if (isGetDataSuccess(couponResult)) {
                    couponList = couponResult.getData();
                    tvCouponNum.setText(getResources().getString(R.string.order_coupon_num, couponList.size()));
                }else if(couponResult.getCode()==-100){
                    accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            if(isGetDataSuccess(result)){
                                startGetDatas();
                            }else{
                                ToastUtils.showShort(context, result.getMsg());
                                startActivityForResult(new Intent(context,LoginActivity.class),IConstants.RequestCode.REQUEST_LOGIN);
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
                    ToastUtils.showShort(context, couponResult.getMsg());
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
     * 提交课程订单
     */
    private void submitCoursesOrder() {
        // Course orders only check the payment choice; name, phone and birth come fixed from
        // result and are not re-validated here.
        if (llPayment.getVisibility() == View.VISIBLE && paymentAdapter.getSelectedPosition() == -1) {
            ToastUtils.showShort(context, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
            lvPaymentList.requestFocus();
        } else {
            // The course ids and count are parsed from result's strings again, payPrice is sent as
            // the amount, and the coupon travels as its bonus id or null.
            orderService.submitCoursesOrder(Long.parseLong(result.getEventid()),result.getScheduleid(), Long.parseLong(result.getLessontype()), payPrice, result.getName(), result.getTel(), Integer.parseInt(result.getNum()), result.getBirth(), selectedCoupon == null ? null : Long.valueOf(selectedCoupon.getBonusId()), new HttpNetUtils.HttpJsonRequest<OrderPayResult>() {
                @Override
                public void onSuccess(OrderPayResult orderPayResult) {

                    if(isGetDataSuccess(orderPayResult)){
                        // When isPay is 1 the code starts payment with the chosen method; any
                        // other value finishes and opens the confirmation page directly.
                        if (orderPayResult.getData().getIsPay()==1) {
                            // okVO is stored before payment starts, because handleMessage needs it
                            // when the payment result comes back.
                            okVO =new OrderOkVO(orderPayResult.getData().getOrderCode(), payPrice, "", result.getTitle(), result.getVname(),null);

                            // The selected position is read here, so this branch relies on a
                            // method having been chosen and the adapter existing.
                            switch (((PaymentItem) paymentAdapter.getItem(paymentAdapter.getSelectedPosition())).getId()) {
                                case 1:
                                    // For courses, the payment string uses the course title and
                                    // venue name as subject and body, together with payPrice, the
                                    // server's order code and return URL.
                                    payInfo = AlipayUtils.getPayInfo(result.getTitle(), result.getVname(), payPrice, orderPayResult.getData().getOrderCode(), orderPayResult.getData().getReturnUrl(), "");
                                    // 完整的符合支付宝参数规范的订单信息
                                    final Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            // PayTask.pay blocks until the payment UI returns; its
                                            // result string is posted as what 1 so handling moves
                                            // back to the main thread.
                                            PayTask alipay = new PayTask(OrderMainActivity.this);
                                            String result = alipay.pay(payInfo, true);

                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            alipayHandler.sendMessage(msg);
                                        }
                                    };
                                    // 必须异步调用
                                    Thread alipayThread = new Thread(payRunnable);
                                    alipayThread.start();
                                    break;
                            }
                        }else{
                            // The order needs no payment, so this page closes and the confirmation
                            // page opens with request code 11.
                            okVO =new OrderOkVO(orderPayResult.getData().getOrderCode(), payPrice, "", result.getTitle(), result.getVname(),null);

                            finish();
                            OrderPayOkActivity.startActivityForResult(context, okVO,11);
                        }
                    }else if(orderPayResult.getCode()==-100){
                        // After a successful re-login the method runs again from the top,
                        // including the payment-choice check, and submits a new request.
                        accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult result) {
                                if(isGetDataSuccess(result)){
                                    submitCoursesOrder();
                                }else{
                                    ToastUtils.showShort(context, result.getMsg());
                                    startActivityForResult(new Intent(context,LoginActivity.class),IConstants.RequestCode.REQUEST_LOGIN);
                                }
                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }else{
                        ToastUtils.showShort(context, orderPayResult.getMsg());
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
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checks run in a fixed order: name, mobile present, mobile format, payment choice, and
        // company name when an invoice is wanted. The first failure shows a toast, focuses the
        // field and opens the keyboard where there is one, and nothing is sent.
        if (StringUtils.isEmpty(etName.getText().toString())) {
            ToastUtils.showShort(context, "\u8bf7\u8f93\u5165\u9884\u8ba2\u4eba\u59d3\u540d");
            etName.requestFocus();
            ViewUtils.showIme(etName);
        } else if (StringUtils.isEmpty(etMobile.getText().toString())) {
            ToastUtils.showShort(context, "\u8bf7\u8f93\u5165\u9884\u8ba2\u4eba\u624b\u673a\u53f7");
            etMobile.requestFocus();
            ViewUtils.showIme(etMobile);
        } else if (!ValidateUtils.isPhone(etMobile.getText().toString())) {
            ToastUtils.showShort(context, "\u9884\u8ba2\u4eba\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
            etMobile.requestFocus();
            ViewUtils.showIme(etMobile);
        } else if (llPayment.getVisibility() == View.VISIBLE && paymentAdapter.getSelectedPosition() == -1) {
            ToastUtils.showShort(context, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
            lvPaymentList.requestFocus();
        } else if (llInvoice.getVisibility() == View.VISIBLE && cbInvoice.isChecked() && StringUtils.isEmpty(etCompanyName.getText().toString())) {
            ToastUtils.showShort(context, "\u8bf7\u8f93\u5165\u516c\u53f8\u540d\u79f0");
            etCompanyName.requestFocus();
            ViewUtils.showIme(etCompanyName);
        } else {
            // The invoice flag is 1 only when the section is visible and checked; the company name
            // text is sent either way, possibly empty.
            orderService.submitPayOrder(actId, time.getScheduleId(), type.getTicketId(), payPrice, actItem.getTitle(), type.getTicketName(), etName.getText().toString(), etMobile.getText().toString(), num, llInvoice.getVisibility() == View.VISIBLE && cbInvoice.isChecked() ? 1 : 0, etCompanyName.getText().toString(), selectedCoupon == null ? null : Long.valueOf(selectedCoupon.getBonusId()), new HttpNetUtils.HttpJsonRequest<OrderPayResult>() {
                @Override
                public void onSuccess(OrderPayResult orderPayResult) {
                    if(isGetDataSuccess(orderPayResult)){
                        if (orderPayResult.getData().getIsPay()==1) {
                            okVO =new OrderOkVO(orderPayResult.getData().getOrderCode(), payPrice, "", actItem.getTitle(), actItem.getVenuesName(),null);

                            switch (((PaymentItem) paymentAdapter.getItem(paymentAdapter.getSelectedPosition())).getId()) {
                                case 1:
                                    // Unlike the course path, the activity payment string takes
                                    // its subject and body from the server response (goodTitle and
                                    // desc), not from local fields.
                                    payInfo = AlipayUtils.getPayInfo(orderPayResult.getData().getGoodTitle(), orderPayResult.getData().getDesc(), payPrice, orderPayResult.getData().getOrderCode(), orderPayResult.getData().getReturnUrl(), "");
                                    // 完整的符合支付宝参数规范的订单信息
                                    final Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            // Runs on the worker thread; payInfo is read from the
                                            // field, so it must be assigned before the thread
                                            // starts, as it is above.
                                            PayTask alipay = new PayTask(OrderMainActivity.this);
                                            String result = alipay.pay(payInfo, true);

                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            alipayHandler.sendMessage(msg);
                                        }
                                    };
                                    // 必须异步调用
                                    Thread alipayThread = new Thread(payRunnable);
                                    alipayThread.start();
                                    break;
                            }
                        }else{
                            // The order needs no payment, so the venue name and order code go to
                            // the confirmation page through okVO.
                            okVO=new OrderOkVO(orderPayResult.getData().getOrderCode(), payPrice, "", actItem.getTitle(), actItem.getVenuesName(),null);

                            finish();
                            OrderPayOkActivity.startActivityForResult(context, okVO,11);
                        }
                    }else if(orderPayResult.getCode()==-100){
                        // A successful re-login calls submitOrder again, so the form is validated
                        // anew with the current field values before re-sending.
                        accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult result) {
                                if(isGetDataSuccess(result)){
                                    submitOrder();
                                }else{
                                    ToastUtils.showShort(context, result.getMsg());
                                    startActivityForResult(new Intent(context,LoginActivity.class),IConstants.RequestCode.REQUEST_LOGIN);
                                }
                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }else{
                        ToastUtils.showShort(context, orderPayResult.getMsg());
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
    }

    /* 监听 */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_hv_left_image://返回
                finish();
                break;
            case R.id.btn_submit://提交订单
                // The presence of the course object alone decides which submit path runs.
                if (result == null) {
                    submitOrder();
                } else {
                    submitCoursesOrder();
                }
                break;
            case R.id.ll_choice_coupon://选择优惠券
                // The chooser receives the list and totalPrice; its choice returns through
                // onActivityResult under the coupon request code.
                if (couponList != null && couponList.size() > 0) {
                    ChoiceCouponActivity.startActivityForResult(context, couponList, totalPrice, IConstants.RequestCode.REQUEST_CHOICE_COUPON);
                }
                break;
            case R.id.rl_invoice://是否选择发票
                // Tapping the whole row flips the checkbox, then shows or hides the company field
                // and the keyboard to match the new state.
                cbInvoice.setChecked(!cbInvoice.isChecked());
                llCompany.setVisibility(cbInvoice.isChecked() ? View.VISIBLE : View.GONE);
                if (cbInvoice.isChecked()) {
                    etCompanyName.requestFocus();
                    ViewUtils.showIme(etCompanyName);
                } else {
                    etCompanyName.clearFocus();
                    ViewUtils.hideIme(etCompanyName);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the chooser keeps the current coupon and price.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IConstants.RequestCode.REQUEST_CHOICE_COUPON://优惠券
                    // A missing intent or extra is handled the same as choosing no coupon: the
                    // selection is cleared and payPrice goes back to totalPrice.
                    CouponChoiceItem coupon = data == null ? null : (CouponChoiceItem) data.getSerializableExtra("selectedCoupon");
                    if (coupon != null) {
                        selectedCoupon = coupon;
                        tvCoupon.setText(coupon.getTitle());
                        tvCoupon.setTextColor(getResources().getColor(R.color.text_black));
                        // Example with totalPrice 240: disType 1 with discount 30 gives payPrice
                        // 210, and disType 0 with discount 0.8 gives 192.
                        if (coupon.getDisType() == 1) {//金额
                            payPrice = totalPrice - coupon.getDiscount();
                        } else if (coupon.getDisType() == 0) {//折扣
                            payPrice = totalPrice * coupon.getDiscount();
                        }
                    } else {
                        selectedCoupon = null;
                        tvCoupon.setText("\u672a\u4f7f\u7528");
                        tvCoupon.setTextColor(getResources().getColor(R.color.text_hint));
                        payPrice = totalPrice;
                    }
                    // Example: totalPrice 240 with a 300 amount coupon yields -60, which is
                    // clamped to 0; payment and invoice are hidden so submit skips both checks and
                    // the button text changes.
                    if (payPrice <= 0) {
                        btnSubmit.setText("\u9884\u8ba2");
                        payPrice=0;
                        llPayment.setVisibility(View.GONE);
                        llInvoice.setVisibility(View.GONE);
                    } else {
                        btnSubmit.setText("\u786e\u8ba4\u8ba2\u5355");
                        // Payment is re-shown only for a non-free order, because paymentAdapter
                        // exists only when totalPrice was above 0 in setupDatas.
                        if (totalPrice > 0) {
                            llPayment.setVisibility(View.VISIBLE);
                        }
                        // actItem is null in course mode, so the invoice section stays hidden
                        // there, matching setupDatas.
                        if (actItem != null && actItem.getIsReceipt() == 1) {
                            llInvoice.setVisibility(View.VISIBLE);
                        } else {
                            llInvoice.setVisibility(View.GONE);
                        }
                    }
                    // The coupon line shows payPrice minus totalPrice, a zero or negative amount;
                    // for example 210 against 240 shows -30.
                    tvDetailCoupon.setText(getResources().getString(R.string.price, payPrice - totalPrice));
                    tvDetailPay.setText(getResources().getString(R.string.price, payPrice));
                    break;
            }
        }
    }

    /**
     * 点击列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored position is what the submit methods read; -1 means nothing is selected yet.
        paymentAdapter.setSelectedPosition(position);
        paymentAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // What 1 is posted by the payment thread with PayTask's result string in obj; case 2 only
        // shows msg.obj in a toast.
        switch (msg.what)
        {
            case 1:
            {
                // Result handling goes to AlipayUtils with the okVO and payInfo saved by the
                // submit path, and this page closes afterwards.
                AlipayUtils.handlerSuccess(msg,context,okVO,payInfo);
                finish();
            }
            break;
            case 2:
            {
                ToastUtils.showShort(context,"\u68c0\u67e5\u7ed3\u679c\u4e3a\uff1a" + msg.obj);
            }
            break;
            default:
                break;
        }
        // Returning false tells Handler to also call its own handleMessage, which the plain
        // Handler here leaves empty.
        return false;
    }
}
