/*
 * Shows the detail of one appointment order. Extras from the launching Intent fill the header at
 * once, and a request by the same id then fills the process rows below it. doOnCreate fixes the
 * call order: views are bound first, then the extras are read into those views and into mid and
 * status, and only then is the request sent, because it reads both fields. The status extra
 * decides which process rows and whether the buy entry are shown. A reply code of -100 logs in
 * again with the stored mobile and password and, if that works, repeats the whole request.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityListItem;
import com.example.perfectlmc.culturecloud.model.myappointment.AppointmentDetailResult;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 邀约详情
 */
public class MyAppoitmentDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_hv_left_image;
    private ImageView ivArt;
    private TextView tvName;
    private TextView tvPeriod;
    private TextView tvVenue;
    private TextView tvOrderStatus;
    private TextView tvOrderNum;
    private LinearLayout lLProcess;
    private MyAppointmentStatusAdapter adapter;
    private LinearLayout ll_goto_buy;
    /**
     * Appointment id from the "id" extra, 0 when absent; it is the only argument sent to
     * getAppointmentDetail.
     */
    int mid;
    private TextView tv_order_desc;
    private TextView tvProcessTime;
    private TextView tv_order_desc_bottom;
    private TextView tv_order_time_bottom;
    /**
     * From the "status" extra; the reply handler acts on 1, 2 and 3, and any other value leaves
     * row and buy-entry visibility as the layout declares.
     */
    int status;
    private LinearLayout ll_order_process_bottom;


    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment_detail);
        // Must run before initIntentData, which writes straight into the views bound here.
        setupViews();
        initIntentData();
        // Runs last because the request uses mid and the reply handler reads status, both set by
        // initIntentData.
        startGetData();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        mid = intent.getIntExtra("id", 0);
        String bookingcode = intent.getStringExtra("bookingcode");
        // Each text extra replaces its view's text only when it is non-empty, so the layout's own
        // text stays otherwise.
        if (!bookingcode.equals("")) {
            tvOrderNum.setText("订单号：" + bookingcode);
        }
        String orderstatus = intent.getStringExtra("orderstatus");
        if (!orderstatus.equals("")) {
            tvOrderStatus.setText(orderstatus);
        }
        String artname = intent.getStringExtra("artname");
        if (!artname.equals("")) {
            tvName.setText(artname);
        }
        String time = intent.getStringExtra("time");
        if (!time.equals("")) {
            tvPeriod.setText(time);
        }
        String venuename = intent.getStringExtra("venuename");
        if (!venuename.equals("")) {
            tvVenue.setText(venuename);
        }
        String pic = intent.getStringExtra("pic");
        // Memory and disk caching are both off, so each opening downloads the picture again. The
        // head drawable is shown on failure. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's
        // 4.
        if (!pic.equals("")) {
            // 显示图片的配置
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
                    // 设置加载失败时显示的图片
                    .showImageOnFail(context.getResources().getDrawable(R.drawable.head))
                    // 设置图片地址为空时显示的图片
                    .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    // 设置图片的解码类型
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    // 设置是否考虑图片Exif信息（如：旋转方向）
                    .considerExifParams(true).build();
            // 开始加载图片
            ImageLoader.getInstance().displayImage(pic, ivArt, options);
        }
        // Defaults to 2, so a launch without this extra shows only the start row and hides the
        // bottom row and the buy entry.
        status = intent.getIntExtra("status", 2);
    }

    private void setupViews() {
        iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
        ivArt = (ImageView) findViewById(R.id.iv_adapter_item_photo);
        tvName = (TextView) findViewById(R.id.tv_adapter_art_item_name);
        tvPeriod = (TextView) findViewById(R.id.tv_adapter_item_peroid);
        tvVenue = (TextView) findViewById(R.id.tv_adapter_venue_item_name);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_number);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        lLProcess = (LinearLayout) findViewById(R.id.ll_order_process);
        tv_order_desc = (TextView) findViewById(R.id.tv_order_desc);
        tvProcessTime = (TextView) findViewById(R.id.tv_order_time);
        ll_order_process_bottom = (LinearLayout) findViewById(R.id.ll_order_process_bottom);
        tv_order_desc_bottom = (TextView) findViewById(R.id.tv_order_desc_bottom);
        tv_order_time_bottom = (TextView) findViewById(R.id.tv_order_time_bottom);
        ll_goto_buy = (LinearLayout) findViewById(R.id.ll_goto_buy);
        // Both clickable views go through onClick, which tells them apart by view id.
        iv_hv_left_image.setOnClickListener(this);
        ll_goto_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hv_left_image:
                finish();
                break;
            case R.id.ll_goto_buy:
                // Opens the confirm-order screen with no extras attached.
                Intent i = new Intent(context, ArtConfirmOrderActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Shows the progress dialog, and onFinished closes it. A retry after a fresh login calls this
     * method again, so the dialog is shown once more for the second request.
     */
    private void startGetData() {
        showProgressDialog();
        appointmentService.getAppointmentDetail(mid, new HttpNetUtils.HttpJsonRequest<AppointmentDetailResult>() {
            @Override
            public void onSuccess(AppointmentDetailResult appointmentDetailResult) {
                // The server message is toasted for every reply, whether it succeeded or not.
                ToastUtils.showShort(MyAppoitmentDetailActivity.this, appointmentDetailResult.getMsg());
                if (isGetDataSuccess(appointmentDetailResult)) {
                    // Status 1: the top row shows the end description and time, the bottom row
                    // shows the start description and time, and the buy entry is hidden.
                    if (status == 1) {
                        ll_goto_buy.setVisibility(View.GONE);
                        ll_order_process_bottom.setVisibility(View.VISIBLE);
                        tv_order_desc.setText(appointmentDetailResult.getData().getEnddesc());
                        tvProcessTime.setText(appointmentDetailResult.getData().getEnddatetime());
                        tv_order_desc_bottom.setText(appointmentDetailResult.getData().getStartdesc());
                        tv_order_time_bottom.setText(appointmentDetailResult.getData().getStartdatetime());
                    } else if (status == 2) {
                        ll_order_process_bottom.setVisibility(View.GONE);
                        ll_goto_buy.setVisibility(View.GONE);
                        tv_order_desc.setText(appointmentDetailResult.getData().getStartdesc());
                        tvProcessTime.setText(appointmentDetailResult.getData().getStartdatetime());
                    } else if (status == 3) {
                        ll_goto_buy.setVisibility(View.VISIBLE);
                        ll_order_process_bottom.setVisibility(View.VISIBLE);
                        tv_order_desc.setText(appointmentDetailResult.getData().getEnddesc());
                        tvProcessTime.setText(appointmentDetailResult.getData().getEnddatetime());
                        tv_order_desc_bottom.setText(appointmentDetailResult.getData().getStartdesc());
                        tv_order_time_bottom.setText(appointmentDetailResult.getData().getStartdatetime());
                    }

                } else if (appointmentDetailResult.getCode() == -100) {
                    // 登录失效，重新登录后再次请求
                    accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            // The detail request is repeated only after a successful login; a
                            // failed login leaves the screen as it is.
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
     * Binds a list of ActivityListItem to rows of adapter_master_appointed_list_item. getCount and
     * getItem read mList, so setmList must be given a list before the adapter is attached to a
     * view.
     */
    private class MyAppointmentStatusAdapter extends BaseAdapter {
        private List<ActivityListItem> mList;

        public void setmList(List<ActivityListItem> mList) {
            this.mList = mList;
        }

        private LayoutInflater mInflater;

        public MyAppointmentStatusAdapter(Context context) {
            // The inflater is taken from the given Context once and reused for every row.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated and its child views are looked up only when no recycled view is
            // passed in. Otherwise the holder stored in the view's tag is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_master_appointed_list_item, parent, false);
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.iv_adapter_item_photo);
                viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_order_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only positions 0 and 1 set an image, a top dot and a middle dot; the code sets none
            // for later positions.
            if (position == 0) {
                viewHolder.photo.setImageResource(R.drawable.time_point_top);
            } else if (position == 1) {
                viewHolder.photo.setImageResource(R.drawable.time_point_middle);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's child views so findViewById runs only once per inflated row. It is static, so
     * it keeps no reference to the activity.
     */
    private static class ViewHolder {
        ImageView photo;
        TextView orderStatus;
        TextView time;
    }
}
