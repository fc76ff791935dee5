/*
 * Describes one payment choice for display: a name, an id, a drawable for its icon and a
 * description, all fixed when it is constructed.
 */
package com.example.perfectlmc.culturecloud.model;

import android.support.annotation.DrawableRes;

/**
 * A payment method offered on the order page; id 1 is Alipay (IConstants.Payment.ALIPAY).
 */
public class PaymentItem {

    private String name;
    private int id;
    /**
     * Lint flags any value given here that is not a drawable resource id.
     */
    @DrawableRes
    private int imgRes;
    private String desc;

    public PaymentItem(String name, int id, @DrawableRes int imgRes, String desc) {
        this.name = name;
        this.id = id;
        this.imgRes = imgRes;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getDesc() {
        return desc;
    }
}
