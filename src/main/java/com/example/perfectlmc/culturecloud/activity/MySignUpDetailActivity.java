/*
 * Shows the detail of one course sign-up in two stages. First, the order number, status, title,
 * date, venue and picture come from the launching Intent and go straight into the views. Then
 * getSignUpDetail supplies the student's name, sex and birthday, the parent and relationship,
 * phone, address, lessons, lesson times, the order description and the order time. doOnCreate runs
 * setupViews, initIntentData and startGetData in that order, because the Intent step writes into
 * the looked-up views and sets the id and type that the request sends. A server code of -100 makes
 * the screen log in with the stored mobile and password and repeat the request once the login is
 * accepted.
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
import com.example.perfectlmc.culturecloud.model.myactivity.SignUpDetailResult;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 约课报名者
 */
public class MySignUpDetailActivity extends BaseActivity implements View.OnClickListener{
    private ScrollView scrollview;
    private TextView tv_detail_title,tv_adapter_item_time,tv_adapter_venue_item_name;
    private TextView tv_signup_name,tv_signup_phone,tv_signup_sex,tv_signup_birth;
    private TextView tv_signup_parent,tv_signup_relationshap,tv_signup_address,tv_signup_lesson, tv_signup_time;
    private TextView tv_order_number,tv_order_status,tv_order_time,tv_desc_end;
    private ImageView iv_hv_left_image,iv_adapter_item_photo;

    /**
     * Sign-up id and kind, taken from the Intent extras "id" and "type" (each 0 when absent);
     * getSignUpDetail receives both unchanged.
     */
    int mid,type;
    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // The layout must be in place before setupViews, because each lookup there reads from it.
        setContentView(R.layout.activity_art_sign_up_detail);
        setupViews();
        initIntentData();
        startGetData();
    }

    /**
     * Every string extra is written only when it is not empty, leaving the layout's own text
     * otherwise; the 订单号：, 时间： and 场馆： prefixes are added here.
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
            tv_adapter_item_time.setText("时间："+date);
        }
        String address = intent.getStringExtra("address");
        if(!address.equals("")){
            tv_adapter_venue_item_name.setText("场馆："+address);
        }
        String pic = intent.getStringExtra("pic");
        if(!pic.equals("")){
            // Same loading options as the art-education detail: uncached, the head drawable on
            // failure or an empty URI, exact stretching, RGB_565 at two bytes per pixel, and EXIF
            // orientation respected.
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
     * Fills every view field; the only click listener set is on the back image, and it leads to
     * onClick.
     */
    private void setupViews() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        iv_hv_left_image = (ImageView)findViewById(R.id.iv_hv_left_image);
        // The title field is bound to tv_adapter_art_item_name. Keep these ids in step with
        // activity_art_sign_up_detail.
        tv_detail_title = (TextView)findViewById(R.id.tv_adapter_art_item_name);
        iv_adapter_item_photo = (ImageView)findViewById(R.id.iv_adapter_item_photo);
        tv_adapter_item_time = (TextView)findViewById(R.id.tv_adapter_item_time);
        tv_adapter_venue_item_name = (TextView)findViewById(R.id.tv_adapter_venue_item_name);
        tv_signup_name = (TextView)findViewById(R.id.tv_signup_name);
        tv_signup_sex = (TextView)findViewById(R.id.tv_signup_sex);
        tv_signup_birth = (TextView)findViewById(R.id.tv_signup_birth);
        tv_signup_parent = (TextView)findViewById(R.id.tv_signup_parent);
        tv_signup_relationshap = (TextView)findViewById(R.id.tv_signup_relationshap);
        tv_signup_phone = (TextView)findViewById(R.id.tv_signup_phone);
        tv_signup_address = (TextView)findViewById(R.id.tv_signup_address);
        tv_signup_lesson = (TextView)findViewById(R.id.tv_signup_lesson);
        tv_signup_time = (TextView)findViewById(R.id.tv_signup_time);
        tv_order_number = (TextView)findViewById(R.id.tv_order_number);
        tv_order_status = (TextView)findViewById(R.id.tv_order_status);
        tv_order_time = (TextView)findViewById(R.id.tv_order_time);
        tv_desc_end = (TextView)findViewById(R.id.tv_desc_end);
        iv_hv_left_image.setOnClickListener(this);
    }

    private void startGetData(){
        // Each call opens a progress dialog that its own onFinished closes, including the repeat
        // call made after a re-login.
        showProgressDialog();
        activityService.getSignUpDetail(mid,type,new HttpNetUtils.HttpJsonRequest<SignUpDetailResult>() {
            @Override
            public void onSuccess(SignUpDetailResult signUpDetailResult) {
                if(isGetDataSuccess(signUpDetailResult)){
                    // The scroll view becomes visible only for a result that isGetDataSuccess
                    // accepts.
                    scrollview.setVisibility(View.VISIBLE);
                    // Server values are written as returned, empty or not, unlike the Intent
                    // values, which are skipped when empty.
                    tv_signup_name.setText(signUpDetailResult.getData().getStuname());
                    tv_signup_sex.setText(signUpDetailResult.getData().getStusex());
                    tv_signup_birth.setText(signUpDetailResult.getData().getBirthday());
                    tv_signup_parent.setText(signUpDetailResult.getData().getParentname());
                    tv_signup_relationshap.setText(signUpDetailResult.getData().getRelationship());
                    tv_signup_phone.setText(signUpDetailResult.getData().getTel());
                    tv_signup_address.setText(signUpDetailResult.getData().getAddress());
                    tv_signup_lesson.setText(signUpDetailResult.getData().getLessons());
                    tv_signup_time.setText(signUpDetailResult.getData().getLessontimes());
                    tv_desc_end.setText(signUpDetailResult.getData().getOrderdesc());
                    tv_order_time.setText(signUpDetailResult.getData().getTime());
                }else{
                    // Only code -100 leads to a login with the mobile and password from
                    // sharedPreferencesManager; other rejections leave the screen unchanged.
                    if(signUpDetailResult.getCode() == -100){
                        accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(),
                                new HttpNetUtils.HttpJsonRequest<LoginResult>() {

                                    @Override
                                    public void onSuccess(LoginResult result) {
                                        // A repeat request follows only an accepted login, so a
                                        // failed login ends the retry.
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

            // A failed request touches no views; the dialog is still closed in onFinished.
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
        // Only the back image uses this listener, and clicking it finishes the activity.
        switch (v.getId()){
            case R.id.iv_hv_left_image:
                finish();
                break;
        }
    }
}
