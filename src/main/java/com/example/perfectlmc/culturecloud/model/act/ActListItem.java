/*
 * Holds one entry of an activity list as decoded by Gson. Each field is bound to its JSON key
 * through @SerializedName, so a Java field can be renamed freely, but changing an annotation
 * string breaks the mapping. Getters and setters only copy values; nothing is parsed, validated or
 * converted.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActListItem implements Serializable{

	/**
	 * An explicit serialVersionUID stops Java serialization from deriving one from the class
	 * shape, so adding fields does not by itself make previously serialized items unreadable.
	 */
	private static final long serialVersionUID = 607188391813455792L;
	@SerializedName("id")
	private long id ;
	@SerializedName("title")
	private String title;
	@SerializedName("time")
	private String time;
	/**
	 * Kept as the raw int from the payload; a missing key leaves the Java default 0.
	 */
	@SerializedName("isrecommend")
	private int isRecommend;
	@SerializedName("firstpic")
	private String firstPic;
	@SerializedName("galleryid")
	private long galleryId;
	@SerializedName("attentionednum")
	private int attentionedNum;
	/**
	 * Start and end times stay as the strings sent in the payload, and no date parsing is done in
	 * this class.
	 */
	@SerializedName("startdatetime")
	private String startDatetime;
	@SerializedName("infotype")
	private int infoType;
	@SerializedName("enddatetime")
	private String endDatetime;
	@SerializedName("vname")
	private String vName;
	public void setId(long id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}
	public void setGalleryId(long galleryId) {
		this.galleryId = galleryId;
	}
	public void setAttentionedNum(int attentionedNum) {
		this.attentionedNum = attentionedNum;
	}
	public void setStartDatetime(String startDateTime) {
		this.startDatetime = startDateTime;
	}
	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}
	public void setEndDatetime(String endDateTime) {
		this.endDatetime = endDateTime;
	}
	public void setVName(String vName) {
		this.vName = vName;
	}
	
	public long getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getTime() {
		return time;
	}
	public int getIsRecommend() {
		return isRecommend;
	}
	public String getFirstPic() {
		return firstPic;
	}
	public long getGalleryId() {
		return galleryId;
	}
	public int getAttentionedNum() {
		return attentionedNum;
	}
	public String getStartDatetime() {
		return startDatetime;
	}
	public int getInfoType() {
		return infoType;
	}
	public String getEndDatetime() {
		return endDatetime;
	}
	public String getVName() {
		return vName;
	}
}
