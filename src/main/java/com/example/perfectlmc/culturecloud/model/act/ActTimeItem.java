/*
 * Describes one schedule slot with its date, start and end strings and the ticket kinds offered in
 * it, each an ActTimeTicketItem. Gson decodes the nested ticket list in the same pass. Because
 * ActTimeTicketItem is Serializable too, the whole slot, tickets included, can go through Java
 * serialization.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ActTimeItem implements Serializable{

	private static final long serialVersionUID = 3270279258529564937L;
	@SerializedName("scheduleid")
	private long scheduleId;
	@SerializedName("schedulestatus")
	private int scheduleStatus;
	/**
	 * This key is camel case while its neighbours are lowercase. The annotation must match the
	 * payload exactly, or the date stays null.
	 */
	@SerializedName("scheduleDate")
	private String scheduleDate;
	@SerializedName("startdatetime")
	private String startDatetime;
	@SerializedName("enddatetime")
	private String endDatetime;
	/**
	 * Null when the payload has no tickets key, so readers should check before looping.
	 */
	@SerializedName("tickets")
	private List<ActTimeTicketItem> tickets;
	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}
	public void setScheduleStatus(int scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}
	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}
	public void setStartDatetime(String startDatetime) {
		this.startDatetime = startDatetime;
	}
	public void setEndDatetime(String endDatetime) {
		this.endDatetime = endDatetime;
	}
	public void setTickets(List<ActTimeTicketItem> tickets) {
		this.tickets = tickets;
	}
	
	public long getScheduleId() {
		return scheduleId;
	}
	public int getScheduleStatus() {
		return scheduleStatus;
	}
	public String getScheduleDate() {
		return scheduleDate;
	}
	public String getStartDatetime() {
		return startDatetime;
	}
	public String getEndDatetime() {
		return endDatetime;
	}
	public List<ActTimeTicketItem> getTickets() {
		return tickets;
	}
}
