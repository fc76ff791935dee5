/*
 * Payment order record that Gson maps from JSON keys and that is Java-serializable; it holds a
 * link, an id, a title, a description, a pay flag and an order code.
 */
package com.example.perfectlmc.culturecloud.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPayItem implements Serializable {

	/**
	 * 支付
	 */
	private static final long serialVersionUID = -8984337111394080556L;

	/**
	 * 支付链接
	 */
	@SerializedName("returnUrl")
	private String returnUrl;

	/**
	 * id is a long and reads 0 if the key is absent.
	 */
	@SerializedName("id")
	private long id;
	
	@SerializedName("goodTitle")
	private String goodTitle;
	
	@SerializedName("desc")
	private String desc;
	
	/**
	 * isPay is an int read from JSON that defaults to 0 when the key is missing; this class gives
	 * its values no meaning.
	 */
	@SerializedName("isPay")
	private int isPay;
	
	@SerializedName("orderCode")
	private String orderCode;

	public void setReturnUrl(String returnUrl){
		this.returnUrl=returnUrl;
	}
	public String getReturnUrl(){
		return returnUrl;
	}

	public void setId(long id){
		this.id=id;
	}
	public long getId(){
		return id;
	}

	public void setGoodTitle(String goodTitle){
		this.goodTitle=goodTitle;
	}
	public String getGoodTitle(){
		return goodTitle;
	}

	public void setDesc(String desc){
		this.desc=desc;
	}
	public String getDesc(){
		return desc;
	}

	public void setIsPay(int isPay){
		this.isPay=isPay;
	}
	public int getIsPay(){
		return isPay;
	}

	public void setOrderCode(String orderCode){
		this.orderCode=orderCode;
	}
	public String getOrderCode(){
		return orderCode;
	}
}
