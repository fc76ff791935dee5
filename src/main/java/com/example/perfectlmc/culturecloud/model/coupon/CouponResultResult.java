/*
 * Wraps one CouponResultItem, not a list, on top of BaseBean. Its key follows Gson's field naming,
 * data by default.
 */
package com.example.perfectlmc.culturecloud.model.coupon;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

/**
 * 优惠券结果
 */
public class CouponResultResult extends BaseBean{

	private static final long serialVersionUID = 4906417972647440215L;
	private CouponResultItem data ;
	
	public void setData(CouponResultItem data) {
		this.data = data;
	}
	
	public CouponResultItem getData() {
		return this.data;
	}
}
