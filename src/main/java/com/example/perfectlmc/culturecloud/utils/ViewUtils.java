/*
 * Static view helpers; each acts only on the view passed in and keeps no state.
 */
package com.example.perfectlmc.culturecloud.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers: the soft keyboard, enabling a view tree, measuring a detached view, screen width.
 */
public class ViewUtils {

    /**
     * 为输入框弹出软键盘
     */
    public static void showIme(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideIme(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only names the window; any attached view in that window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设置控件及其所有子控件是否可用
     */
    public static void changeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses through the whole subtree, so every nested child gets the same state.
                changeEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * 测量还未加入界面的控件(如列表的header/footer), 之后 getMeasuredHeight 可用
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so only a fixed width is measured
        // exactly; match_parent and wrap_content widths are left unconstrained.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int heightSpec;
        // Only a positive fixed height is kept exactly; match_parent, wrap_content and 0 heights
        // are measured to the content.
        if (p.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }

    /**
     * @return 屏幕宽度(像素)
     */
    public static int getScreenWidth() {
        // System resources need no context, unlike HardWare's methods.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
