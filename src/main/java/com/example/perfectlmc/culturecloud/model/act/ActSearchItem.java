/*
 * Holds one activity search hit decoded by Gson from keys that carry an event_ prefix, except for
 * id. Unlike ActListItem, the id is a String and the keys follow a different naming pattern, so
 * the two item types cannot decode the same payload.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActSearchItem implements Serializable{

	private static final long serialVersionUID = -5172718948712218455L;
	/**
	 * The id is kept as text, so comparing it with the long ids of ActListItem needs an explicit
	 * conversion.
	 */
	@SerializedName("id")
	private String id;
	@SerializedName("event_endDatetime")
	private String eventEndDatetime;
	@SerializedName("event_startDatetime")
	private String eventStartDatetime;
	@SerializedName("event_title")
	private String eventTitle;
	@SerializedName("event_firstPic")
	private String eventFirstPic;
	/**
	 * A missing event_isRecommend key leaves 0, the same value an explicit 0 would give.
	 */
	@SerializedName("event_isRecommend")
	private int eventIsRecommend;
	public void setEventIsRecommend(int eventIsRecommend) {
		this.eventIsRecommend = eventIsRecommend;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setEventEndDatetime(String eventEndDatetime) {
		this.eventEndDatetime = eventEndDatetime;
	}
	public void setEventStartDatetime(String eventStartDatetime) {
		this.eventStartDatetime = eventStartDatetime;
	}
	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}
	public void setEventFirstPic(String eventFirstPic) {
		this.eventFirstPic = eventFirstPic;
	}
	
	public int getEventIsRecommend() {
		return eventIsRecommend;
	}
	public String getId() {
		return id;
	}
	public String getEventEndDatetime() {
		return eventEndDatetime;
	}
	public String getEventStartDatetime() {
		return eventStartDatetime;
	}
	public String getEventTitle() {
		return eventTitle;
	}
	public String getEventFirstPic() {
		return eventFirstPic;
	}
	
}
