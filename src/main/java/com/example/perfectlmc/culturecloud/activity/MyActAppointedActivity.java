/*
 * Shows one booked activity. The summary fields come straight from the launching intent, and the
 * order description and time are fetched with getMyActivityDetail using the id and type extras.
 * doOnCreate binds views first, then reads the intent, then starts the request, because
 * initIntentData writes into the views and sets the mid and type that startGetData sends. The
 * detail section ll_data becomes visible only after a successful response. A -100 code triggers a
 * fresh login with the stored credentials and then a retry.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityDetailResult;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MyActAppointedActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_hv_left_image,ivArt;
    private TextView tvOrderNum,tvOrderStatus,tvOrderTime,tvName,tvPeriod,tvVenue,tv_order_desc;
    private LinearLayout ll_data;
    /**
     * Both come from the intent extras id and type and default to 0 when absent.
     */
    int mid;int type;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_act_appoint_detail);
        setupViews();
        initIntentData();
        startGetData();
    }

    private void startGetData() {
        // Each call, including a retry after signing in again, opens its own dialog and closes it
        // in its onFinished.
        showProgressDialog();
        activityService.getMyActivityDetail(mid, type, new HttpNetUtils.HttpJsonRequest<ActivityDetailResult>() {
            @Override
            public void onSuccess(ActivityDetailResult result) {
                if (isGetDataSuccess(result)) {
                    ll_data.setVisibility(View.VISIBLE);
                    tv_order_desc.setText(result.getData().getOrderdesc());
                    tvOrderTime.setText(result.getData().getTime());

                } else if(result.getCode() == -100){
                    // session expired: log in again with the stored credentials, then reload
                    accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            if (isGetDataSuccess(result)){
                                // Runs the whole request again now that the session is renewed; if
                                // the login is unsuccessful nothing more happens and the detail
                                // section stays hidden.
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

    private void initIntentData() {
        Intent intent = getIntent();
        mid = intent.getIntExtra("id", 0);
        String bookingcode = intent.getStringExtra("bookingcode");
        // Each text extra is applied only when it is not empty; otherwise the layout's own text
        // stays.
        if(!bookingcode.equals("")){
            tvOrderNum.setText("订单号：" + bookingcode);
        }
        String orderstatusdesc = intent.getStringExtra("orderstatusdesc");
        if(!orderstatusdesc.equals("")){
            tvOrderStatus.setText(orderstatusdesc);
        }
        String title = intent.getStringExtra("title");
        if(!title.equals("")) {
            tvName.setText(title);
        }
        String date = intent.getStringExtra("date");
        if(!date.equals("")) {
            tvPeriod.setText("时间：" + date);
        }
        String address = intent.getStringExtra("address");
        if(!address.equals("")) {
            tvVenue.setText("场馆：" + address);
        }
        String pic = intent.getStringExtra("pic");
        if(!pic.equals("")) {
            // Images are cached neither in memory nor on disk, and a failed or empty URI shows the
            // head drawable. The picture is stretched to fill the view, and RGB_565 uses two bytes
            // per pixel instead of four.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .showImageOnFail(context.getResources().getDrawable(R.drawable.head))
                    .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(pic, ivArt, options);
        }
        // Read after the views are filled but still before startGetData runs.
        type = intent.getIntExtra("type", 0);
    }

    private void setupViews() {
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        iv_hv_left_image= (ImageView) findViewById(R.id.iv_hv_left_image);
        ivArt= (ImageView) findViewById(R.id.iv_adapter_item_photo);
        tvName= (TextView) findViewById(R.id.tv_adapter_art_item_name);
        tvPeriod= (TextView) findViewById(R.id.tv_adapter_item_peroid);
        tvVenue= (TextView) findViewById(R.id.tv_adapter_venue_item_name);
        tvOrderNum= (TextView) findViewById(R.id.tv_order_number);
        tvOrderStatus= (TextView) findViewById(R.id.tv_order_status);
        tv_order_desc = (TextView) findViewById(R.id.tv_order_desc);
        tvOrderTime= (TextView) findViewById(R.id.tv_order_time);
        // Only the back image gets this listener, so onClick handles just that id.
        iv_hv_left_image.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_hv_left_image:
                finish();
                break;
        }
    }
}
