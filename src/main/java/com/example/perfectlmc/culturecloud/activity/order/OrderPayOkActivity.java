/*
 * Shows the confirmation for a paid, free or course-booking order described by an OrderOkVO from
 * the caller. doOnCreate reads the object and finishes immediately if it is missing. Otherwise it
 * binds and fills the views, then closes OrderMainActivity and ReserveActivity so back navigation
 * skips the finished booking flow. setupDatas chooses texts by which fields are set, and the
 * courses case runs last so it overrides the price case. The my-orders button leads to the order
 * list, or to login for a guest, and also closes the activity detail screen.
 */
package com.example.perfectlmc.culturecloud.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.AppManager;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.LoginActivity;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyOrderActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.order.OrderOkVO;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

/**
 * 付款成功
 */
public class OrderPayOkActivity extends BaseActivity implements View.OnClickListener {

    public static final String ORDER_RESULT = "OrderOkVO";

    private OrderOkVO okVO;

    private TextView tvOrderCode;
    private TextView tvTitle;
    private LinearLayout llTime;
    private TextView tvTime;
    private LinearLayout llVenue;
    private TextView tvVenue;
    private LinearLayout llPayment;
    private TextView tvPayment;
    private TextView tvPayTitle;
    private TextView tvPayMsg;
    private TextView tvTimeHint;
    private LinearLayout llCourses;
    private TextView tvCourses;
    private TextView tvPaymentHint;


    /**
     * The context must be an Activity because it is cast to one to start for a result.
     */
    public static void startActivityForResult(Context context, OrderOkVO okVO, int requestCode) {
        Intent intent = new Intent(context, OrderPayOkActivity.class);
        intent.putExtra(ORDER_RESULT, okVO);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_ok);
        initIntent();
        // A null okVO means initIntent already called finish, so no view is looked up or filled.
        if (okVO != null) {
            setupView();
            setupDatas();
            AppManager.getAppManager().finishActivity(OrderMainActivity.class);
            AppManager.getAppManager().finishActivity(ReserveActivity.class);
        }

    }



    private void initIntent() {
        okVO = (OrderOkVO) getIntent().getSerializableExtra(ORDER_RESULT);
        if(okVO == null) {
            ToastUtils.showShort(context, "参数错误");
            finish();
        }
    }

    /**
     * setupDatas dereferences all these fields, so this method must run before it.
     */
    private void setupView() {

        findViewById(R.id.btn_hv_left_image).setOnClickListener(this);
        findViewById(R.id.btn_my_order).setOnClickListener(this);

        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llVenue = (LinearLayout) findViewById(R.id.ll_venue);
        tvVenue = (TextView) findViewById(R.id.tv_venue);
        llPayment = (LinearLayout) findViewById(R.id.ll_payment);
        tvPayment = (TextView) findViewById(R.id.tv_payment);
        tvPayTitle = (TextView) findViewById(R.id.tv_pay_title);
        tvPayMsg = (TextView) findViewById(R.id.tv_pay_msg);
        tvTimeHint = (TextView) findViewById(R.id.tv_time_hint);
        llCourses = (LinearLayout) findViewById(R.id.ll_courses);
        tvCourses = (TextView) findViewById(R.id.tv_courses);
        tvPaymentHint = (TextView) findViewById(R.id.tv_payment_hint);
    }

    private void setupDatas() {
        tvOrderCode.setText(okVO.getOrderCode());
        tvTitle.setText(okVO.getTitle());

        // An empty time or venue hides its whole row rather than showing a blank value.
        if(StringUtils.isNotEmpty(okVO.getTime())) {
            tvTime.setText(okVO.getTime());
        } else {
            llTime.setVisibility(View.GONE);
        }

        if(StringUtils.isNotEmpty(okVO.getVenue())) {
            tvVenue.setText(okVO.getVenue());
        } else {
            llVenue.setVisibility(View.GONE);
        }

        // A non-null price means the order was paid. The header, message and time label switch to
        // payment wording, and the amount is formatted through the R.string.price format. A null
        // price shows "免费" and relabels the price row instead.
        if(okVO.getPrice() != null) {
            tvPayTitle.setText("支付成功");
            tvPayMsg.setText("支付成功，请牢记订单号");
            tvTimeHint.setText("支付时间:");
            tvPayment.setText(getResources().getString(R.string.price, okVO.getPrice()));
        } else {
            tvPayment.setText("免费");
            tvPaymentHint.setText("预订价格:");
        }

        // This block runs after the price block. For a course booking, its title "预约成功" and label
        // "选择时间:" replace whatever that block set, and the venue row is hidden even when a venue
        // was given.
        if(StringUtils.isNotEmpty(okVO.getCourses())) {
            tvPayTitle.setText("预约成功");
            llCourses.setVisibility(View.VISIBLE);
            tvCourses.setText(okVO.getCourses());
            tvTimeHint.setText("选择时间:");
            llVenue.setVisibility(View.GONE);
        } else {
            llCourses.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_hv_left_image:
                finish();
                break;
            case R.id.btn_my_order:
                // Logged-in users go straight to MyOrderActivity; otherwise LoginActivity starts
                // with REQUEST_LOGIN. In both cases CommonActDetailActivity is then closed and
                // this screen finishes.
                if(sharedPreferencesManager.isLogin()) {
                    startActivity(new Intent(context, MyOrderActivity.class));
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                }
                AppManager.getAppManager().finishActivity(CommonActDetailActivity.class);
                finish();
                break;
        }
    }
}
