/*
 * Binds a list of collected activities to list rows, one row per ActivityCollectionListItem, each
 * showing a small picture, title, venue name and time. The owning screen hands in the list through
 * setmList, and must do so before the list view asks for a count, because getCount reads mList
 * directly. getView inflates a row only when the list view has none to recycle. It caches the
 * row's child views in a ViewHolder stored as the row's tag, then loads the picture through the
 * shared ImageLoader and fills the texts.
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
import com.example.perfectlmc.culturecloud.model.myactivitycollection.ActivityCollectionListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ActivityCollectionListAdapter extends BaseAdapter {

	private List<ActivityCollectionListItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes to that list appear
	 * once the list view is told to redraw.
	 */
	public void setmList(List<ActivityCollectionListItem> mList) {
		this.mList = mList;
	}

	public ActivityCollectionListAdapter(Context context) {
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
		// The id is just the position, so it does not follow an item if the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle. The row is inflated with
		// attachToRoot false, so the parent's layout params apply without the row being added
		// twice, and each child is looked up once.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.adapter_activity_collection_list_item, parent,
					false);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_adapter_item_photo);
			viewHolder.orderName = (TextView) convertView
					.findViewById(R.id.tv_adapter_order_item_name);
			viewHolder.venueName = (TextView) convertView
					.findViewById(R.id.tv_adapter_venue_item_name);
			viewHolder.period = (TextView) convertView
					.findViewById(R.id.tv_adapter_item_peroid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The options are rebuilt for every row. The head drawable stands in when the URL is empty
		// or the load fails, and RGB_565 uses two bytes per pixel instead of the four of
		// ARGB_8888.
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
		// displayImage runs on every bind, recycled rows included, so the photo view is pointed at
		// the current item's URL and not at the one it showed before.
		ImageLoader.getInstance().displayImage(
				mList.get(position).getSmallpic(), viewHolder.photo, options);

		ActivityCollectionListItem data = mList.get(position);
		// Every field is set, so a recycled row keeps no earlier activity's text.
		viewHolder.orderName.setText(data.getTitle());
		viewHolder.venueName.setText(data.getVenuesname());
		viewHolder.period.setText(data.getTime());
		return convertView;
	}

	/**
	 * Holds the row's child views, so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	private static class ViewHolder {
		ImageView photo;
		TextView orderName;
		TextView venueName;
		TextView period;
	}
}
