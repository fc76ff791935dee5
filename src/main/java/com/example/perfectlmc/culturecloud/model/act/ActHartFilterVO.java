/*
 * Holds three drawable resource ids, a label and an int sortType in public fields. These are set
 * together by the five-argument constructor or one at a time.
 */
package com.example.perfectlmc.culturecloud.model.act;

import android.support.annotation.DrawableRes;

public class ActHartFilterVO {
    @DrawableRes
    public int img;

    @DrawableRes
    public int sortImg;

    @DrawableRes
    public int selectedImg;

    public String text;

    public int sortType;

    /**
     * Leaves every resource id and sortType at 0 and text null.
     */
    public ActHartFilterVO() {
    }

    public ActHartFilterVO(@DrawableRes int img, @DrawableRes int sortImg, @DrawableRes int selectedImg, String text, int sortType) {
        this.img = img;
        this.sortImg = sortImg;
        this.selectedImg = selectedImg;
        this.text = text;
        this.sortType = sortType;
    }
}
