/*
 * Loads the user's coupons once when the screen is created and shows them in a ListView built in
 * code and placed inside an inflated listview_container. An empty result shows a no-data panel in
 * its place. When the result code is -100, the screen logs in with the stored mobile and password
 * and refetches after a successful login; the back image finishes the activity.
 */
package com.example.perfectlmc.culturecloud.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.coupon.MyCouponItem;
import com.example.perfectlmc.culturecloud.model.coupon.MyCouponResult;
import com.example.perfectlmc.culturecloud.ui.adapter.CouponListAdapter;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_hv_left_image;
	private LinearLayout ll_coupon_list;
	private ViewGroup groupCoupon;
	private LinearLayout failViewCoupon;
	private ListView listView;
	private CouponListAdapter adapter;
	/**
	 * Replaced by each usable fetch and shared with the adapter as the same list object.
	 */
	private List<MyCouponItem> mCouponList = new ArrayList<MyCouponItem>();

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycoupon);
		setupViews();
		// Coupons are requested only here, so later resumes show whatever was last loaded.
		startGetCouponList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hv_left_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the current data without sending a new request.
		adapter.notifyDataSetChanged();
	}

	private void setupViews() {
		iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
		listView = new ListView(context);
		ll_coupon_list = (LinearLayout) findViewById(R.id.ll_coupon_list);
		// Inflated without a parent and added to ll_coupon_list. It holds the ListView in its
		// container and provides an ll_nodata panel whose text says there are no coupons.
		View viewcoupon = getLayoutInflater().inflate(
				R.layout.listview_container, null, false);
		groupCoupon = (ViewGroup) viewcoupon.findViewById(R.id.container);

		groupCoupon.addView(listView);
		failViewCoupon = (LinearLayout) viewcoupon.findViewById(R.id.ll_nodata);
		TextView tvFail = (TextView) viewcoupon.findViewById(R.id.tv_fail);// 为失败提示控件设置文字
		tvFail.setText("暂无优惠券");
		ll_coupon_list.addView(viewcoupon);

		adapter = new CouponListAdapter(context);
		listView.setDividerHeight(0);
		iv_hv_left_image.setOnClickListener(this);

	}

	/**
	 * 获取我的优惠券列表
	 */
	public void startGetCouponList() {
		showProgressDialog();
		couponService.getMyCouponList(new HttpNetUtils.HttpJsonRequest<MyCouponResult>() {

			@Override
			public void onSuccess(MyCouponResult couponResult) {
				if (isGetDataSuccess(couponResult)) {
					mCouponList = couponResult.getData();
					// A non-empty list is attached and shown. Null or empty data clears the
					// adapter with null and shows the no-data panel instead.
					if (mCouponList != null && mCouponList.size() > 0) {
						adapter.setmList(mCouponList);
						listView.setAdapter(adapter);
						groupCoupon.setVisibility(View.VISIBLE);
						failViewCoupon.setVisibility(View.GONE);
					} else {
						adapter.setmList(null);
						groupCoupon.setVisibility(View.GONE);
						failViewCoupon.setVisibility(View.VISIBLE);
					}
				} else {
					// Code -100 causes a login with the mobile and password from
					// sharedPreferencesManager, and a successful login repeats startGetCouponList,
					// which shows the progress dialog again. Other failing codes leave the views
					// unchanged.
					if (couponResult.getCode() == -100) {
						accountsService.login(
								sharedPreferencesManager.getMobile(),
								sharedPreferencesManager.getPwd(),
								new HttpNetUtils.HttpJsonRequest<LoginResult>() {
									@Override
									public void onSuccess(LoginResult result) {
										if (isGetDataSuccess(result)) {
											startGetCouponList();
										}
									}

									@Override
									public void onFailed() {

									}

									@Override
									public void onFinished() {

									}
								});
					}
				}

			}

			@Override
			public void onFailed() {
			}

			@Override
			public void onFinished() {
				// Closes the progress dialog opened when this request began.
				dismissProgressDialog();
			}
		});
	}
}
