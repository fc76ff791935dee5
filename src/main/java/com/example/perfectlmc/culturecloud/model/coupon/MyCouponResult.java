/*
 * Wraps the list of MyCouponItem on top of BaseBean. The key follows Gson's field naming, data by
 * default, and is null when absent.
 */
package com.example.perfectlmc.culturecloud.model.coupon;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponResult extends BaseBean {

	private static final long serialVersionUID = 6189584208787172873L;
	private List<MyCouponItem> data ;
	
	public void setData(List<MyCouponItem> data) {
		this.data = data;
	}

	public List<MyCouponItem> getData() {
		return this.data;
	}
}
