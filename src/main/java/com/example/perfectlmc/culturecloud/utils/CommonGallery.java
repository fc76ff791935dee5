/*
 * Gallery that turns a fling of any speed into one arrow-key press, so a fling moves the selection
 * by one picture.
 */
package com.example.perfectlmc.culturecloud.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery of full-screen pictures: a fling moves one picture, not several.
 */
public class CommonGallery extends Gallery {

    public CommonGallery(Context context) {
        super(context);
    }

    public CommonGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Moving left shows the next picture, moving right the previous one.
        int keyCode = velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        // Gallery's own key handling moves the selection one item; returning true consumes the
        // fling so its default scroll never runs.
        onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return true;
    }
}
