/*
 * Holds a base page address and a member id from the payload and builds a full page address from
 * them.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActUrlItem implements Serializable{

	private static final long serialVersionUID = -7570023864478921053L;
	@SerializedName("htmlUrl")
	private String htmlUrl ;
	@SerializedName("memberId")
	private long memberId ;
	
	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}
	
	public String getHtmlUrl() {
		return htmlUrl;
	}
	public long getMemberId() {
		return memberId;
	}

	/**
	 * 根据eventId和jspName来获取完整的Url
	 */
	public String getUrl(long eventId,String jspName){
		// Joins the values as query parameters exactly as given. For example, htmlUrl "base",
		// eventId 5, memberId 7 and jspName "detail" give
		// "base?eventId=5&memberId=7&jspName=detail"; a null string appears as the text null.
		return htmlUrl+"?eventId="+eventId+"&memberId="+memberId+"&jspName="+jspName;
	}
}
