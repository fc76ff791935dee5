/*
 * Discovery page fragment that shows a grid of experts and a list of coupon banners ("red
 * packets"). setupViews wires the grid to a FoundExpertAdapter and sets both click handlers.
 * refresh is the entry point that pushes new expert and red-packet lists into the views and
 * switches to a default image when there are no red packets. The grid click handler looks up
 * expertListItems by position, so that list has to stay in step with the grid adapter's contents.
 * When the expert detail screen returns OK, the fragment requests experts and then red packets in
 * a chain, and it calls refresh only once both requests succeed.
 */
package com.example.perfectlmc.culturecloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.coupon.CouponActivity;
import com.example.perfectlmc.culturecloud.activity.found.ExpertDetailActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.found.FoundExpertListItem;
import com.example.perfectlmc.culturecloud.model.found.FoundExpertResult;
import com.example.perfectlmc.culturecloud.model.found.FoundRedPacketsListItem;
import com.example.perfectlmc.culturecloud.model.found.FoundRedPacketsResult;
import com.example.perfectlmc.culturecloud.service.FoundService;
import com.example.perfectlmc.culturecloud.ui.adapter.FoundExpertAdapter;
import com.example.perfectlmc.culturecloud.ui.view.MyGridView;
import com.example.perfectlmc.culturecloud.ui.view.MyListView;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends BaseFragment {
    private MyGridView gv_expert;
    protected FoundService foundService = ManagerFactory.getInstance()
            .getFoundService();
    private LinearLayout ll_top;
    private MyListView coupon_list;
    private CouponAdapter adapter;
    /**
     * Replaced only by refresh and only with a non-empty list; the grid click handler reads it by
     * position.
     */
    List<FoundExpertListItem> expertListItems = new ArrayList<FoundExpertListItem>();
    List<FoundRedPacketsListItem> redPacketsListItems = new ArrayList<FoundRedPacketsListItem>();
    private ImageView iv_coupon_default;

    public FoundFragment() {
        super(R.layout.fragment_found);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setupViews();
    }
    /**
     * 刷新列表
     *
     * @param expertList
     *            专家
     * @param redPackets
     *            红包
     */
    public void refresh(List<FoundExpertListItem> expertList,
                        List<FoundRedPacketsListItem> redPackets) {
        // Focus goes to the top container, and setupViews makes the coupon list unfocusable, so
        // focus stays on the container rather than on the list.
        ll_top.setFocusableInTouchMode(true);
        ll_top.setFocusable(true);
        ll_top.requestFocus();
        // A null or empty expert list leaves both the grid and expertListItems as they were.
        if (expertList != null && expertList.size() > 0) {
            expertListItems = expertList;
            showContents(gv_expert, expertList);
        }
        // With at least one red packet, the list is shown. Otherwise the list is hidden, the
        // default image is shown and the adapter is dropped, so the next non-empty call builds a
        // new one.
        if (redPackets != null && redPackets.size() > 0) {
            redPacketsListItems = redPackets;
            iv_coupon_default.setVisibility(View.GONE);
            coupon_list.setVisibility(View.VISIBLE);
            // The adapter is null again after an empty refresh and is rebuilt here.
            if (adapter == null) {
                adapter = new CouponAdapter(context);
            }
            adapter.setmList(redPackets);
            coupon_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            redPacketsListItems = null;
            coupon_list.setVisibility(View.GONE);
            iv_coupon_default.setVisibility(View.VISIBLE);
            adapter = null;
        }
    }

    /**
     * 组装内容
     *
     * @param gv_expert
     *                  专家
     */
    private void showContents(MyGridView gv_expert,List<FoundExpertListItem> expertList) {
        // Casts the grid's adapter, which only setupViews installs as a FoundExpertAdapter, so
        // this must run after setupViews.
        if (expertList != null && expertList.size() > 0) {
            FoundExpertAdapter adapter = (FoundExpertAdapter) gv_expert.getAdapter();
            adapter.setList(expertList);
            adapter.notifyDataSetChanged();
        }
    }


    private void setupViews() {
        // 初始化控件
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        gv_expert = (MyGridView) findViewById(R.id.gv_expert);
        gv_expert.setAdapter(new FoundExpertAdapter(context));
        iv_coupon_default = (ImageView) findViewById(R.id.iv_coupon_default);
        coupon_list = (MyListView) findViewById(R.id.coupon_list);
        coupon_list.setInScrollViewLong(true);
        coupon_list.setFocusableInTouchMode(false);
        coupon_list.setFocusable(false);
        coupon_list.clearFocus();

        // Built here but attached to the list only by refresh, once red packets exist.
        if (adapter == null) {
            adapter = new CouponAdapter(context);
        }
        coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // The item comes from whichever adapter is attached, and its id selects the coupon
                // screen to open.
                FoundRedPacketsListItem redPacketsListItem = (FoundRedPacketsListItem) adapterView.getAdapter().getItem(position);
                CouponActivity.startActivityForResult(context,redPacketsListItem.getId(),IConstants.RequestCode.REQUEST_ACT_COUPON_LIST);
            }
        });
        gv_expert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                Intent i = new Intent(context, ExpertDetailActivity.class);
                // For example, after refresh with 4 experts, tapping cell 2 sends
                // expertListItems.get(2): the third expert's talentid and thumbnail. This is
                // correct only while the grid shows that same list.
                i.putExtra("id", expertListItems.get(position).getTalentid());
                i.putExtra("pic", expertListItems.get(position).getThumb());
                // REQUEST_FOUND_DETAIL is handled in onActivityResult, which reloads the page data.
                startActivityForResult(i, IConstants.RequestCode.REQUEST_FOUND_DETAIL);
            }
        });
    }

    /**
     * Adapter for the red-packet list; each row holds one banner image.
     */
    private class CouponAdapter extends BaseAdapter {
        private List<FoundRedPacketsListItem> mList;
        private Context mContext;
        private LayoutInflater mInflater;

        public CouponAdapter(Context context) {
            this.mContext = context;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Keeps the given list reference; refresh calls notifyDataSetChanged after the list
         * changes.
         */
        public void setmList(List<FoundRedPacketsListItem> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // mList must be set by setmList before the adapter is attached, as refresh does, or
            // this dereferences null.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, since the items carry no other id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponAdapter.ViewHolder viewHolder;
            // A row view is inflated only when there is none to recycle, and its ImageView is
            // cached in the tag so reused rows skip the lookup.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_redpackets_list_item,parent,false);
                viewHolder.photo = (ImageView)convertView.findViewById(R.id.iv_adapter_item_photo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CouponAdapter.ViewHolder)convertView.getTag();

            }
            // Rebuilt for every row. A missing URL or a failed load shows the default coupon
            // drawable. RGB_565 uses 2 bytes per pixel instead of 4, and EXACTLY_STRETCHED scales
            // the image to fill the target size exactly.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)
                    .showImageOnFail(mContext.getResources().getDrawable(R.drawable.ic_coupon_found_default))
                    .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.ic_coupon_found_default))
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .build();
            // Loads the banner URL for this position into the row's ImageView, using the options
            // above.
            ImageLoader.getInstance().displayImage(mList.get(position).getBannerimg(), viewHolder.photo, options);
            return convertView;
        }

        private class ViewHolder {
            ImageView photo;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only REQUEST_FOUND_DETAIL (expert detail) triggers a reload, and only with RESULT_OK.
        switch (requestCode){
            case IConstants.RequestCode.REQUEST_FOUND_DETAIL:
                if(resultCode == Activity.RESULT_OK){
                    // Experts are requested first; red packets are requested only from inside the
                    // expert success callback, so both results are available when refresh runs.
                    foundService.getExpertList(
                            new HttpNetUtils.HttpJsonRequest<FoundExpertResult>() {
                                @Override
                                public void onSuccess(FoundExpertResult foundExpertResult) {
                                    if (isGetDataSuccess(foundExpertResult)) {
                                        final List<FoundExpertListItem> foundItems = foundExpertResult.getData();
                                        // A null expert list ends the chain, and red packets are
                                        // not requested.
                                        if (foundItems != null) {
                                            foundService.getRedPacketsList(
                                                    new HttpNetUtils.HttpJsonRequest<FoundRedPacketsResult>() {
                                                        @Override
                                                        public void onSuccess(FoundRedPacketsResult redPacketsResult) {
                                                            // If the red-packet request fails or reports no
                                                            // success, refresh is not called, so the newly
                                                            // loaded experts are not shown either.
                                                            if (isGetDataSuccess(redPacketsResult)) {
                                                                List<FoundRedPacketsListItem> redpackets = redPacketsResult.getData();
                                                                // If foundItems is empty, refresh leaves the grid
                                                                // unchanged and updates only the red-packet section.
                                                                refresh(foundItems,redpackets);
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

                                @Override
                                public void onFailed() {
                                    // Expert request failure is only logged; the views keep their
                                    // current data.
                                    Log.d("mmmm","getList onFailed");
                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
