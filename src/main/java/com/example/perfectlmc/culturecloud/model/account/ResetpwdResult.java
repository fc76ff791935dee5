/*
 * Extends BaseBean with a single Password object as its data, stored and returned exactly as
 * given.
 */
package com.example.perfectlmc.culturecloud.model.account;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class ResetpwdResult extends BaseBean
{
	private Password data;

	public void setData(Password data) {
		this.data = data;
	}

	public Password getData() {
		return this.data;
	}

}
