/*
 * An id and title pair, the only one here with setters, so entries can be built in code as well as
 * read.
 */
package com.example.perfectlmc.culturecloud.model.act;

import java.io.Serializable;

public class ActFilterItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
