package com.example.perfectlmc.culturecloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that can be expanded to its full height inside a ScrollView
 * and keeps track of its current footer view.
 */
public class MyListView extends ListView {

    /** 当前的footView */
    View footView;

    /** 是否在ScrollView里面很长 */
    boolean isInScrollViewLong = false;


    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the most recent footer is tracked, and the previous one is removed first. The
     * three-argument overload is not overridden, so footers added through it are not tracked.
     */
    @Override
    public void addFooterView(View v) {
        //移除掉已有的FooterView
        this.removeFooterView(footView);
        super.addFooterView(v);
        this.footView = v;
    }

    public boolean removeFooterView() {
        return removeFooterView(footView);
    }

    /**
     * footView is cleared only when the superclass reports that v was removed.
     */
    @Override
    public boolean removeFooterView(View v) {
        if (super.removeFooterView(v)) {
            footView = null;
            return true;
        } else {
            return false;
        }
    }

    public View getFooterView() {
        return footView;
    }

    public boolean isInScrollViewLong() {
        return isInScrollViewLong;
    }

    /**
     * 设置重新测量高度
     */
    public void setInScrollViewLong(boolean isInScrollViewLong) {
        // Takes effect at the next measure pass; this setter does not request one.
        this.isInScrollViewLong = isInScrollViewLong;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound makes the list report the height of all its rows, so a parent
        // ScrollView can show it without inner scrolling.
        if (isInScrollViewLong) {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


}
