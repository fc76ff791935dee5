/*
 * Plain ViewPager; both constructors pass straight to it, so the shown code adds no behaviour
 * beyond the type used in layouts.
 */
package com.example.perfectlmc.culturecloud.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the picture pages in a derivative's list row.
 */
public class SmartViewPager extends ViewPager {

    public SmartViewPager(Context context) {
        super(context);
    }

    public SmartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
