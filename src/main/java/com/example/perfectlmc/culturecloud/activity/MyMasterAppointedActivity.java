/*
 * Displays a master-appointment order screen: it looks up the header views and wires a ListView to
 * an inner BaseAdapter that draws the order's progress steps as timeline rows. The adapter starts
 * with no list, so the ListView shows no rows until setmList receives a list and the view is
 * refreshed. The back image closes the screen through onClick.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityListItem;

import java.util.List;

/**
 * 约课追课大师
 */

public class MyMasterAppointedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_hv_left_image,ivArt;
    private TextView tvName,tvVenue,tvPrice,tvOrderNum,tvOrderStatus;
    private ListView lvProcess;
    private MyMasterAppointedAdapter adapter;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_master_appoint_detail);
        setupViews();
    }

    private void setupViews() {
        iv_hv_left_image = (ImageView)findViewById(R.id.iv_hv_left_image);
        ivArt = (ImageView)findViewById(R.id.iv_adapter_item_photo);
        tvName = (TextView)findViewById(R.id.tv_adapter_art_item_name);
        tvVenue = (TextView)findViewById(R.id.tv_adapter_venue_item_name);
        tvPrice = (TextView)findViewById(R.id.tv_adapter_item_money);
        tvOrderNum = (TextView)findViewById(R.id.tv_order_number);
        tvOrderStatus = (TextView)findViewById(R.id.tv_order_status);
        lvProcess = (ListView)findViewById(R.id.lv_order_process);

        // The adapter is created only once, so a repeated setupViews call reuses it and keeps any
        // list already set.
        if(adapter == null){
            adapter = new MyMasterAppointedAdapter(context);
        }
        lvProcess.setAdapter(adapter);

        iv_hv_left_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hv_left_image:
                finish();
                break;
        }
    }

    /**
     * Adapter for the progress timeline; it keeps the very list reference passed to setmList, so
     * later changes to that list show after the next refresh.
     */
    private class MyMasterAppointedAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private List<ActivityListItem> mList;

        public MyMasterAppointedAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setmList(List<ActivityListItem> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // the list is empty until setmList is called
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so an id stays tied to its row only while the
            // list keeps its order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row brings its holder in its tag, so the three findViewById lookups run
            // once per inflated row rather than on every bind.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.adapter_master_appointed_list_item, parent, false);
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.iv_adapter_item_photo);
                viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_order_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Position 0 gets the top timeline point and position 1 the middle one; from position
            // 2 on no image is set here, so a row keeps the layout's image or the one left by the
            // row it was recycled from.
            if(position == 0){
                viewHolder.photo.setImageResource(R.drawable.time_point_top);
            }else if(position == 1){
                viewHolder.photo.setImageResource(R.drawable.time_point_middle);
            }

            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity; one instance lives in each row's tag.
     */
    private static class ViewHolder {
        ImageView photo;
        TextView orderStatus;
        TextView time;
    }

}
