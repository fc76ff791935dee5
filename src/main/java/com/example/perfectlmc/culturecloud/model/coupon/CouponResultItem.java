/*
 * Holds an int flag and a result string; both are read-only and neither is given meaning in this
 * class.
 */
package com.example.perfectlmc.culturecloud.model.coupon;

import java.io.Serializable;

public class CouponResultItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int flag;
    private String result;

    public int getFlag() {
        return flag;
    }

    public String getResult() {
        return result;
    }
}
