/*
 * Binds a list of ExpertListItem entries into rows that show a thumbnail, name, star count,
 * recommendation count and a content label. The list is given through setmList and read by
 * reference in getCount and getView. Rows are recycled with a ViewHolder kept as the view's tag,
 * and each bind refills every field so no text carries over between rows. The rows have no click
 * handling.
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
import com.example.perfectlmc.culturecloud.model.myexpert.ExpertListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ExpertListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Must be set through setmList before the adapter is attached, since getCount reads it
	 * directly.
	 */
	private List<ExpertListItem> mList;

	public ExpertListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<ExpertListItem> mList) {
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
		// The position doubles as the id, so ids shift when entries before it change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row inflates the layout and finds its views; a recycled one reads its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_expert_list_item, parent,
					false);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_adapter_item_photo);
			viewHolder.expertName = (TextView) convertView
					.findViewById(R.id.tv_adapter_expert_name);
			viewHolder.collectionSum = (TextView) convertView
					.findViewById(R.id.tv_collection_sum);
			viewHolder.recommendSum = (TextView) convertView
					.findViewById(R.id.tv_recommend_sum);
			viewHolder.labelContent = (TextView) convertView
					.findViewById(R.id.tv_adapter_label_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rebuilt on every bind. The head drawable stands in when the thumbnail fails or its URI
		// is empty, and images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(mContext.getResources().getDrawable(R.drawable.head))
				.showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.head))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage(mList.get(position).getThumb(), viewHolder.photo, options);


		ExpertListItem item = mList.get(position);
		// Every field is set, so a recycled row keeps no earlier expert's text.
		viewHolder.expertName.setText(item.getName());
		// A negative count shows nothing, while 0 is shown as "0". Appending "" turns the number
		// into text, so 5 becomes "5".
		viewHolder.collectionSum.setText(item.getStars() >= 0 ? item.getStars() + "" : "");
		// With 3 recommendations the label reads 3条推荐.
		viewHolder.recommendSum.setText(item.getRecommendcount() >= 0 ? item.getRecommendcount() + "条推荐" : "");
		viewHolder.labelContent.setText(item.getContent());


		return convertView;
	}

	private static class ViewHolder {
		ImageView photo;
		TextView expertName;
		TextView collectionSum;
		TextView recommendSum;
		TextView labelContent;
	}

}
