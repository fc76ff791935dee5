/*
 * Holds the base share addresses for four kinds of content, which Gson fills through the
 * SerializedName keys. Each getter builds a link by appending one query parameter that carries the
 * caller's id. The setters store a base unchanged, and the getters rebuild the link on every call.
 */
package com.example.perfectlmc.culturecloud.model.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分享地址
 * 
 */
public class ShareUrlItem implements Serializable {
	private static final long serialVersionUID = 2459346619452008039L;

	@SerializedName("bonusUrl")
	private String bonusUrl; // 红包分享网址
	@SerializedName("masterUrl")
	private String masterUrl; // 礼堂分享网址
	@SerializedName("eventUrl")
	private String eventUrl; // 活动分享网址
	/**
	 * Gson reads this field from the key "galleryEvenetUrl", which is not the field name, so that
	 * key string must match the server's JSON exactly.
	 */
	@SerializedName("galleryEvenetUrl")
	private String galleryEventUrl; // 展览分享网址

	public void setBonusUrl(String bonusUrl) {
		this.bonusUrl = bonusUrl;
	}

	public void setMasterUrl(String masterUrl) {
		this.masterUrl = masterUrl;
	}

	public void setEventUrl(String eventUrl) {
		this.eventUrl = eventUrl;
	}

	public void setGalleryEventUrl(String galleryEventUrl) {
		this.galleryEventUrl = galleryEventUrl;
	}

	/**
	 * Plain concatenation: base "B" with eventId 42 gives "B?eventId=42". A base that was never
	 * set gives text starting with "null".
	 */
	public String getBonusUrl(long eventId) {
		return bonusUrl + "?eventId=" + eventId;
	}

	public String getMasterUrl(long masterId) {
		return masterUrl + "?masterId=" + masterId;
	}

	public String getEventUrl(long eventId) {
		return eventUrl + "?eventId=" + eventId;
	}

	public String getGalleryEventUrl(long eventId) {
		return galleryEventUrl + "?eventId=" + eventId;
	}

}
