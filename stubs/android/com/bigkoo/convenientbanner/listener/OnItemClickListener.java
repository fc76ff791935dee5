/*
 * Stand-in for ConvenientBanner's OnItemClickListener (a UI library no registry serves): a click on
 * a banner page.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /**
     * @param position the index of the page's data in the list given to setPages
     */
    void onItemClick(int position);
}
