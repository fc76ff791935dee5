/*
 * Binds a list of art orders to list rows showing the creation time, order code, picture, art
 * name, venue name and price. Unlike the order adapter, it reads no status from the item, so every
 * row shows the same fixed success text in green. Data comes in through setmList before the list
 * view queries getCount, and rows are recycled through a ViewHolder stored as the view tag.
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
import com.example.perfectlmc.culturecloud.model.myart.ArtListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ArtListAdapter extends BaseAdapter {

	private List<ArtListItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Stores the caller's list itself, so the adapter always reads the current contents.
	 */
	public void setmList(List<ArtListItem> mList) {
		this.mList = mList;
	}

	public ArtListAdapter(Context context) {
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
		// Position stands in as the id, so ids shift if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Fresh rows are inflated without attaching to the parent, and their seven children are
		// cached in the holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_art_list_item,
					parent, false);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.tv_art_time);
			viewHolder.orderNumber = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			viewHolder.orderStatus = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_adapter_item_photo);
			viewHolder.orderName = (TextView) convertView
					.findViewById(R.id.tv_adapter_art_item_name);
			viewHolder.venueName = (TextView) convertView
					.findViewById(R.id.tv_adapter_venue_item_name);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.tv_adapter_item_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The head drawable covers empty URLs and failed loads, and RGB_565 keeps each decoded
		// bitmap at two bytes per pixel.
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
		ArtListItem data = mList.get(position);
		// Every field is set, so a recycled row keeps no earlier order's text. An empty order code
		// leaves the label empty; a null one throws.
		viewHolder.time.setText(data.getCreatedatetime());
		viewHolder.orderNumber.setText(data.getOrdercode().equals("") ? "" : "订单号：" + data.getOrdercode());
		// The status text and its color are both fixed and set on every bind, so a recycled row
		// cannot keep a stale status.
		viewHolder.orderStatus.setText("支付成功");
		viewHolder.orderStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
		viewHolder.orderName.setText(data.getArtname());
		viewHolder.venueName.setText(data.getName());
		viewHolder.money.setText(data.getPrice());
		return convertView;
	}

	/**
	 * Holds the row's child views so that binding does no view lookups.
	 */
	private static class ViewHolder {
		TextView time;
		ImageView photo;
		TextView orderName;
		TextView venueName;
		TextView orderStatus;
		TextView orderNumber;
		TextView money;
	}
}
