/*
 * Stand-in for ConvenientBanner's CBViewHolderCreator (a UI library no registry serves): makes one
 * holder per banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
