/*
 * Binds a list of the user's orders to list rows showing the order code, status text, picture,
 * title, address, date and price. Data comes in through setmList, which must run before the list
 * view queries getCount, and rows are recycled through a ViewHolder kept as the view tag. The only
 * logic beyond copying fields is the status color. getView picks it from the pair of order type
 * and order status, after first resetting it so that a recycled row never carries over the
 * previous order's color.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

	private List<ActivityListItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Stores the caller's list by reference; the adapter reads it live on every getCount and
	 * getView.
	 */
	public void setmList(List<ActivityListItem> mList) {
		this.mList = mList;
	}

	public ActivityListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and looks up the seven child views only for a fresh row; recycled rows reuse
		// the holder from their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.adapter_activity_list_item, parent, false);
			viewHolder.orderNumber = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			viewHolder.orderStatus = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_adapter_item_photo);
			viewHolder.orderName = (TextView) convertView
					.findViewById(R.id.tv_adapter_order_item_name);
			viewHolder.venueName = (TextView) convertView
					.findViewById(R.id.tv_adapter_venue_item_name);
			viewHolder.peroid = (TextView) convertView
					.findViewById(R.id.tv_adapter_item_peroid);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.tv_adapter_item_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The head drawable is shown for an empty URL or a failed load, and the images are cached
		// in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(
						mContext.getResources().getDrawable(R.drawable.head))
				.showImageForEmptyUri(
						mContext.getResources().getDrawable(R.drawable.head))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage(
				mList.get(position).getSmallpic(), viewHolder.photo, options);
		// The image call above already looked up this same position; from here on every field
		// reads from this one item.
		ActivityListItem data = mList.get(position);
		// Every field is set, so a recycled row keeps no earlier order's text. An empty order code
		// leaves the label empty; a null one throws.
		viewHolder.orderNumber.setText(data.getOrdercode().equals("") ? "" : "订单号：" + data.getOrdercode());
		viewHolder.orderStatus.setText(data.getOrderstatusdesc());
		viewHolder.orderName.setText(data.getTitle());
		viewHolder.venueName.setText(data.getAddress());
		viewHolder.peroid.setText(data.getDate());
		viewHolder.money.setText(data.getPrice());
		// The same orderstatus value means different things under different types. For example, 2
		// is green under type 0 but gets the sub-title color under type 2, so type must be checked
		// first. A pair no branch names keeps the layout's sub-title color.
		viewHolder.orderStatus.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
		// Worked case: type 0 with status 3 turns red, while type 0 with status 5 matches no inner
		// branch and stays at the sub-title color just set.
		if (data.getType() == 0) { // 订单类型  0:待支付   1、3:待审核 最终审核不通过 2、最终审核通过待使用   4订单未待排座位  
			if (data.getOrderstatus() == 1 || data.getOrderstatus() == 3) {
				viewHolder.orderStatus.setTextColor(mContext.getResources().getColor(
						R.color.detail_red));
			} else if (data.getOrderstatus() == 2) {
				viewHolder.orderStatus.setTextColor(mContext.getResources().getColor(
						R.color.detail_green));
			} else if (data.getOrderstatus() == 4) {
				viewHolder.orderStatus.setTextColor(mContext.getResources().getColor(
						R.color.act_detail_sub_title));
			}
		} else if (data.getType() == 1 || data.getType() == 3 || data.getType() == 4) {  // 已支付日程订单
			if (data.getOrderstatus() == 2) {    // 已支付日程订单 ：0 已预订  1已取票  2 已过期   3 已出票 4 未分配座位
				viewHolder.orderStatus.setTextColor(mContext.getResources().getColor(
						R.color.detail_green));
			}
		} else if (data.getType() == 2) {  // 已支付普通活动订单 0:待审核 1待使用 2已过期
			if (data.getOrderstatus() == 0) {
				viewHolder.orderStatus.setTextColor(mContext.getResources().getColor(
						R.color.detail_red));
			} else if (data.getOrderstatus() == 1) {
				viewHolder.orderStatus.setTextColor(mContext.getResources().getColor(
						R.color.detail_green));
			} else if (data.getOrderstatus() == 2) {
				viewHolder.orderStatus.setTextColor(mContext.getResources().getColor(
						R.color.act_detail_sub_title));
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so each bind only sets text and color, with no view lookups.
	 */
	private static class ViewHolder {
		ImageView photo;
		TextView orderName;
		TextView venueName;
		TextView orderStatus;
		TextView orderNumber;
		TextView peroid;
		TextView money;
	}
}
