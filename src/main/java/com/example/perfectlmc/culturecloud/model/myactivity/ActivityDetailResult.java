/*
 * Wraps one ActivityDetail as the data payload of a BaseBean; getData returns null until setData
 * runs.
 */
package com.example.perfectlmc.culturecloud.model.myactivity;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class ActivityDetailResult extends BaseBean {

    private  ActivityDetail data;

    public void setData(ActivityDetail data) {
        this.data = data;
    }

    public ActivityDetail getData() {
        return data;
    }

}
