/*
 * Carries a list of ActivityCollectionListItem entries as a BaseBean payload; getData returns the
 * same list reference that setData stored.
 */
package com.example.perfectlmc.culturecloud.model.myactivitycollection;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

public class MyActivityCollectionResult extends BaseBean {
	
	private List<ActivityCollectionListItem> data;

	public void setData(List<ActivityCollectionListItem> data) {
		this.data = data;
	}

	public List<ActivityCollectionListItem> getData() {
		return data;
	}

}
