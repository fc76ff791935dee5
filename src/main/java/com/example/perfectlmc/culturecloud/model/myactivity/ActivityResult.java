/*
 * Carries a list of ActivityListItem entries as a BaseBean payload; setData keeps the caller's
 * list reference without copying it.
 */
package com.example.perfectlmc.culturecloud.model.myactivity;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

public class ActivityResult extends BaseBean {
	
	private List<ActivityListItem> data;

	public void setData(List<ActivityListItem> data) {
		this.data = data;
	}

	public List<ActivityListItem> getData() {
		return data;
	}

}
