/*
 * Holds a coupon entry carrying a check code and description alongside the event title, venue,
 * picture, event date, event time range and validity window. Compared with CouponItem it has no
 * coupon id, event id, remaining chances or validity text, so code that needs those cannot use
 * this type. Every field is a Gson-mapped string except the long schedule id.
 */
package com.example.perfectlmc.culturecloud.model.coupon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 我的优惠券
 */
public class MyCouponItem implements Serializable {

	private static final long serialVersionUID = 5200504013101649211L;

	/**
	 * The only numeric field and the only link back to a schedule; a missing key leaves 0.
	 */
	@SerializedName("scheduleid")
	private long scheduleId;
	@SerializedName("bonustitle")
	private String bonusTitle;
	@SerializedName("validenddatetime")
	private String validEndDatetime;
	@SerializedName("venues")
	private String venues;
	/**
	 * Kept exactly as the string sent in the payload, with no formatting or checks applied.
	 */
	@SerializedName("checkcode")
	private String checkCode;
	@SerializedName("eventdate")
	private String eventDate;
	@SerializedName("smallpic")
	private String smallPic;
	@SerializedName("enddatetime")
	private String endDatetime;
	@SerializedName("eventtitle")
	private String eventTitle;
	@SerializedName("description")
	private String description;
	/**
	 * Validity bounds stay raw strings, and no comparison with the current time is made in this
	 * class.
	 */
	@SerializedName("validstartdatetime")
	private String validStartDatetime;
	@SerializedName("startdatetime")
	private String startDatetime;

	public void setValidEndDatetime(String validEndDatetime) {
		this.validEndDatetime = validEndDatetime;
	}

	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public void setBonusTitle(String bonusTitle) {
		this.bonusTitle = bonusTitle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVenues(String venues) {
		this.venues = venues;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public void setStartDatetime(String startDatetime) {
		this.startDatetime = startDatetime;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public void setEndDatetime(String endDatetime) {
		this.endDatetime = endDatetime;
	}

	public void setValidStartDatetime(String validStartDatetime) {
		this.validStartDatetime = validStartDatetime;
	}

	public String getValidEndDatetime() {
		return validEndDatetime;
	}

	public long getScheduleId() {
		return scheduleId;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getBonusTitle() {
		return bonusTitle;
	}

	public String getDescription() {
		return description;
	}

	public String getVenues() {
		return venues;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public String getStartDatetime() {
		return startDatetime;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getEndDatetime() {
		return endDatetime;
	}

	public String getValidStartDatetime() {
		return validStartDatetime;
	}
}
