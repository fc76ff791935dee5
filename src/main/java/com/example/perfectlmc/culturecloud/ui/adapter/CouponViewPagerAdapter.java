/*
 * Feeds a ViewPager one fragment per coupon from a list given through setList, which must be
 * called before the pager asks for getCount or getItem. getIndex maps a coupon id to its page so a
 * caller can jump to it.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.perfectlmc.culturecloud.fragment.CouponFragment;
import com.example.perfectlmc.culturecloud.model.coupon.CouponItem;

import java.util.List;

/**
 * One CouponFragment page per coupon. Pages are made anew on notifyDataSetChanged, so a reloaded
 * list (e.g. a changed chance count) shows.
 */
public class CouponViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<CouponItem> list;

    public CouponViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<CouponItem> list) {
        this.list = list;
    }

    /**
     * @return 该优惠券所在的页, 没有时为0
     */
    public int getIndex(long couponId) {
        // Linear scan by bonus id; the first match wins, and a missing id gives 0, the same page
        // as the first coupon.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBonusId() == couponId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return CouponFragment.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
