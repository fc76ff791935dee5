/*
 * Extends BaseBean with the "data" key mapped to a list of ActLikeItem. The list is null if the
 * key is missing, and is returned by reference without copying.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActLikeResult extends BaseBean {

    private static final long serialVersionUID = -1606864293103433429L;

    @SerializedName("data")
    private List<ActLikeItem> data;

    /**
     * @param data the data to set
     */
    public void setData(List<ActLikeItem> data) {
        this.data = data;
    }

    /**
     * @return the data
     */
    public List<ActLikeItem> getData() {
        return data;
    }

}
