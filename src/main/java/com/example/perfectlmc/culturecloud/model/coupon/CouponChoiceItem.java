/*
 * Holds one coupon offered for choice: its id, texts, a validity window kept as raw strings, and a
 * numeric discount. Each field is bound by Gson to a JSON key. Accessors only copy values.
 */
package com.example.perfectlmc.culturecloud.model.coupon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 优惠券选择Item
 */
public class CouponChoiceItem implements Serializable {
	
	private static final long serialVersionUID = 6267749517192662073L;
	@SerializedName("bonusid")
	private long bonusId;
	@SerializedName("title")
	private String title;
	/**
	 * Validity bounds stay as strings, and no comparison with the current time happens in this
	 * class.
	 */
	@SerializedName("validenddatetime")
	private String validEndDatetime;
	@SerializedName("time")
	private String time;
	@SerializedName("checkcode")
	private String checkCode;
	@SerializedName("description")
	private String description;
	/**
	 * Kept as the int sent in the payload. This class never reads it together with discount, so
	 * how the two combine is left to callers.
	 */
	@SerializedName("distype")
	private int disType;
	@SerializedName("validstartdatetime")
	private String validStartDatetime;
	/**
	 * A double, so a fractional amount from the payload survives decoding; a missing key gives
	 * 0.0.
	 */
	@SerializedName("discount")
	private double discount;
	
	public void setBonusId(long bonusId) {
		this.bonusId = bonusId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setValidEndDatetime(String validEndDatetime) {
		this.validEndDatetime = validEndDatetime;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDisType(int disType) {
		this.disType = disType;
	}
	public void setValidStartDatetime(String validStartDatetime) {
		this.validStartDatetime = validStartDatetime;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	
	public long getBonusId() {
		return bonusId;
	}
	public String getTitle() {
		return title;
	}
	public String getValidEndDatetime() {
		return validEndDatetime;
	}
	public String getTime() {
		return time;
	}
	public String getCheckCode() {
		return checkCode;
	}
	public String getDescription() {
		return description;
	}
	public int getDisType() {
		return disType;
	}
	public String getValidStartDatetime() {
		return validStartDatetime;
	}
	public double getDiscount() {
		return discount;
	}

}
