/*
 * Binds a list of CommentListItem entries into rows that show a picture, title, address, date
 * span, interest count and a nested list of that item's comments. The caller hands a list to
 * setmList, and the ListView then calls getCount and getView, which read that list by reference.
 * Tapping a row opens CommonActDetailActivity for the item's id. Rows are recycled through a
 * ViewHolder stored as the view's tag, so every bind sets each field again.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.model.CommentItem;
import com.example.perfectlmc.culturecloud.model.CommentListItem;
import com.example.perfectlmc.culturecloud.ui.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * @类描述：我的评论 界面 ListViewAdapter
 */
public class CommentListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference and read on every call. It must be set through setmList before the adapter
	 * is attached, since getCount reads it directly.
	 */
	private List<CommentListItem> mList;

	public CommentListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<CommentListItem> mList) {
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
		// The position doubles as the id, so an item's id shifts when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_comment_list_item,
					parent, false);
			viewHolder.ll_item_comment = (LinearLayout) convertView
					.findViewById(R.id.ll_item_comment);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_adapter_item_photo);
			viewHolder.commentName = (TextView) convertView
					.findViewById(R.id.tv_adapter_item_name);
			viewHolder.venueName = (TextView) convertView
					.findViewById(R.id.tv_adapter_venue_item_name);
			viewHolder.peroid = (TextView) convertView
					.findViewById(R.id.tv_adapter_item_peroid);
			viewHolder.favor = (TextView) convertView
					.findViewById(R.id.tv_adapter_favor_item_name);

			viewHolder.my_comment_list = (MyListView) convertView
					.findViewById(R.id.my_comment_list);
			viewHolder.my_comment_list.setInScrollViewLong(true);
			// A divider height of 0 leaves no gap between the nested comment rows.
			viewHolder.my_comment_list.setDividerHeight(0);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The options are rebuilt on every bind. The head drawable stands in when the picture
		// fails to load or its URI is empty, and loaded images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(mContext.getResources().getDrawable(R.drawable.head))
				.showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.head))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage(mList.get(position).getFirstPic(), viewHolder.photo, options);

		viewHolder.commentName.setText(mList.get(position).getTitle());
		viewHolder.venueName.setText(mList.get(position).getAddress());
		// Only the text before the first space of each datetime is kept, so a value like "A B"
		// becomes "A". The start and end parts are then joined with 至. A null datetime throws
		// here.
		String start = mList.get(position).getStartDatetime()
				.split(" ")[0];
		String end = mList.get(position).getEndDatetime()
				.split(" ")[0];
		String peroid = start + "至" + end;
		viewHolder.peroid.setText(peroid);
		String favorNum = mList.get(position).getAttentionedNum();
		viewHolder.favor.setText(favorNum + "人感兴趣");


		List<CommentItem> commentItems = mList.get(position).getCommentList();
		// A nested adapter is created only when the item has at least one comment; otherwise a
		// recycled row's nested list is emptied.
		if(commentItems != null && commentItems.size() > 0){
			MyCommentAdapter commentAdapter = new MyCommentAdapter(
					mContext, commentItems);
			viewHolder.my_comment_list
					.setAdapter(commentAdapter);
		} else {
			viewHolder.my_comment_list.setAdapter(null);
		}


		// A new listener is set on every bind, so a recycled row opens the item at its current
		// position. mList is read when the row is tapped, not when it is bound.
		viewHolder.ll_item_comment
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommentListItem commentListItem = mList.get(position);
						Intent intent = new Intent(
								mContext,
								CommonActDetailActivity.class);
						// The detail activity receives the item's id under the key actId.
						intent.putExtra("actId", commentListItem.getId());
						mContext.startActivity(intent);
					}
				});

		return convertView;
	}

	private static class ViewHolder {
		LinearLayout ll_item_comment;
		ImageView photo;
		TextView commentName;
		TextView venueName;
		TextView peroid;
		TextView favor;

        //评论
		MyListView my_comment_list;

	}

}
