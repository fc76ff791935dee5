/*
 * Holds one ticket option with both a display price string and a numeric price. It defines value
 * equality over all five fields, so tickets can be compared or kept in hash-based collections.
 * equals and hashCode read the same fields, which keeps equal tickets hashing alike, and any new
 * field must be added to both.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 票Item
 */
public class ActTimeTicketItem implements Serializable {

	private static final long serialVersionUID = 6803199385460017703L;
	@SerializedName("orderstatus")
	private int orderStatus;
	@SerializedName("price")
	private String price;
	@SerializedName("ticketName")
	private String ticketName;
	@SerializedName("ticketid")
	private long ticketId;
	@SerializedName("pricenum")
	private double priceNum;
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}
	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}
	public void setPriceNum(double priceNum) {
		this.priceNum = priceNum;
	}
	
	public int getOrderStatus() {
		return orderStatus;
	}
	public String getPrice() {
		return price;
	}
	public String getTicketName() {
		return ticketName;
	}
	public long getTicketId() {
		return ticketId;
	}
	public double getPriceNum() {
		return priceNum;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ActTimeTicketItem that = (ActTimeTicketItem) o;

		if (orderStatus != that.orderStatus) return false;
		if (ticketId != that.ticketId) return false;
		// Double.compare treats two NaN values as equal and 0.0 and -0.0 as different, which
		// agrees with the doubleToLongBits step in hashCode.
		if (Double.compare(that.priceNum, priceNum) != 0) return false;
		// Null-safe comparison: two null prices are equal, while a null and a non-null price are
		// not.
		if (price != null ? !price.equals(that.price) : that.price != null) return false;
		return !(ticketName != null ? !ticketName.equals(that.ticketName) : that.ticketName != null);

	}
	
	@Override
	public int hashCode() {
		int result;
		long temp;
		result = orderStatus;
		result = 31 * result + (price != null ? price.hashCode() : 0);
		result = 31 * result + (ticketName != null ? ticketName.hashCode() : 0);
		// Folds the 64-bit id into an int by xoring its two halves. For example, ticketId
		// 0x100000003 gives 3 ^ 1 = 2.
		result = 31 * result + (int) (ticketId ^ (ticketId >>> 32));
		temp = Double.doubleToLongBits(priceNum);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
}
