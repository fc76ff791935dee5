/*
 * Wraps one OrderPayItem as the BaseBean data payload; getData returns null until setData stores
 * an item.
 */
package com.example.perfectlmc.culturecloud.model.order;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class OrderPayResult extends BaseBean {

	/**
	 * 需要支付
	 */
	private static final long serialVersionUID = -5709486835748867990L;
	
	private OrderPayItem data;

	public void setData(OrderPayItem data) {
		this.data = data;
	}

	public OrderPayItem getData() {
		return data;
	}

}
