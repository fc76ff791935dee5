/*
 * Shows a list of coupons the user can choose from, with at most one check box ticked at a time.
 * The selection is a single index, checkedPosition, which the caller reads and writes. onBindView
 * ticks the row whose position equals that index and clears every other row, so binding alone
 * keeps the single choice in step with recycled rows. Inflating a row and building its holder are
 * split into the CommonAdapter hooks getConvertView and createViewHolder.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.coupon.CouponChoiceItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class ChoiceCouponAdapter extends CommonAdapter<CouponChoiceItem, ChoiceCouponAdapter.ViewHolder> {

	/**
	 * -1 matches no row, since positions start at 0, so no coupon is ticked until
	 * setCheckedPosition gets a real index.
	 */
	private int checkedPosition = -1;  // 选中的位置, 默认不选中

	public ChoiceCouponAdapter(Context context) {
		super(context);
	}

	public ChoiceCouponAdapter(Context context, List<CouponChoiceItem> dataList) {
		super(context, dataList);
	}

	public ChoiceCouponAdapter(Context context, CouponChoiceItem[] dataList) {
		super(context, dataList);
	}

	public int getCheckedPosition() {
		return checkedPosition;
	}

	/**
	 * Only stores the index. Rows show the new tick the next time onBindView runs for them, so the
	 * caller must make the visible rows rebind.
	 */
	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
	}

	@Override
	public View getConvertView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.adapter_choice_coupon_item, parent, false);
	}

	@Override
	public ViewHolder createViewHolder(View convertView) {
		return new ViewHolder(convertView);
	}

	@Override
	public void onBindView(ViewHolder holder, final int position) {
		final CouponChoiceItem data = getItem(position);
		// Both branches set the box, because a recycled row may still show the tick from the
		// coupon it held before.
		if (checkedPosition == position) {
			holder.cbCouponCheck.setChecked(true);
		} else {
			holder.cbCouponCheck.setChecked(false);
		}
		// The check code and the time are inserted into formatted string resources rather than
		// shown raw.
		holder.tvCouponCode.setText(mContext.getResources().getString(R.string.coupon_code, data.getCheckCode()));
		holder.tvCouponTitle.setText(data.getTitle());
		holder.tvCouponAct.setText(data.getDescription());
		holder.tvCouponTime.setText(mContext.getResources().getString(R.string.coupon_time, data.getTime()));
		
	}

	@Override
	public boolean isShowEmptyView() {
		return true;
	}

	/**
	 * Looks up the five child views once, when the holder is built for a newly inflated row.
	 */
	public static class ViewHolder extends CommonViewHolder {
		private CheckBox cbCouponCheck;
		private TextView tvCouponCode;
		private TextView tvCouponTitle;
		private TextView tvCouponAct;
		private TextView tvCouponTime;

		public ViewHolder(View itemView) {
			super(itemView);
			cbCouponCheck = (CheckBox) findViewById(R.id.cb_coupon_check);
			tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);
			tvCouponTitle = (TextView) findViewById(R.id.tv_coupon_title);
			tvCouponAct = (TextView) findViewById(R.id.tv_coupon_act);
			tvCouponTime = (TextView) findViewById(R.id.tv_coupon_time);
		}
	}
}
