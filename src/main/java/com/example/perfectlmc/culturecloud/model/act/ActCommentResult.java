/*
 * Extends BaseBean with one ActCommentData object filled from the "data" key, and a response
 * without that key leaves getData returning null.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ActCommentResult extends BaseBean {

    /**
     * A fixed Java serialization version id, which must stay unchanged.
     */
    private static final long serialVersionUID = -8732851239005112537L;

    @SerializedName("data")
    private ActCommentData data;

    /**
     * @param data the data to set
     */
    public void setData(ActCommentData data) {
        this.data = data;
    }

    /**
     * @return the data
     */
    public ActCommentData getData() {
        return data;
    }

}
