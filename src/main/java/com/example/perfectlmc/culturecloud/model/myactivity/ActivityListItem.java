/*
 * One order row: int id, type and orderstatus, plus ordercode, orderstatusdesc, title, date,
 * address, smallpic and price. orderstatus is an int and orderstatusdesc a string, so a caller can
 * branch on the number and show the text. price is a string too, so no arithmetic happens on it
 * here.
 */
package com.example.perfectlmc.culturecloud.model.myactivity;

import java.io.Serializable;

public class ActivityListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    private int orderstatus;
    private String ordercode;
    private String orderstatusdesc;
    private String title;
    private String date;
    private String address;
    private String smallpic;
    private String price;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getOrderstatusdesc() {
        return orderstatusdesc;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getSmallpic() {
        return smallpic;
    }

    public String getPrice() {
        return price;
    }
}
