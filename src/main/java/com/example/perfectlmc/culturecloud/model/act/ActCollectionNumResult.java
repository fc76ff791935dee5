/*
 * Extends BaseBean with one ActCollectionNumItem under the "data" key, which carries the counts
 * for a single event.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ActCollectionNumResult extends BaseBean {

    private static final long serialVersionUID = 2688327399125417092L;

    /**
     * Null when the response carries no "data" key.
     */
    @SerializedName("data")
    private ActCollectionNumItem data;

    /**
     * @param data the data to set
     */
    public void setData(ActCollectionNumItem data) {
        this.data = data;
    }

    /**
     * @return the data
     */
    public ActCollectionNumItem getData() {
        return data;
    }

}
