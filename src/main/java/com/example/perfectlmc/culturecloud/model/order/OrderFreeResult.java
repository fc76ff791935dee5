/*
 * Wraps one OrderFreeItem as the BaseBean data payload; getData returns null until setData stores
 * an item.
 */
package com.example.perfectlmc.culturecloud.model.order;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class OrderFreeResult extends BaseBean {

	/**
	 * 免费
	 */
	private static final long serialVersionUID = -4004120137590381129L;
	
	private OrderFreeItem data;
	
	public void setData(OrderFreeItem data) {
		this.data = data;
	}

	public OrderFreeItem getData() {
		return data;
	}

}
