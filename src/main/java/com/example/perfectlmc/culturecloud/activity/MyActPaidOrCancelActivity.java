/*
 * Shows the detail screen for one activity order that is finished or cancelled. doOnCreate binds
 * the views, fills the header fields from intent extras, and then asks activityService for the
 * order's details, keyed by the id and type extras. The success callback fills the price, contact,
 * invoice and timeline fields and reveals the scroll view. If the result code is -100, it logs in
 * again with the stored mobile number and password and repeats the request. The mid and type
 * fields link the steps, so initIntentData must run before startGetData.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityDetailResult;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

//已完成 或者已取消
public class MyActPaidOrCancelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from two sources: the order number, status, title, date, venue and photo come from
     * intent extras, and the other views come from the server response.
     */
    private TextView tv_order_number,tv_order_status,tv_detail_title,tv_adapter_item_peroid
            ,tv_adapter_venue_item_name,tv_adapter_item_money,tv_adapter_art_item_num
            ,tv_order_sum,tv_reserve_person,tv_reserve_phone,tv_bill_head,tv_goods_origin_money
            ,tv_coupon_value,tv_order_money,tv_order_status_title,tv_order_time_top,tv_order_time_bottom
            ,tv_order_desc_bottom;

    private ScrollView scrollview;
    private ImageView iv_adapter_item_photo,iv_hv_left_image;

    /**
     * Both come from intent extras and default to 0 when an extra is absent. They are the only
     * arguments to the detail request, including the repeat after a re-login.
     */
    int type,mid;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // The order of these calls matters. The layout must be set before findViewById can bind
        // views, views must be bound before initIntentData writes text into them, and mid and type
        // must be read before startGetData sends them.
        setContentView(R.layout.activity_act_paid_cancle_detail);
        setupViews();
        initIntentData();
        startGetData();
    }

    private void initIntentData() {
        Intent intent = getIntent();

        mid = intent.getIntExtra("id",0);

        String code = intent.getStringExtra("bookingcode");
        // An empty extra leaves the layout's default text in place. The same rule applies to each
        // string extra below.
        if(!code.equals("")){
            tv_order_number.setText("订单号："+code);
        }
        String orderstatusdesc= intent.getStringExtra("orderstatusdesc");
        if(!orderstatusdesc.equals("")){
            tv_order_status.setText(orderstatusdesc);//订单状态：已完成 || 订单状态：已取消
        }

        String title = intent.getStringExtra("title");
        if(!title.equals("")){
            tv_detail_title.setText(title);
        }

        String date = intent.getStringExtra("date");
        if(!date.equals("")){
            tv_adapter_item_peroid.setText("时间："+date);
        }

        String address = intent.getStringExtra("address");
        if(!address.equals("")){
            tv_adapter_venue_item_name.setText("场馆："+address);
        }

        String url = intent.getStringExtra("pic");
        if(!url.equals("")){
            // Memory and disk caching are both off, so the picture is loaded again each time the
            // screen opens. The head drawable is shown when loading fails or the URI is empty.
            // RGB_565 stores 2 bytes per pixel instead of 4.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .showImageOnFail(context.getResources().getDrawable(R.drawable.head))
                    .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .build();

            ImageLoader.getInstance().displayImage(url,
                    iv_adapter_item_photo, options);
        }

        // Read here but used only by startGetData, as the second argument of the detail request.
        type = intent.getIntExtra("type",0);
    }

    private void setupViews() {
        scrollview= (ScrollView) findViewById(R.id.scrollview);
        iv_hv_left_image= (ImageView) findViewById(R.id.iv_hv_left_image);
        // This field is bound to the tv_art_item_name id, not to an id matching its own name.
        tv_detail_title= (TextView) findViewById(R.id.tv_art_item_name);

        iv_adapter_item_photo= (ImageView) findViewById(R.id.iv_adapter_item_photo);
        tv_adapter_item_peroid= (TextView) findViewById(R.id.tv_adapter_item_peroid);
        tv_adapter_venue_item_name= (TextView) findViewById(R.id.tv_adapter_venue_item_name);
        tv_adapter_item_money= (TextView) findViewById(R.id.tv_adapter_item_money);
        tv_adapter_art_item_num= (TextView) findViewById(R.id.tv_adapter_art_item_num);
        tv_order_sum= (TextView) findViewById(R.id.tv_order_sum);
        tv_reserve_person= (TextView) findViewById(R.id.tv_reserve_person);
        tv_reserve_phone= (TextView) findViewById(R.id.tv_reserve_phone);
        tv_bill_head= (TextView) findViewById(R.id.tv_bill_head);
        tv_goods_origin_money= (TextView) findViewById(R.id.tv_goods_origin_money);
        tv_coupon_value= (TextView) findViewById(R.id.tv_coupon_value);
        tv_order_money= (TextView) findViewById(R.id.tv_order_money);

        tv_order_number= (TextView) findViewById(R.id.tv_order_number);
        tv_order_status= (TextView) findViewById(R.id.tv_order_status);
        tv_order_time_top= (TextView) findViewById(R.id.tv_order_time_top);
        tv_order_time_bottom= (TextView) findViewById(R.id.tv_order_time_bottom);
        tv_order_status_title= (TextView) findViewById(R.id.tv_order_status_title);
        tv_order_desc_bottom= (TextView) findViewById(R.id.tv_order_desc_bottom);

        // The back image is the only view wired to onClick.
        iv_hv_left_image.setOnClickListener(this);
    }


    private void startGetData() {

        // Dismissed in onFinished, whatever the outcome of the request.
        showProgressDialog();

        activityService.getMyActivityDetail(mid, type, new HttpNetUtils.HttpJsonRequest<ActivityDetailResult>() {

            @Override
            public void onSuccess(ActivityDetailResult result) {
                if (isGetDataSuccess(result)) {
                    // The scroll view is made visible only on a successful result.
                    scrollview.setVisibility(View.VISIBLE);
                    tv_adapter_item_money.setText("费用："+result.getData().getPricedesc());
                    // For example, a ticketnum of 2 gives "数量：2张".
                    tv_adapter_art_item_num.setText("数量："+result.getData().getTicketnum()+"张");
                    // The same price string fills both the order sum and the order money views.
                    tv_order_sum.setText(result.getData().getPrice());
                    tv_reserve_person.setText(result.getData().getName());
                    tv_reserve_phone.setText(result.getData().getTel());
                    tv_goods_origin_money.setText(result.getData().getPrimecost());
                    tv_coupon_value.setText(result.getData().getDiscount());
                    tv_order_money.setText(result.getData().getPrice());

                    String invoiceTitle= result.getData().getInvoicetitle();
                    // A null invoice title shows fixed placeholder text. An empty string is shown
                    // as it is.
                    if(invoiceTitle==null){
                        tv_bill_head.setText("未开发票");
                    }else{
                        tv_bill_head.setText(invoiceTitle);
                    }


                    // The end description and end time fill the top pair of views, and the start
                    // time and start description fill the bottom pair.
                    tv_order_status_title.setText(result.getData().getEnddesc());
                    tv_order_time_top.setText(result.getData().getEndtime());
                    tv_order_time_bottom.setText(result.getData().getStarttime());
                    tv_order_desc_bottom.setText(result.getData().getStartdesc());

                } else if (result.getCode() == -100) {
                    // session expired: log in again, then reload
                    accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                        // Only a successful login reruns startGetData, which opens a new progress
                        // dialog and fills the views again. A failed login ends the flow with no
                        // further retry.
                        @Override
                        public void onSuccess(LoginResult result) {
                            if (isGetDataSuccess(result)) {
                                startGetData();
                            }
                        }
                        @Override
                        public void onFailed() { }
                        @Override
                        public void onFinished() { }
                    });
                }
            }
            // A failed request shows no message. Only onFinished runs to dismiss the dialog, and
            // the scroll view keeps its layout visibility.
            @Override
            public void onFailed() { }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Closes this screen and returns to the previous one in the back stack.
            case R.id.iv_hv_left_image:
                finish();

        }

    }
}
