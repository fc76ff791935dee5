/*
 * Extends BaseBean with a single Register object as its data, stored and returned exactly as
 * given.
 */
package com.example.perfectlmc.culturecloud.model.account;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class RegisterResult extends BaseBean
{
	private Register data;

	public void setData(Register data) {
		this.data = data;
	}

	public Register getData() {
		return this.data;
	}

}
