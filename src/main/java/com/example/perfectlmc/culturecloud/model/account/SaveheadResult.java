/*
 * Extends BaseBean with a Headpic as its data, which in turn holds one head picture string.
 */
package com.example.perfectlmc.culturecloud.model.account;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class SaveheadResult extends BaseBean
{
	private Headpic data;

	public void setData(Headpic data) {
		this.data = data;
	}

	public Headpic getData() {
		return this.data;
	}

}
