/*
 * Carries a list of MasterListItem entries, a type imported from the mymaster package, as a
 * BaseBean payload; the list is null if unset.
 */
package com.example.perfectlmc.culturecloud.model.myactivitycollection;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.mymaster.MasterListItem;

import java.util.List;

public class MasterResult extends BaseBean{

	private List<MasterListItem> data;

	public void setData(List<MasterListItem> data) {
		this.data = data;
	}

	public List<MasterListItem> getData() {
		return data;
	}

}
