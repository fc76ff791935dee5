/*
 * Builds rows that each hold a swipeable pager of pictures with a row of dot indicators beneath
 * it. Tapping a page opens ShowBigImageActivity with up to three strings from the adapter's list.
 * The list, set through setmList, fixes the row count, while the pages come from a fixed drawable
 * array, so every row shows the same five pages. Each bind rebuilds the pages, the dots and the
 * pager's adapter, and a page-change listener keeps the dots and the holder's current index in
 * step.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.ShowBigImageActivity;
import com.example.perfectlmc.culturecloud.ui.SmartViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private Boolean isExhibit;
	private List<String> mList;

	public MyListViewAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The list is kept by reference and must be set before the adapter is attached. Tapping a page
	 * also reads its first three entries (or fewer, if it holds fewer).
	 */
	public void setmList(List<String> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// Rows follow the list size, but the pages inside each row do not depend on the position.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// Inflated with no parent, so layout params declared on the item layout's root are not
			// applied.
			convertView = mInflater.inflate(
					R.layout.detail_derivative_item_layout, null, false);
			viewHolder.viewPager = (SmartViewPager) convertView.findViewById(R.id.guidePages);
			viewHolder.viewGroup = (LinearLayout) convertView.findViewById(R.id.viewGroup);
			viewHolder.derivate_item_name = (TextView) convertView.findViewById(R.id.derivate_item_name);
			viewHolder.derivate_item_addition = (TextView) convertView.findViewById(R.id.derivate_item_addition);
			viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.tv_desc_full = (TextView) convertView.findViewById(R.id.tv_desc_full);
			viewHolder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
			viewHolder.iv_appointment = (ImageView)convertView.findViewById(R.id.iv_appointment);
			viewHolder.tv_appointment = (TextView)convertView.findViewById(R.id.tv_appointment);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The final copy lets the page-change listener reach this row's holder.
		final ViewHolder holder = viewHolder;
		// Five entries, all the same drawable; the array length sets both the page count and the
		// dot count.
		int[] img = {R.drawable.icon_my_setting,
				R.drawable.icon_my_setting,
				R.drawable.icon_my_setting,
				R.drawable.icon_my_setting,
				R.drawable.icon_my_setting};
		final ArrayList<View> pageViews = new ArrayList<>();
		// One page hides the dots and more than one shows them. An empty array would leave the
		// visibility as the recycled row had it.
		if (img.length == 1) {
			viewHolder.viewGroup.setVisibility(View.GONE);
		} else if (img.length > 1) {
			viewHolder.viewGroup.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < img.length; i++) {
			// Each page is an image stretched with FIT_XY inside a LinearLayout that fills the
			// page.
			LinearLayout layout = new LinearLayout(mContext);
			ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(img[i]);
			layout.addView(iv, ltp);
			pageViews.add(layout);
			// The listener reads mList when tapped, so the launched screen sees the list as it is
			// then.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> list = new ArrayList<String>();

					// Copies entries 0 to 2 of mList, or all of a shorter list.
					for(int m=0; m<3 && m<mList.size();m++){
						list.add(mList.get(m));
					}
					Intent intent = new Intent(mContext, ShowBigImageActivity.class);
					intent.putStringArrayListExtra("images", list);
					mContext.startActivity(intent);

				}
			});

		}
		if (viewHolder.imageViews != null) {
			viewHolder.imageViews = null;
		}
		// The indicator array is sized to this bind's pages and replaces the one from the previous
		// row.
		viewHolder.imageViews = new ImageView[pageViews.size()];
		// Old dots are cleared before new ones are added, or a recycled row would gain another set
		// on each bind.
		viewHolder.viewGroup.removeAllViews();
		// A recycled holder keeps the selected page from the row it showed before. The new
		// adapter set below puts the pager back on page 0, so the value is reset to 0.
		viewHolder.current = 0;
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			// Each dot is 15 by 10 pixels with 5 pixels of left padding.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 10));
			imageView.setPadding(5, 0, 0, 0);
			viewHolder.imageViews[i] = imageView;

			if (i == viewHolder.current) {
				viewHolder.imageViews[i]
						.setImageResource(R.drawable.indicator_selected);
			} else {
				viewHolder.imageViews[i]
						.setImageResource(R.drawable.indicator_unselected);
			}
			viewHolder.viewGroup.addView(viewHolder.imageViews[i]);
		}

		// A fresh GuidePageAdapter over this bind's pages replaces the one left from the previous
		// row.
		holder.viewPager.setAdapter(new GuidePageAdapter(mContext, pageViews));

		// setOnPageChangeListener holds a single listener, so this replaces the one set on the
		// previous bind.
		holder.viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// With five pages, selecting page 2 sets current to 2, marks dot 2 as
						// selected and dots 0, 1, 3 and 4 as unselected.
						holder.current = position;
						for (int i = 0; i < pageViews.size(); i++) {
							if (i == holder.current) {
								holder.imageViews[i]
										.setImageResource(R.drawable.indicator_selected);
							} else {
								holder.imageViews[i]
										.setImageResource(R.drawable.indicator_unselected);
							}
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

		return convertView;
	}

	private static class ViewHolder {
		SmartViewPager viewPager;
		LinearLayout viewGroup;
		TextView derivate_item_name;
		TextView derivate_item_addition;
		TextView tv_desc;
		TextView tv_desc_full;
		ImageView iv_expand;
		ImageView iv_appointment;
		TextView tv_appointment;
		/**
		 * Rebuilt on every bind, with one dot per page.
		 */
		ImageView[] imageViews;
		/**
		 * Index of the selected page; getView resets it to 0 and onPageSelected updates it.
		 */
		int current = 0;

	}

}
