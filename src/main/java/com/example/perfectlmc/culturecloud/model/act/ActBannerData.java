/*
 * Holds the list of ActBannerItem found under the JSON key "banners", and ActBannerResult carries
 * this object as its data.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ActBannerData implements Serializable {

    private static final long serialVersionUID = -824734638589604151L;

    /**
     * Null when "banners" is absent from the JSON, and otherwise stored and returned by reference.
     */
    @SerializedName("banners")
    private List<ActBannerItem> banners;

    /**
     * @return the banners
     */
    public List<ActBannerItem> getBanners() {
        return banners;
    }

    /**
     * @param banners the banners to set
     */
    public void setBanners(List<ActBannerItem> banners) {
        this.banners = banners;
    }

}
