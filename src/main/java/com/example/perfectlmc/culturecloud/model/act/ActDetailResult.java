/*
 * Extends BaseBean with one ActDetailItem filled from the "data" key. The item is null when the
 * response has no such key, so check it before reading its fields.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ActDetailResult extends BaseBean {

    private static final long serialVersionUID = 4400729150728853781L;

    @SerializedName("data")
    private ActDetailItem data;

    /**
     * @param data the data to set
     */
    public void setData(ActDetailItem data) {
        this.data = data;
    }

    /**
     * @return the data
     */
    public ActDetailItem getData() {
        return data;
    }

}
