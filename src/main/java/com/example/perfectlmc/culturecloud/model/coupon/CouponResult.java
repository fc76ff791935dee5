/*
 * Wraps the list of CouponItem on top of BaseBean. Without @SerializedName, the key follows Gson's
 * field naming, which is data by default.
 */
package com.example.perfectlmc.culturecloud.model.coupon;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponResult extends BaseBean{

	private static final long serialVersionUID = 8695905768684626853L;
	private List<CouponItem> data ;
	
	public void setData(List<CouponItem> data) {
		this.data = data;
	}
	
	public List<CouponItem> getData() {
		return this.data;
	}
}
