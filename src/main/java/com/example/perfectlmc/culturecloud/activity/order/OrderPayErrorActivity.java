/*
 * Shows a failed-order screen and lets the user retry the Alipay payment or go back to book again.
 * An empty payInfo means the booking itself failed: the texts change and back navigation also
 * closes ReserveActivity. A retry runs the blocking PayTask.pay on a new thread and posts the
 * result string to alipayHandler with what = 1. handleMessage then runs on the main thread, hands
 * the result to AlipayUtils and closes this screen.
 */
package com.example.perfectlmc.culturecloud.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.perfectlmc.culturecloud.AppManager;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.model.order.OrderOkVO;
import com.example.perfectlmc.culturecloud.utils.AlipayUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

public class OrderPayErrorActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    public static final String PAY_INFO = "payInfo";
    public static final String PAY_OK_VO = "payOkVO";


    private String payInfo = null;

    private OrderOkVO okVO;

    private TextView tvMsg;
    private Button btnRepay;

    /**
     * The handler is created while the activity is constructed on the UI thread, so messages
     * posted from the payment thread are handled there by handleMessage.
     */
    private Handler alipayHandler = new Handler(this);


    public static void startActivityForResult(Context context, String payInfo, OrderOkVO okVO, int requestCode) {
        Intent intent = new Intent(context, OrderPayErrorActivity.class);
        intent.putExtra(PAY_INFO, payInfo);
        intent.putExtra(PAY_OK_VO, okVO);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_error);
        initIntent();
        // A null okVO means initIntent already called finish. Otherwise OrderMainActivity is
        // closed, and ReserveActivity is closed too only when there is payment info to retry.
        if (okVO != null) {
            setupView();
            AppManager.getAppManager().finishActivity(OrderMainActivity.class);
            if (StringUtils.isNotEmpty(payInfo)) AppManager.getAppManager().finishActivity(ReserveActivity.class);
        }
    }


    private void initIntent() {
        payInfo = getIntent().getStringExtra(PAY_INFO);
        okVO = (OrderOkVO) getIntent().getSerializableExtra(PAY_OK_VO);
        if(okVO == null) {
            ToastUtils.showShort(context, "参数错误");
            finish();
        }
    }

    private void setupView() {
        tvMsg = (TextView) findViewById(R.id.tv_msg);

        findViewById(R.id.btn_hv_left_image).setOnClickListener(this);
        btnRepay = (Button) findViewById(R.id.btn_repay);
        btnRepay.setOnClickListener(this);

        // Empty payInfo marks a failed booking rather than a failed payment. The texts switch to
        // the booking-failure wording, and pressing the button just finishes this screen.
        if(StringUtils.isEmpty(payInfo)) {
            tvMsg.setText("预订失败");
            btnRepay.setText("重新预订");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_hv_left_image:
                finish();
                // For a failed booking the back arrow also closes ReserveActivity. When a payment
                // can be retried, ReserveActivity was already closed in doOnCreate.
                if(StringUtils.isEmpty(payInfo)) AppManager.getAppManager().finishActivity(ReserveActivity.class);
                break;
            case R.id.btn_repay:
                if(StringUtils.isNotEmpty(payInfo)) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(OrderPayErrorActivity.this);
                            String result = alipay.pay(payInfo, true);

                            // what = 1 routes the payment result string to the AlipayUtils branch
                            // of handleMessage.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            alipayHandler.sendMessage(msg);
                        }
                    };

                    Thread alipayThread = new Thread(payRunnable);
                    alipayThread.start();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // The whole message goes to AlipayUtils together with okVO and payInfo, and this
            // screen then finishes whatever the result.
            case 1:
                AlipayUtils.handlerSuccess(message, context, okVO, payInfo);
                finish();
                break;
            case 2:
                ToastUtils.showShort(context, "检查结果为：" +message.obj);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back arrow: a hardware back on a failed booking also closes ReserveActivity
        // before the default handling finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && StringUtils.isEmpty(payInfo)){
            AppManager.getAppManager().finishActivity(ReserveActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
