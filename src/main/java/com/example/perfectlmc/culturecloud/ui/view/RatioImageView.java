/*
 * Measures like an ImageView for the width, then replaces the height with the width divided by
 * 4/3.
 */
package com.example.perfectlmc.culturecloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width at 4:3, the shape of the app's activity pictures.
 */
public class RatioImageView extends ImageView {

    /** 宽:高 */
    private static final float RATIO = 4f / 3f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Example: 400 px wide gives round(400 / 1.333) = 300 px high; the height spec has no
        // effect after super has measured.
        setMeasuredDimension(width, Math.round(width / RATIO));
    }
}
