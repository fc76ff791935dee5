/*
 * Carries a list of AppointmentListItem entries as a BaseBean payload; setData stores the given
 * list reference, which may be null.
 */
package com.example.perfectlmc.culturecloud.model.myappointment;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

public class AppointmentResult extends BaseBean {
	
	private List<AppointmentListItem> data;

	public void setData(List<AppointmentListItem> data) {
		this.data = data;
	}

	public List<AppointmentListItem> getData() {
		return data;
	}

}
