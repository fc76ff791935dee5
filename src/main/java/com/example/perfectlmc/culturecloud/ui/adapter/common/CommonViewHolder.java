/*
 * Wraps an inflated row view and finds its children by id.
 */
package com.example.perfectlmc.culturecloud.ui.adapter.common;

import android.support.annotation.IdRes;
import android.view.View;

public class CommonViewHolder {

    public View itemView;

    public CommonViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The return type is whatever view type the caller's assignment expects.
     */
    public <V extends View> V findViewById(@IdRes int viewId) {
        return itemView.findViewById(viewId);
    }
}
