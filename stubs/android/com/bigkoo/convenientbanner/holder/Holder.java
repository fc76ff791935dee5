/*
 * Stand-in for ConvenientBanner's Holder (a UI library no registry serves): builds a page's view,
 * then fills it with that page's data.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /**
     * Called first, once per page.
     */
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
