/*
 * Binds a list of MasterListItem entries into rows that show a picture, a name and a title. The
 * list arrives through setmList and is read by reference in getCount and getView. Rows reuse a
 * ViewHolder kept as the view's tag, so only a new row inflates the layout and looks up its three
 * views. The rows have no click handling.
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
import com.example.perfectlmc.culturecloud.model.mymaster.MasterListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MasterListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Must be set through setmList before the adapter is attached, because getCount reads it
	 * directly.
	 */
	private List<MasterListItem> mList;

	public MasterListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<MasterListItem> mList) {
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
		// A recycled row skips inflation and takes its holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_master_list_item, parent,
					false);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_adapter_item_photo);
			viewHolder.masterName = (TextView) convertView
					.findViewById(R.id.tv_adapter_order_item_name);
			viewHolder.labelName = (TextView) convertView
					.findViewById(R.id.tv_adapter_label_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rebuilt on every bind. The head drawable stands in when the picture fails to load or its
		// URI is empty, and images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(mContext.getResources().getDrawable(R.drawable.head))
				.showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.head))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		// The picture comes from the entry's master image URI.
		ImageLoader.getInstance().displayImage(mList.get(position).getMasterimage(), viewHolder.photo, options);


		MasterListItem item = mList.get(position);
		// Both fields are set, so a recycled row keeps no earlier item's name or title.
		viewHolder.masterName.setText(item.getMastername());
		viewHolder.labelName.setText(item.getMastertitle());




		return convertView;
	}

	private static class ViewHolder {
		ImageView photo;
		TextView masterName;
		TextView labelName;
	}

}
