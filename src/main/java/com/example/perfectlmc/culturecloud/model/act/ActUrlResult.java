/*
 * Wraps a single ActUrlItem, not a list, under the JSON key data on top of BaseBean. A missing key
 * leaves it null.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ActUrlResult extends BaseBean {

	private static final long serialVersionUID = 2560891347812468617L;
	@SerializedName("data")
	private ActUrlItem data ;

	public void setData(ActUrlItem data) {
		this.data = data;
	}
	
	public ActUrlItem getData() {
		return this.data;
	}
}
