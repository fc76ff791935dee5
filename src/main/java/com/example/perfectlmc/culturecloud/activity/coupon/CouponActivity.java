/*
 * Shows a swipeable pager of coupons fetched from the coupon service, with a circle indicator, and
 * opens on the coupon whose id the caller passed. startActivityForResult packs that id into the
 * intent, and doOnCreate reads it, binds pager, adapter and indicator, then requests the list.
 * Each successful load replaces the adapter's list and jumps to the index the adapter reports for
 * couponId. A RESULT_OK for REQUEST_ACT_COUPON_RESULT runs the same load again.
 */
package com.example.perfectlmc.culturecloud.activity.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.perfectlmc.culturecloud.BaseFragmentActivity;
import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.coupon.CouponResult;
import com.example.perfectlmc.culturecloud.ui.adapter.CouponViewPagerAdapter;
import com.example.perfectlmc.culturecloud.ui.view.HackyViewPager;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class CouponActivity extends BaseFragmentActivity implements View.OnClickListener {
  public static final String COUPON_ID = "couponId";
  private long couponId = 0L;

  private CircleIndicator indicator;
  private HackyViewPager vpCoupon;

  private CouponViewPagerAdapter adapter;

  /**
   * The context is cast to Activity, so the caller must pass an Activity for the result to come
   * back to it.
   */
  public static void startActivityForResult(Context context, long couponId, int requestCode) {
    Intent intent = new Intent(context, CouponActivity.class);
    intent.putExtra(COUPON_ID, couponId);
    ((Activity)context).startActivityForResult(intent, requestCode);
  }

  @Override
  protected void doOnCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_coupon);
    initIntent();
    setupView();
    startGetData();
  }

  private void initIntent() {
    // When no id extra is present, couponId falls back to 0.
    couponId = getIntent().getLongExtra(COUPON_ID, 0L);
  }

  private void setupView() {
    findViewById(R.id.ib_hv_left_image).setOnClickListener(this);
    findViewById(R.id.btn_coupon_rules).setOnClickListener(this);
    vpCoupon = (HackyViewPager) findViewById(R.id.vp_coupon);
    indicator = (CircleIndicator) findViewById(R.id.indicator);

    adapter = new CouponViewPagerAdapter(getSupportFragmentManager());
    // The adapter starts with an empty list, so the pager and indicator can be bound before the
    // data arrives; the indicator's observer redraws its dots when it does.
    adapter.setList(new ArrayList<>());
    vpCoupon.setAdapter(adapter);
    indicator.setViewPager(vpCoupon);
    adapter.registerDataSetObserver(indicator.getDataSetObserver());
  }

  private void startGetData() {
    // The progress dialog shown here is dismissed in onFinished.
    showProgressDialog();

    ManagerFactory.getInstance().getCouponService().getCouponList(new HttpNetUtils.HttpJsonRequest<CouponResult>() {
      @Override
      public void onSuccess(CouponResult model) {
        // When the response does not pass isGetDataSuccess, the server's message is shown as a
        // short toast and the current pages stay.
        if (isGetDataSuccess(model)) {
          adapter.setList(model.getData());
          adapter.notifyDataSetChanged();
          // The jump runs after notifyDataSetChanged so that the pager already knows the new page
          // count when it moves to the coupon's index.
          vpCoupon.setCurrentItem(adapter.getIndex(couponId));
        } else {
          ToastUtils.showShort(context, model.getMsg());
        }
      }

      @Override
      public void onFailed() {

      }

      @Override
      public void onFinished() {
        dismissProgressDialog();
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ib_hv_left_image:
        finish();
        break;
      case R.id.btn_coupon_rules:
        // The rules screen is started as a plain activity, so it returns no result here.
        CouponRulesActivity.startActivity(context);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK with REQUEST_ACT_COUPON_RESULT reloads the coupon list; other results are ignored.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case IConstants.RequestCode.REQUEST_ACT_COUPON_RESULT:
          startGetData();
          break;
      }
    }
  }
}
