/*
 * Binds a list of MyCouponItem entries into rows that show a small picture, coupon title, validity
 * date, description and check code. The list comes in through setmList and is read by reference in
 * getCount and getView. Rows reuse a ViewHolder kept as the view's tag, so only new rows inflate
 * the layout and look up their views. The rows have no click handling.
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
import com.example.perfectlmc.culturecloud.model.coupon.MyCouponItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * @类描述：我的优惠券 界面 ListViewAdapter
 */
public class CouponListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Must be set through setmList before the adapter is attached, because getCount reads it
	 * directly.
	 */
	private List<MyCouponItem> mList;

	public CouponListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<MyCouponItem> mList) {
		this.mList = mList;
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
		// The position doubles as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row skips inflation and the view lookups and takes its holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_coupon_list_item, parent,
					false);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_adapter_item_photo);
			viewHolder.couponName = (TextView) convertView
					.findViewById(R.id.tv_adapter_item_name);
			viewHolder.peroid = (TextView) convertView
					.findViewById(R.id.tv_adapter_item_peroid);
			viewHolder.bonus = (TextView) convertView
					.findViewById(R.id.tv_bonus_title);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.tv_bonus_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rebuilt on every bind. The head drawable is shown when the picture fails to load or its
		// URI is empty, and images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(mContext.getResources().getDrawable(R.drawable.head))
				.showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.head))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage(mList.get(position).getSmallPic(), viewHolder.photo, options);


		MyCouponItem item = mList.get(position);
		// Every field is set, so a recycled row keeps no earlier coupon's text. An empty date or
		// code leaves its label empty; a null one throws.
		viewHolder.couponName.setText(item.getBonusTitle());
		// A non-empty date is shown after the prefix 有效期：, and a non-empty check code after
		// 优惠券编号:.
		viewHolder.peroid.setText(item.getEventDate().equals("") ? "" : "有效期：" + item.getEventDate());
		viewHolder.bonus.setText(item.getDescription());
		viewHolder.number.setText(item.getCheckCode().equals("") ? "" : "优惠券编号:" + item.getCheckCode());


		return convertView;
	}

	private static class ViewHolder {
		ImageView photo;
		TextView couponName;
		TextView peroid;
		TextView bonus;
		TextView number;
	}

}
