/*
 * Wraps a list of ActSearchItem under the JSON key data on top of BaseBean. An absent key leaves
 * the list null, so callers must check it before iterating.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActSearchResult extends BaseBean {

	private static final long serialVersionUID = 6630250484479955270L;
	@SerializedName("data")
	private List<ActSearchItem> data ;

	public void setData(List<ActSearchItem> data) {
		this.data = data;
	}
	
	public List<ActSearchItem> getData() {
		return this.data;
	}
}
