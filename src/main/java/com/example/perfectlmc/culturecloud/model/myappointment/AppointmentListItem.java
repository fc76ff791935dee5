/*
 * One appointment row: int id, bookingcode, artname, name, appointmenttime and smallimgurl, plus
 * two status fields. orderstatus is a string while status is an int, so a caller can show the
 * first and branch on the second without converting either.
 */
package com.example.perfectlmc.culturecloud.model.myappointment;

import java.io.Serializable;

public class AppointmentListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String bookingcode;
    private String orderstatus;
    private String artname;
    private String appointmenttime;
    private String name;
    private String smallimgurl;
    private int status;

    public int getId() {
        return id;
    }

    public String getBookingcode() {
        return bookingcode;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getArtname() {
        return artname;
    }

    public String getAppointmenttime() {
        return appointmenttime;
    }

    public String getName() {
        return name;
    }

    public String getSmallimgurl() {
        return smallimgurl;
    }

    public int getStatus() {
        return status;
    }
}
