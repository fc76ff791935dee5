/*
 * Stand-in for ShareSDK's entry point (a share service that can't be had here): there is nothing
 * to set up, so initSDK does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
