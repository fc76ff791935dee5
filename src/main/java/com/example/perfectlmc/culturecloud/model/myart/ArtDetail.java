/*
 * Read-only details: enddesc with enddatetime, and the name, tel and address that go with them,
 * all strings that are not parsed here.
 */
package com.example.perfectlmc.culturecloud.model.myart;

import java.io.Serializable;

public class ArtDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String enddesc;
    private String enddatetime;
    private String name;
    private String tel;
    private String address;

    public String getEnddesc() {
        return enddesc;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }
}
