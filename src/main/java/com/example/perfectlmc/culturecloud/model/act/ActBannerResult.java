/*
 * Adds to BaseBean a data field filled from the "data" key, so data runs from this result to
 * ActBannerData and on to its list of ActBannerItem.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ActBannerResult extends BaseBean {

    private static final long serialVersionUID = -1708700205723651977L;

    @SerializedName("data")
    private ActBannerData data;

    /**
     * @param data the data to set
     */
    public void setData(ActBannerData data) {
        this.data = data;
    }

    /**
     * @return the data
     */
    public ActBannerData getData() {
        return data;
    }

}
