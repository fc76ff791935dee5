/*
 * Extends BaseBean with a list of ActFilterItem filled from the JSON "data" key. The list is kept
 * and returned by reference, and is null when the key is absent.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActFilterResult extends BaseBean {

    private static final long serialVersionUID = 3005405392403901087L;

    @SerializedName("data")
    private List<ActFilterItem> data;

    /**
     * @param data the data to set
     */
    public void setData(List<ActFilterItem> data) {
        this.data = data;
    }

    /**
     * @return the data
     */
    public List<ActFilterItem> getData() {
        return data;
    }

}
