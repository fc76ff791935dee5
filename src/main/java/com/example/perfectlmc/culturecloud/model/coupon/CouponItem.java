/*
 * Joins one coupon's own fields with those of the event and schedule it applies to, plus a count
 * of remaining chances and a separate validity text. All values arrive through Gson by
 * @SerializedName keys. Setters and getters only copy them, and nothing is parsed or
 * cross-checked, so date strings and ids are kept exactly as sent.
 */
package com.example.perfectlmc.culturecloud.model.coupon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 优惠券Item
 */
public class CouponItem implements Serializable{

	private static final long serialVersionUID = -244101002787614218L;
	@SerializedName("bonusid")
	private long bonusId;
	@SerializedName("scheduleid")
	private long scheduleId;
	@SerializedName("bonustitle")
	private String bonusTitle;
	/**
	 * Unlike its lowercase neighbours, this key is camel case. The annotation must match the
	 * payload exactly, or the count stays 0.
	 */
	@SerializedName("leftChance")
	private int leftChance ;
	@SerializedName("venues")
	private String venues ;
	@SerializedName("smallpic")
	private String smallPic ;
	@SerializedName("eventtitle")
	private String eventTitle ;
	@SerializedName("validenddatetime")
	private String validEndDatetime ;
	@SerializedName("startdatetime")
	private String startDatetime ;
	@SerializedName("eventdate")
	private String eventDate ;
	/**
	 * eventId and scheduleId are longs, so ids beyond the int range decode without loss.
	 */
	@SerializedName("eventid")
	private long eventId ;
	@SerializedName("enddatetime")
	private String endDatetime ;
	@SerializedName("validstartdatetime")
	private String validStartDatetime ;
	/**
	 * validTime is stored apart from validstartdatetime and validenddatetime, and this class never
	 * derives one from the others.
	 */
	@SerializedName("validtime")
	private String validTime ;
	
	/**
	 * Gson fills fields directly by reflection, so setters like this one run only when code calls
	 * them; the lowercase parameter still writes bonusId.
	 */
	public void setBonusId(long bonusid) {
		this.bonusId = bonusid;
	}
	public long getBonusId(){
		return bonusId;
	}
	public void setValidEndDatetime(String validEndDatetime) {
		this.validEndDatetime = validEndDatetime;
	}
	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}
	public void setBonusTitle(String bonusTitle) {
		this.bonusTitle = bonusTitle;
	}
	public void setLeftChance(int left_chance) {
		this.leftChance = left_chance;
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
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	public void setEndDatetime(String endDatetime) {
		this.endDatetime = endDatetime;
	}
	public void setValidStartDatetime(String validStartDatetime) {
		this.validStartDatetime = validStartDatetime;
	}
	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}
	
	public String getValidEndDatetime() {
		return validEndDatetime;
	}
	public long getScheduleId() {
		return scheduleId;
	}
	public String getBonusTitle() {
		return bonusTitle;
	}
	public int getLeftChance() {
		return leftChance;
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
	public long getEventId() {
		return eventId;
	}
	public String getEndDatetime() {
		return endDatetime;
	}
	public String getValidStartDatetime() {
		return validStartDatetime;
	}
	public String getValidTime() {
		return validTime;
	}
}
