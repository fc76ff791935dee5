/*
 * Pager whose page never changes by swiping: it neither intercepts nor consumes touches, so the
 * child views get every touch and the page moves only through setCurrentItem.
 */
package com.example.perfectlmc.culturecloud.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that does not swipe: pages change only through setCurrentItem (the main tabs).
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches go to the page's own views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event here means no drag ever reaches the pager's own scrolling.
        return false;
    }
}
