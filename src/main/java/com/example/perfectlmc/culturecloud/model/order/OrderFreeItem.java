/*
 * Holds the booking code that Gson reads from the bookingCode JSON key; the field stays null when
 * that key is absent.
 */
package com.example.perfectlmc.culturecloud.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderFreeItem implements Serializable {

	/**
	 * 免费预订
	 */
	private static final long serialVersionUID = 2822142427618754301L;

	@SerializedName("bookingCode")
	private String bookingCode;

	public void setBookingCode(String bookingCode){
		this.bookingCode=bookingCode;
	}
	public String getBookingCode(){
		return bookingCode;
	}
}
