/*
 * One collected activity as listed: a long id, the smallpic address, title, venuesname and time as
 * text. Only getters exist, so the class itself never changes an entry.
 */
package com.example.perfectlmc.culturecloud.model.myactivitycollection;

import java.io.Serializable;

public class ActivityCollectionListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String smallpic;
    private String title;
    private String venuesname;
    private String time;

    public long getId() {
        return id;
    }

    public String getSmallpic() {
        return smallpic;
    }

    public String getTitle() {
        return title;
    }

    public String getVenuesname() {
        return venuesname;
    }

    public String getTime() {
        return time;
    }
}
