/*
 * Binds a list of the user's appointments to list rows showing the booking code, status text,
 * picture, art name, venue name and appointment time, plus a purchase label. Data arrives through
 * setmList, which must be called before the list view asks for getCount. getView recycles rows
 * through a ViewHolder held in the view tag and loads the picture with the shared ImageLoader. It
 * then sets the status color and the purchase label's visibility from the numeric status, while
 * the status text comes from a separate string field.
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
import com.example.perfectlmc.culturecloud.model.myappointment.AppointmentListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AppointmentListAdapter extends BaseAdapter {

	private List<AppointmentListItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list by reference, not as a copy.
	 */
	public void setmList(List<AppointmentListItem> mList) {
		this.mList = mList;
	}

	public AppointmentListAdapter(Context context) {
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
		// Position is returned as the id, so it is not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh row is inflated, and its holder is looked up here, tv_purchase included.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.adapter_appointment_list_item, parent, false);
			viewHolder.appointmentNumber = (TextView) convertView
					.findViewById(R.id.tv_appointment_number);
			viewHolder.appointmentStatus = (TextView) convertView
					.findViewById(R.id.tv_appointment_status);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_adapter_item_photo);
			viewHolder.appointmentName = (TextView) convertView
					.findViewById(R.id.tv_adapter_appointment_item_name);
			viewHolder.venueName = (TextView) convertView
					.findViewById(R.id.tv_adapter_venue_item_name);
			viewHolder.peroid = (TextView) convertView
					.findViewById(R.id.tv_adapter_item_peroid);
			viewHolder.tv_purchase = (TextView) convertView.findViewById(R.id.tv_purchase);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Per-row options: head drawable for an empty URL or a failed load, stretched to the view
		// size, with EXIF orientation applied.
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
				mList.get(position).getSmallimgurl(), viewHolder.photo,
				options);
		AppointmentListItem data = mList.get(position);
		// Every field is set, so a recycled row keeps no earlier appointment's text. An empty
		// booking code leaves the label empty; a null one throws.
		viewHolder.appointmentNumber.setText(data.getBookingcode().equals("") ? "" : "预约号：" + data.getBookingcode());
		// The status text comes from getOrderstatus, while the color and visibility below come
		// from getStatus; the two fields are read independently.
		viewHolder.appointmentStatus.setText(data.getOrderstatus());
		viewHolder.appointmentName.setText(data.getArtname());
		viewHolder.peroid.setText(data.getAppointmenttime());
		viewHolder.venueName.setText(data.getName());
		
		// Only status 3 shows tv_purchase. Every other status hides it. Each of these branches sets
		// both the color and the visibility, because a recycled row may arrive with the button
		// visible.
		if (data.getStatus() == 3) {  // 1 已预约，2 未到现场，3 已到现场，4 已取消
			viewHolder.appointmentStatus.setTextColor(mContext.getResources().getColor(
					R.color.text_color_green));
			viewHolder.tv_purchase.setVisibility(View.VISIBLE);
		} else if (data.getStatus() == 2) {
			viewHolder.appointmentStatus.setTextColor(mContext.getResources().getColor(
					R.color.bg_yellow));
			viewHolder.tv_purchase.setVisibility(View.GONE);
		} else {  // 1 and 4 (and any other) keep the layout's color
			viewHolder.appointmentStatus.setTextColor(mContext.getResources().getColor(
					R.color.act_detail_sub_title));
			viewHolder.tv_purchase.setVisibility(View.GONE);
		}
		viewHolder.tv_purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views, so findViewById runs once per inflated row.
	 */
	private static class ViewHolder {
		ImageView photo;
		TextView appointmentName;
		TextView venueName;
		TextView appointmentStatus;
		TextView appointmentNumber;
		TextView peroid;
		TextView tv_purchase;
	}
}
