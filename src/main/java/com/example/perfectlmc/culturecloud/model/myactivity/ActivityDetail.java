/*
 * Plain holder of one activity order's fields, filled through setters and read back through
 * getters; no accessor validates or converts anything. Most values are kept as text, while ticket
 * and payprice are numeric, so callers must parse the text fields themselves.
 */
package com.example.perfectlmc.culturecloud.model.myactivity;

public class ActivityDetail {

    /**
     * Fields have package access, so classes in this package can read or write them without going
     * through the accessors.
     */
    String name;
    String pricedesc;
    /**
     * price and primecost are strings, not numbers; any arithmetic on them needs parsing first,
     * unlike payprice.
     */
    String price;
    String primecost;
    String startdesc;
    String enddesc;
    /**
     * starttime and endtime are raw strings with no enforced format, and they are not tied to
     * startdesc or enddesc.
     */
    String starttime;
    String endtime;
    String invoicetitle;
    String discount;
    String birthday;
    String tel;
    String ticketnum;
    String time;
    String orderdesc;
    /**
     * ticket is an int that defaults to 0 when never set, while ticketnum is a separate string;
     * nothing here keeps the two in sync.
     */
    int ticket;
    /**
     * payprice is a double that defaults to 0.0; binary floating point cannot hold every decimal
     * amount exactly, so rounding may be needed before display.
     */
    double payprice;
    String ordercode;
    String returnurl;

    public String getReturnurl() {
        return returnurl;
    }

    public void setReturnurl(String returnurl) {
        this.returnurl = returnurl;
    }

    public double getPayprice() {
        return payprice;
    }

    public void setPayprice(double payprice) {
        this.payprice = payprice;
    }

    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public String getOrderdesc() {
        return orderdesc;
    }

    public void setOrderdesc(String orderdesc) {
        this.orderdesc = orderdesc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getInvoicetitle() {
        return invoicetitle;
    }

    public void setInvoicetitle(String invoicetitle) {
        this.invoicetitle = invoicetitle;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getEnddesc() {
        return enddesc;
    }

    public void setEnddesc(String enddesc) {
        this.enddesc = enddesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricedesc() {
        return pricedesc;
    }

    public void setPricedesc(String pricedesc) {
        this.pricedesc = pricedesc;
    }

    public String getPrimecost() {
        return primecost;
    }

    public void setPrimecost(String primecost) {
        this.primecost = primecost;
    }

    public String getStartdesc() {
        return startdesc;
    }

    public void setStartdesc(String startdesc) {
        this.startdesc = startdesc;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTicketnum() {
        return ticketnum;
    }

    public void setTicketnum(String ticketnum) {
        this.ticketnum = ticketnum;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }
}
