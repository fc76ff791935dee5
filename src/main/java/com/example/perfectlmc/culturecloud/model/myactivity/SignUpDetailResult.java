/*
 * Wraps one SignUpDetail as the data payload of a BaseBean; getData returns null until setData
 * runs.
 */
package com.example.perfectlmc.culturecloud.model.myactivity;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class SignUpDetailResult extends BaseBean {

    private  SignUpDetail data;

    public void setData(SignUpDetail data) {
        this.data = data;
    }

    public SignUpDetail getData() {
        return data;
    }

}
