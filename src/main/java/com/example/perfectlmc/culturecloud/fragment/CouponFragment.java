/*
 * Shows the details of one coupon and opens the coupon result screen when its button is pressed.
 * The coupon arrives through newInstance as a serialized fragment argument, is read back in
 * onCreate and is used to fill the text views when the base class calls doOnCreate.
 */
package com.example.perfectlmc.culturecloud.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.coupon.CouponResultActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.coupon.CouponItem;

public class CouponFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_COUPON = "coupon";

    private TextView tvTitle;
    private TextView tvVenue;
    private TextView tvCouponTitle;
    private TextView tvCouponTime;
    private TextView tvCouponTimes;

    private CouponItem coupon;

    public CouponFragment() {
        super(R.layout.fragment_coupon);
    }

    /**
     * The coupon goes into the arguments bundle rather than a field, so it is restored when the
     * system recreates the fragment.
     */
    public static CouponFragment newInstance(CouponItem coupon) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COUPON, coupon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before onCreateView, so coupon is set before setupView reads it.
            coupon = (CouponItem) getArguments().getSerializable(ARG_COUPON);
        }
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setupView();
    }

    /**
     * The button's click listener is this fragment, which routes the click through onClick to
     * openCoupon.
     */
    private void setupView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvVenue = (TextView) findViewById(R.id.tv_venue);
        tvCouponTitle = (TextView) findViewById(R.id.tv_coupon_title);
        tvCouponTime = (TextView) findViewById(R.id.tv_coupon_time);
        findViewById(R.id.btn_open_coupon).setOnClickListener(this);
        tvCouponTimes = (TextView) findViewById(R.id.tv_coupon_times);

        tvTitle.setText(coupon.getEventTitle());
        tvVenue.setText(coupon.getVenues());
        tvCouponTitle.setText(coupon.getBonusTitle());
        tvCouponTime.setText(coupon.getValidTime());
        // Fills the coupon_times string resource, using the remaining chances as its format
        // argument.
        tvCouponTimes.setText(context.getResources().getString(R.string.coupon_times,
                coupon.getLeftChance()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_coupon:
                openCoupon();
                break;
            default:
                break;
        }
    }

    private void openCoupon() {
        // Passes the whole coupon and a request code, so the result can be matched to this coupon
        // screen.
        CouponResultActivity.startActivityForResult(context, coupon, IConstants.RequestCode.REQUEST_ACT_COUPON_RESULT);
    }
}
