/*
 * Shows a picture through a matrix built from two parts: baseMatrix fits the picture centred
 * inside the view and is rebuilt on each layout and each new drawable, while suppMatrix holds the
 * zoom, kept across layouts and reset for a new picture. applyMatrix joins them into displayMatrix
 * and sets that on the view.
 */
package com.example.perfectlmc.culturecloud.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView of one picture in the big-image gallery: the picture is fitted to the view and can be
 * zoomed about a point.
 */
public class WccGalleryImageView extends ImageView {

    /** 图片适应控件的矩阵 */
    private Matrix baseMatrix;
    /** 缩放矩阵 */
    private Matrix suppMatrix;
    /**
     * displayMatrix and values are reused on every apply and read, so nothing is allocated there.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];

    public WccGalleryImageView(Context context) {
        this(context, null);
    }

    public WccGalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        // MATRIX makes the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        updateBaseMatrix();
    }

    /**
     * @return 当前缩放倍数, 1 为适应控件大小
     */
    public float getScale() {
        suppMatrix.getValues(values);
        // Reads only the x scale, taking the zoom as equal on both axes.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 以 (centerX, centerY) 为中心缩放到 scale 倍
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        // The zoom is multiplied, not set, so the factor is target over current: going from 2 to 3
        // scales by 1.5 about the given point.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before this class has made its matrices.
        if (baseMatrix != null) {
            // A new picture starts unzoomed.
            suppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBaseMatrix();
    }

    /** 使图片居中并完整显示在控件内 */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // Example: an 800x600 picture in a 400x400 view scales by 0.5 to 400x300 and shifts
            // down 50 to centre. Without a drawable or a laid-out size the base stays the
            // identity.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, so centerX and centerY are in view
        // coordinates.
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }
}
