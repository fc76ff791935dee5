/*
 * Wraps the list of ActTimeItem schedule slots under the JSON key data on top of BaseBean. An
 * absent key leaves the list null.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 时间Result
 */
public class ActTimeResult extends BaseBean {

	private static final long serialVersionUID = 4278720955586727157L;
	@SerializedName("data")
	private List<ActTimeItem> data ;
	
	public void setData(List<ActTimeItem> data) {
		this.data = data;
	}
	
	public List<ActTimeItem> getData() {
		return this.data;
	}
}
