/*
 * Extends BaseBean with a single Account as its data, stored and returned exactly as given.
 */
package com.example.perfectlmc.culturecloud.model.account;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class LoginResult extends BaseBean
{
	private Account data;

	public void setData(Account data) {
		this.data = data;
	}

	public Account getData() {
		return this.data;
	}

}
