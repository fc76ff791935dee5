/*
 * Shows the details of one unpaid activity booking, lets the user pay for it through Alipay or
 * cancel it, and closes itself when either finishes. Display fields arrive in the launching
 * intent, and the remaining order data is fetched from activityService into actDetail. The page's
 * visibility then marks the order as loaded, and paying depends on that. Payment runs on a worker
 * thread and reports back through alipayHandler into handleMessage. The detail request and the
 * cancel request both answer code -100 by logging in again with stored credentials and repeating
 * themselves.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.perfectlmc.culturecloud.AppManager;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.mine.MyOrderActivity;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityDetail;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityDetailResult;
import com.example.perfectlmc.culturecloud.model.order.OrderOkVO;
import com.example.perfectlmc.culturecloud.utils.AlipayUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 我的活动-- 未付款预订详情
 */
public class MyActUnPaidActivity extends BaseActivity implements
        View.OnClickListener, Handler.Callback {
    private ImageView iv_hv_left_image;
    private ImageView iv_adapter_item_photo;
    private TextView tv_adapter_item_peroid;
    private TextView tv_adapter_venue_item_name;
    private TextView tv_adapter_item_money;
    private TextView tv_detail_title;
    private TextView tv_adapter_art_item_num;
    private TextView tv_order_sum;
    private TextView tv_reserve_person;
    private TextView tv_reserve_phone;
    private TextView tv_bill_head;
    private TextView tv_goods_origin_money;
    private TextView tv_coupon_value;
    private TextView tv_order_money;
    private TextView btn_alipay;
    private TextView btn_union_pay;
    private TextView btn_wechat_pay;
    private TextView tv_order_number;
    private TextView tv_order_status;
    private TextView tv_order_time_top;
    private TextView tv_order_status_title;
    private ScrollView scrollview;
    private RelativeLayout ll_goto_buy_cancel;
    private Button btn_cancel;
    private Button btn_pay;

    /**
     * mid and type come from the launching intent and default to 0; both key the detail request,
     * and mid alone identifies the booking in the cancel request and in the extras passed on after
     * cancelling.
     */
    int mid; // 活动ID
    String bookingcode; // 订单号
    String date;// 时间
    String address;// 场馆
    String pic;// 活动图片
    int type; // 活動類型
    /**
     * Stays null until a detail request succeeds; orderPay reads it only after checking that
     * scrollview was made visible, which happens in the same success branch.
     */
    private ActivityDetail actDetail;
    /**
     * okVO and payInfo are fields rather than locals because they are built in orderPay but read
     * later in handleMessage, after the worker thread has posted the payment result.
     */
    private OrderOkVO okVO;
    private String payInfo;
    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity, and handleMessage therefore runs on the UI thread, where touching views and
     * finishing are allowed.
     */
    private Handler alipayHandler = new Handler(this);

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // setupViews must run before initIntentData, which writes into the views it binds, and
        // initIntentData must run before startGetData, which needs mid and type.
        setContentView(R.layout.activity_act_unpaid_detail);
        setupViews();
        initIntentData();
        startGetData();
    }

    /**
     * 接收上个界面传递的数据
     */
    private void initIntentData() {
        Intent intent = getIntent();

        // A missing "id" extra gives 0, which is then sent as the activity id.
        mid = intent.getIntExtra("id", 0);

        bookingcode = intent.getStringExtra("bookingcode");
        // An empty extra skips setText, so the view keeps whatever text the layout gave it; the
        // same check guards each string field below.
        if (!bookingcode.equals("")) {
            tv_order_number.setText("订单号：" + bookingcode);
        }

        String orderstatusdesc = intent.getStringExtra("orderstatusdesc");
        if (!orderstatusdesc.equals("")) {
            tv_order_status.setText(orderstatusdesc);
        }

        String title = intent.getStringExtra("title");
        if (!title.equals("")) {
            tv_detail_title.setText(title);
        }

        date = intent.getStringExtra("date");
        if (!date.equals("")) {
            tv_adapter_item_peroid.setText("时间：" + date);
        }

        address = intent.getStringExtra("address");
        if (!address.equals("")) {
            tv_adapter_venue_item_name.setText("场馆：" + address);
        }

        pic = intent.getStringExtra("pic");
        if (!pic.equals("")) {
            // No memory or disk caching, the head drawable for a failed load or an empty URI,
            // stretched scaling to fill the view, and RGB_565, which uses 2 bytes per pixel
            // instead of the 4 of ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(false)
                    .showImageOnFail(context.getResources().getDrawable(R.drawable.head))
                    .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(pic, iv_adapter_item_photo, options);
        }

        type = intent.getIntExtra("type", 0);
    }

    /**
     * 找到控件并设参
     */
    private void setupViews() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
        // The title view is bound to the id tv_art_item_name; its text is reused as the payment
        // subject in orderPay and passed on as the title extra after cancelling.
        tv_detail_title = (TextView) findViewById(R.id.tv_art_item_name);

        iv_adapter_item_photo = (ImageView) findViewById(R.id.iv_adapter_item_photo);
        tv_adapter_item_peroid = (TextView) findViewById(R.id.tv_adapter_item_peroid);
        tv_adapter_venue_item_name = (TextView) findViewById(R.id.tv_adapter_venue_item_name);
        tv_adapter_item_money = (TextView) findViewById(R.id.tv_adapter_item_money);
        tv_adapter_art_item_num = (TextView) findViewById(R.id.tv_adapter_art_item_num);

        tv_order_sum = (TextView) findViewById(R.id.tv_order_sum);
        tv_reserve_person = (TextView) findViewById(R.id.tv_reserve_person);
        tv_reserve_phone = (TextView) findViewById(R.id.tv_reserve_phone);
        tv_bill_head = (TextView) findViewById(R.id.tv_bill_head);
        tv_goods_origin_money = (TextView) findViewById(R.id.tv_goods_origin_money);
        tv_coupon_value = (TextView) findViewById(R.id.tv_coupon_value);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money); // 支付金额
        tv_order_number = (TextView) findViewById(R.id.tv_order_number); // 订单号
        tv_order_status = (TextView) findViewById(R.id.tv_order_status); // 订单状态
        tv_order_time_top = (TextView) findViewById(R.id.tv_order_time_top);
        tv_order_status_title = (TextView) findViewById(R.id.tv_order_status_title);

        btn_alipay = (Button) findViewById(R.id.btn_alipay);
        btn_union_pay = (Button) findViewById(R.id.btn_union_pay);
        btn_wechat_pay = (Button) findViewById(R.id.btn_wechat_pay);
        // Alipay starts as the chosen method, so tapping pay without touching the method buttons
        // goes straight to Alipay.
        btn_alipay.setSelected(true);
        btn_union_pay.setSelected(false);
        btn_wechat_pay.setSelected(false);

        ll_goto_buy_cancel = (RelativeLayout) findViewById(R.id.ll_goto_buy_cancel);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_pay = (Button) findViewById(R.id.btn_pay);

        iv_hv_left_image.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_alipay.setOnClickListener(this);
        btn_union_pay.setOnClickListener(this);
        btn_wechat_pay.setOnClickListener(this);
    }

    /**
     * 开始加载数据
     */
    private void startGetData() {
        // Shown for each request, including repeats after a re-login, and dismissed in onFinished.
        showProgressDialog();
        activityService.getMyActivityDetail(mid, type,
                new HttpNetUtils.HttpJsonRequest<ActivityDetailResult>() {
                    @Override
                    public void onSuccess(ActivityDetailResult activityDetailResult) {
                        if (isGetDataSuccess(activityDetailResult)) {
                            // Making the page visible here also records that actDetail is filled;
                            // orderPay uses this visibility as its loaded check.
                            scrollview.setVisibility(View.VISIBLE);
                            actDetail = activityDetailResult.getData();
                            tv_adapter_item_money.setText("费用：" + activityDetailResult.getData().getPricedesc());
                            tv_adapter_art_item_num.setText("数量：" + activityDetailResult.getData().getTicketnum() + "张");
                            // Both the order sum and the amount to pay show getPrice, while the
                            // Alipay request in orderPay uses getPayprice.
                            tv_order_sum.setText(activityDetailResult.getData().getPrice());
                            tv_reserve_person.setText(activityDetailResult.getData().getName());
                            tv_reserve_phone.setText(activityDetailResult.getData().getTel());
                            tv_goods_origin_money.setText(activityDetailResult.getData().getPrimecost());
                            tv_coupon_value.setText(activityDetailResult.getData().getDiscount());
                            tv_order_money.setText(activityDetailResult.getData().getPrice());
                            String invoiceTitle = activityDetailResult.getData().getInvoicetitle();
                            // Only a null title counts as no invoice; an empty title is shown as
                            // an empty label.
                            if (invoiceTitle == null) {
                                tv_bill_head.setText("未开发票");
                            } else {
                                tv_bill_head.setText(invoiceTitle);
                            }
                            tv_order_status_title.setText(activityDetailResult.getData().getStartdesc());
                            tv_order_time_top.setText(activityDetailResult.getData().getStarttime());
                        } else if (activityDetailResult.getCode() == -100) {
                            accountsService.login(sharedPreferencesManager.getMobile(),
                                    sharedPreferencesManager.getPwd(),
                                    new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                                        @Override
                                        public void onSuccess(LoginResult loginResult) {
                                            if (isGetDataSuccess(loginResult)) {
                                                startGetData();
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

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onFinished() {
                        dismissProgressDialog();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // The three method buttons act as a radio group that can also be emptied: tapping an
        // unselected one selects it and clears the other two, and tapping the selected one clears
        // it, leaving no method selected.
        switch (v.getId()) {
            case R.id.iv_hv_left_image: // 返回上一界面
                finish();
                break;
            case R.id.btn_alipay: // 选择支付方式为支付宝
                // Example: with Alipay selected, tapping it deselects it; tapping it again selects
                // it and clears UnionPay and WeChat.
                if (!btn_alipay.isSelected()) {
                    btn_alipay.setSelected(true);
                    btn_union_pay.setSelected(false);
                    btn_wechat_pay.setSelected(false);
                } else {
                    btn_alipay.setSelected(false);
                }
                break;
            case R.id.btn_union_pay: // 选择支付方式为银联支付
                if (!btn_union_pay.isSelected()) {
                    btn_union_pay.setSelected(true);
                    btn_alipay.setSelected(false);
                    btn_wechat_pay.setSelected(false);
                } else {
                    btn_union_pay.setSelected(false);
                }
                break;
            case R.id.btn_wechat_pay: // 选择支付方式为微信支付
                if (!btn_wechat_pay.isSelected()) {
                    btn_wechat_pay.setSelected(true);
                    btn_alipay.setSelected(false);
                    btn_union_pay.setSelected(false);
                } else {
                    btn_wechat_pay.setSelected(false);
                }
                break;
            case R.id.btn_cancel: // 取消预约
                String title = "提示";
                String msgPositive = "确认";
                String msgNegative = "取消";
                String message = "确认取消吗？";
                // The dialog is created here, and its content and buttons are set up by
                // LmcDialog.showDialog; both listeners dismiss it, and only the confirm listener
                // goes on to cancel the order.
                final AlertDialog dialog = new AlertDialog.Builder(context).create();

                View.OnClickListener positiveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        CancelOrder();
                    }
                };

                View.OnClickListener negativeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
                LmcDialog.showDialog(context, dialog, title, message, msgPositive, msgNegative, positiveListener, negativeListener);
                break;
            case R.id.btn_pay: // 去付款
                orderPay();
                break;
            default:
                break;
        }
    }

    /**
     * 调起支付
     */
    private void orderPay() {
        // Nothing happens until the detail load has succeeded, so actDetail is never dereferenced
        // while still null.
        if (scrollview.getVisibility() == View.VISIBLE) {
            // Built before the method check, from the order code, pay price, shown title and
            // venue, so handleMessage has the order data once the Alipay result arrives.
            okVO = new OrderOkVO(actDetail.getOrdercode(), actDetail.getPayprice(), "", tv_detail_title.getText().toString(), address, null);
            if (btn_alipay.isSelected()) {
                // The progress dialog opened here is not dismissed in the shown code;
                // handleMessage finishes the activity instead.
                showProgressDialog();
                // The payment request is assembled from the title, price description, pay price,
                // order code and return URL, then stored in payInfo for both the worker thread and
                // handleMessage.
                payInfo = AlipayUtils.getPayInfo(tv_detail_title.getText().toString(), actDetail.getPricedesc(), actDetail.getPayprice(),
                        actDetail.getOrdercode(), actDetail.getReturnurl(), "");
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // PayTask.pay blocks while Alipay handles the payment, so it runs on a new
                        // thread rather than the UI thread; its result string is handed back as
                        // msg.obj.
                        PayTask alipay = new PayTask(MyActUnPaidActivity.this);
                        String result = alipay.pay(payInfo, true);
                        Message msg = new Message();
                        // what = 1 sends the result to the Alipay branch of handleMessage.
                        msg.what = 1;   // 表示是哪个支付方式
                        msg.obj = result;
                        alipayHandler.sendMessage(msg);
                    }
                };

                Thread alipayThread = new Thread(payRunnable);
                alipayThread.start();
            }
        }
    }

    /**
     * 取消订单
     */
    private void CancelOrder() {
        activityService.sendToCancel(mid, new HttpNetUtils.HttpJsonRequest<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (isGetDataSuccess(baseBean)) {
                    // After a successful cancel, the cancelled-order page opens with the same
                    // extras as this page but with status "预订取消"; this page then ends through
                    // delayedFinish.
                    Intent intent = new Intent(context, MyActPaidOrCancelActivity.class);
                    intent.putExtra("id", mid);
                    intent.putExtra("bookingcode", bookingcode);
                    intent.putExtra("orderstatusdesc", "预订取消");
                    intent.putExtra("title", tv_detail_title.getText());
                    intent.putExtra("date", date);
                    intent.putExtra("address", address);
                    intent.putExtra("type", type);
                    intent.putExtra("pic", pic);
                    startActivity(intent);
                    delayedFinish();
                } else if (baseBean.getCode() == -100) {
                    accountsService.login(sharedPreferencesManager.getMobile(),
                            sharedPreferencesManager.getPwd(),
                            new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    if (isGetDataSuccess(loginResult)) {
                                        CancelOrder();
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

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 处理子线程返回的支付结果
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the UI thread because alipayHandler was created there; msg.what selects the
        // branch.
        switch (msg.what) {
            // 支付宝支付
            case 1:
                // AlipayUtils.handlerSuccess receives the raw result together with okVO and
                // payInfo from orderPay, so both fields must have been set before the worker
                // thread posts its message.
                AlipayUtils.handlerSuccess(msg, context, okVO, payInfo);
                finish();
                // Also closes the order list page that is kept by AppManager, so after paying the
                // user does not return to that list.
                AppManager.getAppManager().finishActivity(MyOrderActivity.class); // 结束我的订单界面
                break;
            case 2:
                ToastUtils.showShort(context, "检查结果为：" + msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well; a
        // plain Handler does nothing there.
        return false;
    }
}
