/*
 * Read-only sign-up record: stuname, stusex and birthday, parentname and relationship, tel and
 * address, then lessons, lessontimes, orderdesc and time. Every field, dates included, is a
 * string, so this class does no parsing or checking, and any format checks fall to the caller.
 */
package com.example.perfectlmc.culturecloud.model.myactivity;

import java.io.Serializable;

public class SignUpDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String stuname;
    private String stusex;
    private String birthday;
    private String parentname;
    private String relationship;
    private String tel;
    private String address;
    private String lessons;
    private String lessontimes;
    private String orderdesc;
    private String time;

    public String getStuname() {
        return stuname;
    }

    public String getStusex() {
        return stusex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getParentname() {
        return parentname;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getLessons() {
        return lessons;
    }

    public String getLessontimes() {
        return lessontimes;
    }

    public String getOrderdesc() {
        return orderdesc;
    }

    public String getTime() {
        return time;
    }
}
