/*
 * Minimal card data, read-only: a long id, the first picture's address and a title.
 */
package com.example.perfectlmc.culturecloud.model.act;

import java.io.Serializable;

public class ActLikeItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String firstPic;
    private String title;

    public long getId() {
        return id;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public String getTitle() {
        return title;
    }
}
