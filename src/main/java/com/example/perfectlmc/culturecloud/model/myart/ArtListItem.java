/*
 * One art order row: int id and payfrom, ordercode, artname, name, price, smallimgurl,
 * invoicetitle and createdatetime. price and createdatetime are strings, so any sum or date sort
 * needs parsing by the caller, and payfrom is an int whose values this class does not define.
 */
package com.example.perfectlmc.culturecloud.model.myart;

import java.io.Serializable;

public class ArtListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int payfrom;
    private String ordercode;
    private String artname;
    private String name;
    private String price;
    private String smallimgurl;
    private String invoicetitle;
    private String createdatetime;

    public int getId() {
        return id;
    }

    public int getPayfrom() {
        return payfrom;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getArtname() {
        return artname;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSmallimgurl() {
        return smallimgurl;
    }

    public String getInvoicetitle() {
        return invoicetitle;
    }

    public String getCreatedatetime() {
        return createdatetime;
    }
}
