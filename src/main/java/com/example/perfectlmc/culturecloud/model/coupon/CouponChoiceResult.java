/*
 * Wraps the list of CouponChoiceItem on top of BaseBean. The field has no @SerializedName, so its
 * JSON key comes from Gson's field naming, which is data under the default policy.
 */
package com.example.perfectlmc.culturecloud.model.coupon;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

/**
 * 优惠券选择Result
 */
public class CouponChoiceResult extends BaseBean{

	private static final long serialVersionUID = 8902022985426584827L;
	private List<CouponChoiceItem> data ;
	
	public void setData(List<CouponChoiceItem> data) {
		this.data = data;
	}
	
	public List<CouponChoiceItem> getData() {
		return this.data;
	}
	
}
