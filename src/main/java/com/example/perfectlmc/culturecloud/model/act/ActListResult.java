/*
 * Wraps a list of ActListItem under the JSON key data on top of BaseBean. If the key is absent the
 * list stays null, so callers must check before iterating.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActListResult extends BaseBean {

	private static final long serialVersionUID = -4842355996505615429L;
	@SerializedName("data")
	private List<ActListItem> data ;

	public void setData(List<ActListItem> data) {
		this.data = data;
	}
	
	public List<ActListItem> getData() {
		return this.data;
	}
}
