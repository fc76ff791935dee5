/*
 * Shows the detail of one art-education booking in two stages. First, values passed in the
 * launching Intent (order number, status, title, date, venue and picture) go straight into the
 * views. Then a detail request fills in the price, ticket count, booker contact, invoice and the
 * order status timeline. doOnCreate fixes the order: views are looked up first, then the Intent is
 * read, because it both writes to those views and sets the id and type fields, and only then does
 * the request start and send id and type. When the server answers with code -100, the screen logs
 * in again with the stored mobile and password and, if that login is accepted, repeats the whole
 * request.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityDetailResult;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 艺术教育 活动详情
 */

public class MyArtEducationActivity extends BaseActivity implements View.OnClickListener{
    private ScrollView scrollview;
    private TextView tv_detail_title,tv_adapter_item_peroid,tv_adapter_venue_item_name,tv_adapter_item_money,tv_adapter_art_item_num;
    private TextView tv_order_sum,tv_reserve_person,tv_reserve_phone,tv_reserve_birthday,tv_bill_head,tv_goods_origin_money,tv_coupon_value,tv_order_money;
    private TextView tv_order_number,tv_order_status,tv_order_time_top,tv_order_status_title,tv_order_desc_bottom,tv_order_time_bottom;
    private LinearLayout ll_bottom;
    private ImageView iv_hv_left_image,iv_adapter_item_photo;

    /**
     * Booking id and kind, read from the Intent extras "id" and "type" (each 0 when the extra is
     * absent); startGetData passes both unchanged to getMyActivityDetail.
     */
    int mid,type;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // The layout must be set before setupViews, since every findViewById lookup reads from it.
        setContentView(R.layout.activity_art_education_detail);
        setupViews();
        initIntentData();
        startGetData();
    }

    /**
     * Each string extra is shown only when it is not empty, so an empty value leaves the layout's
     * own text in place; the label prefixes such as 订单号： and 时间： are added here rather than by the
     * caller.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        mid = intent.getIntExtra("id",0);
        String bookingcode = intent.getStringExtra("bookingcode");
        if(!bookingcode.equals("")){
            tv_order_number.setText("订单号："+bookingcode);
        }
        String orderstatusdesc = intent.getStringExtra("orderstatusdesc");
        if(!orderstatusdesc.equals("")){
            tv_order_status.setText(orderstatusdesc);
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
        String pic = intent.getStringExtra("pic");
        if(!pic.equals("")){
            // Image options: no memory or disk caching, the head drawable for a failed load or an
            // empty URI, the image stretched to fill the view exactly, RGB_565 decoding at two
            // bytes per pixel instead of four, and EXIF orientation applied.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .showImageOnFail(context.getResources().getDrawable(R.drawable.head))
                    .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(pic,iv_adapter_item_photo,options);
        }
        type = intent.getIntExtra("type",0);
    }

    /**
     * Binds each field to its view id; note that the title field uses tv_art_item_name. Only the
     * back image gets a click listener, which is routed to onClick.
     */
    private void setupViews() {
        scrollview = (ScrollView)findViewById(R.id.scrollview);
        iv_hv_left_image = (ImageView)findViewById(R.id.iv_hv_left_image);
        tv_detail_title = (TextView)findViewById(R.id.tv_art_item_name);
        iv_adapter_item_photo = (ImageView)findViewById(R.id.iv_adapter_item_photo);
        tv_adapter_item_peroid = (TextView)findViewById(R.id.tv_adapter_item_peroid);
        tv_adapter_venue_item_name = (TextView)findViewById(R.id.tv_adapter_venue_item_name);
        tv_adapter_item_money = (TextView)findViewById(R.id.tv_adapter_item_money);
        tv_adapter_art_item_num = (TextView)findViewById(R.id.tv_adapter_art_item_num);
        tv_order_sum = (TextView)findViewById(R.id.tv_order_sum);
        tv_reserve_person = (TextView)findViewById(R.id.tv_reserve_person);
        tv_reserve_phone = (TextView)findViewById(R.id.tv_reserve_phone);
        tv_reserve_birthday = (TextView)findViewById(R.id.tv_reserve_birthday);
        tv_bill_head = (TextView)findViewById(R.id.tv_bill_head);
        tv_goods_origin_money = (TextView)findViewById(R.id.tv_goods_origin_money);
        tv_coupon_value = (TextView)findViewById(R.id.tv_coupon_value);
        tv_order_money = (TextView)findViewById(R.id.tv_order_money);
        tv_order_number = (TextView)findViewById(R.id.tv_order_number);
        tv_order_status = (TextView)findViewById(R.id.tv_order_status);
        tv_order_time_top = (TextView)findViewById(R.id.tv_order_time_top);
        tv_order_status_title = (TextView)findViewById(R.id.tv_order_status_title);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_order_desc_bottom = (TextView)findViewById(R.id.tv_order_desc_bottom);
        tv_order_time_bottom = (TextView)findViewById(R.id.tv_order_time_bottom);
        iv_hv_left_image.setOnClickListener(this);
    }

    private void startGetData(){
        // The dialog shown here is dismissed in onFinished whatever the outcome; because a
        // re-login calls this method again, each retry opens its own dialog and closes it in its
        // own onFinished.
        showProgressDialog();
        activityService.getMyActivityDetail(mid,type,new HttpNetUtils.HttpJsonRequest<ActivityDetailResult>() {
            @Override
            public void onSuccess(ActivityDetailResult activityDetailResult) {
                // The scroll view is made visible only for a result that isGetDataSuccess accepts,
                // so any other outcome leaves it as the layout set it.
                if(isGetDataSuccess(activityDetailResult)){
                    scrollview.setVisibility(View.VISIBLE);
                    // The price value feeds three views: the fee line with its 费用： prefix, the
                    // order sum and the order money; primecost and discount fill the
                    // original-price and coupon lines.
                    tv_adapter_item_money.setText("费用："+activityDetailResult.getData().getPrice());
                    tv_adapter_art_item_num.setText("数量："+activityDetailResult.getData().getTicketnum()+"张");
                    tv_order_sum.setText(activityDetailResult.getData().getPrice());
                    tv_reserve_person.setText(activityDetailResult.getData().getName());
                    tv_reserve_phone.setText(activityDetailResult.getData().getTel());
                    tv_reserve_birthday.setText(activityDetailResult.getData().getBirthday());
                    tv_goods_origin_money.setText(activityDetailResult.getData().getPrimecost());
                    tv_coupon_value.setText(activityDetailResult.getData().getDiscount());
                    tv_order_money.setText(activityDetailResult.getData().getPrice());
                    String invoiceTitle = activityDetailResult.getData().getInvoicetitle();
                    // A null invoice title shows 未开发票; any other value, including an empty string,
                    // is shown as given.
                    if(invoiceTitle ==null){
                        tv_bill_head.setText("未开发票");
                    }else{
                        tv_bill_head.setText(invoiceTitle);
                    }
                    //底部
                    String enddesc = activityDetailResult.getData().getEnddesc();
                    // An empty enddesc means the order has a single step: the bottom row is hidden
                    // and the start description and start time go in the top row. Otherwise the
                    // end step takes the top row with endtime, and the start step moves to the now
                    // visible bottom row.
                    if(enddesc.equals("")){
                        ll_bottom.setVisibility(View.GONE);
                        tv_order_status_title.setText(activityDetailResult.getData().getStartdesc());
                        tv_order_time_top.setText(activityDetailResult.getData().getStarttime());
                    }else{
                        ll_bottom.setVisibility(View.VISIBLE);
                        tv_order_status_title.setText(enddesc);
                        tv_order_time_top.setText(activityDetailResult.getData().getEndtime());
                        tv_order_desc_bottom.setText(activityDetailResult.getData().getStartdesc());
                        tv_order_time_bottom.setText(activityDetailResult.getData().getStarttime());
                    }
                }else{
                    // Code -100 triggers a login with the mobile number and password held by
                    // sharedPreferencesManager; any other rejected code ends here with no views
                    // changed.
                    if(activityDetailResult.getCode() == -100){
                        accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(),
                                new HttpNetUtils.HttpJsonRequest<LoginResult>() {

                                    @Override
                                    public void onSuccess(LoginResult result) {
                                        // Only an accepted login repeats startGetData; a rejected
                                        // or failed login ends the retry.
                                        if (isGetDataSuccess(result)) {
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
            }

            // A failed request changes no views; onFinished still dismisses the dialog.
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
        // The back image is the only view registered with this listener, and a click on it closes
        // the screen.
        switch (v.getId()){
            case R.id.iv_hv_left_image:
                finish();
                break;
        }
    }
}
