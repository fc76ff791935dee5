/*
 * Wraps one AppointmentDetail as the data payload of a BaseBean; getData returns null until
 * setData is called.
 */
package com.example.perfectlmc.culturecloud.model.myappointment;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class AppointmentDetailResult extends BaseBean {

    private AppointmentDetail data;

    public void setData(AppointmentDetail data) {
        this.data = data;
    }

    public AppointmentDetail getData() {
        return data;
    }



}
