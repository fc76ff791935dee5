/*
 * Reads the screen width and height in pixels from the context's display metrics.
 */
package com.example.perfectlmc.culturecloud.utils;

import android.content.Context;

/**
 * Screen size of the device, in pixels.
 */
public class HardWare {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
