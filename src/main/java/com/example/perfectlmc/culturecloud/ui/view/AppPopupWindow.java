/*
 * Wraps a PopupWindow whose content is a LinearLayout inflated from one layout, so callers can
 * fill it with views, show it anchored to a view and dismiss it. Both constructors build the same
 * focusable, outside-touchable, animated popup: one sizes it to its content, the other to a given
 * size. The content view and the popup are created once and are reused for each open and dismiss.
 */
package com.example.perfectlmc.culturecloud.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.perfectlmc.culturecloud.R;

public class AppPopupWindow {

    private View contentView;
    private PopupWindow popupWindow;
    Context context;

    public AppPopupWindow(Context context) {
        this.context = context;
        initView(context);
    }

    public AppPopupWindow(Context context, int width, int height) {
        this.context = context;
        initView(context, width, height);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_app_popupwindow, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input, including the back key, which closes it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外面popupwindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_animation);

    }

    private void initView(Context context, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_app_popupwindow, null);
        // width and height are pixel sizes or LayoutParams constants such as MATCH_PARENT.
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_animation);
    }

    /**
     * Shows the popup below v with the left edges aligned; the overloads add x and y pixel
     * offsets, or place it in v's window by gravity.
     */
    public void openPopWindow(View v) {
        popupWindow.showAsDropDown(v);
    }

    public void openPopWindow(View v, int x, int y) {
        popupWindow.showAsDropDown(v, x, y);
    }

    public void openPopWindow(View v, int gravity, int x, int y) {
        popupWindow.showAtLocation(v, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * The layout's root must be a LinearLayout, or this cast and the one in removeAllView throw
     * ClassCastException.
     */
    public void addView(View view) {
        ((LinearLayout) getContentView()).addView(view);
    }

    public void removeAllView() {
        ((LinearLayout) getContentView()).removeAllViews();
    }

    private View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
