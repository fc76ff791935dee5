/*
 * Only a long id and a bannerimg address, both read-only.
 */
package com.example.perfectlmc.culturecloud.model.found;

import java.io.Serializable;

public class FoundRedPacketsListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String bannerimg;

    public long getId() {
        return id;
    }

    public String getBannerimg() {
        return bannerimg;
    }
}
