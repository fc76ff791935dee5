/*
 * Plain holder for an appointment's start and end, each kept as a datetime string plus a
 * description string; the accessors only store and return them.
 */
package com.example.perfectlmc.culturecloud.model.myappointment;

public class AppointmentDetail {

    /**
     * Package-access fields, so same-package classes can bypass the accessors.
     */
    String enddesc;
    String startdatetime;
    String startdesc;
    String enddatetime;

    public String getEnddesc() {
        return enddesc;
    }

    public void setEnddesc(String enddesc) {
        this.enddesc = enddesc;
    }

    public String getStartdatetime() {
        return startdatetime;
    }

    public void setStartdatetime(String startdatetime) {
        this.startdatetime = startdatetime;
    }

    public String getStartdesc() {
        return startdesc;
    }

    public void setStartdesc(String startdesc) {
        this.startdesc = startdesc;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public void setEnddatetime(String enddatetime) {
        this.enddatetime = enddatetime;
    }
}
