/*
 * Lets the user pick at most one coupon from a caller-supplied list and returns the choice as an
 * activity result. The static helper packs the list and price into the intent, and doOnCreate
 * reads them back. It builds the list view only when the list arrived; otherwise it finishes at
 * once. Row taps move the adapter's checked position, and the submit button turns that position
 * into the result intent.
 */
package com.example.perfectlmc.culturecloud.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.model.coupon.CouponChoiceItem;
import com.example.perfectlmc.culturecloud.ui.adapter.ChoiceCouponAdapter;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class ChoiceCouponActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = ChoiceCouponActivity.class.getSimpleName();

    public static final String COUPON_LIST = "couponList";
    public static final String ACT_PRICE = "actPrice";
    public static final String SELECTED_COUPON = "selectedCoupon";


    private List<CouponChoiceItem> couponList;
    private double actPrice;

    private Button btnSubmit;

    private ListView lvCoupon;
    private ChoiceCouponAdapter adapter;


    /**
     * The context must be an Activity because it is cast to one to start for a result. The list is
     * cast to Serializable, so its runtime type must implement it.
     */
    public static void startActivityForResult(Context context, List<CouponChoiceItem> couponList, double price, int requestCode) {
        Intent intent = new Intent(context, ChoiceCouponActivity.class);
        intent.putExtra(COUPON_LIST, (Serializable) couponList);
        intent.putExtra(ACT_PRICE, price);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_coupon);
        initIntent();
        // A missing list makes initIntent call finish. View setup is then skipped so nothing
        // touches the null list.
        if (couponList != null) {
            setupView();
        }
    }

    private void initIntent() {
        couponList = (List<CouponChoiceItem>) getIntent().getSerializableExtra(COUPON_LIST);
        actPrice = getIntent().getDoubleExtra(ACT_PRICE, 0);
        if (couponList == null) {
            ToastUtils.showShort(context, "参数错误");
            finish();
        }
    }

    private void setupView() {
        findViewById(R.id.ib_hv_left_image).setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        lvCoupon = (ListView) findViewById(R.id.lv_coupon);

        adapter = new ChoiceCouponAdapter(context, couponList);
        lvCoupon.setAdapter(adapter);
        lvCoupon.setOnItemClickListener(this);

        // With an empty list the submit button is hidden, leaving only the back arrow, which
        // returns RESULT_CANCELED.
        if (couponList.size() == 0) {
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_hv_left_image:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_submit:
                // A checked position of -1 means no row was picked. This still returns RESULT_OK,
                // just without the SELECTED_COUPON extra, so the caller tells "no coupon" from
                // "cancelled" by the missing extra.
                if (adapter.getCheckedPosition() != -1) {
                    CouponChoiceItem item = adapter.getItem(adapter.getCheckedPosition());
                    Intent intent = new Intent();
                    intent.putExtra(SELECTED_COUPON, item);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the adapter's single checked position changes. notifyDataSetChanged redraws the
        // rows so they reflect the new position.
        adapter.setCheckedPosition(position);
        adapter.notifyDataSetChanged();
    }
}
