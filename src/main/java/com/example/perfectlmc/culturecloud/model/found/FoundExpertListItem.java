/*
 * A list entry with an int talentid, a thumb address and a typename, all read-only.
 */
package com.example.perfectlmc.culturecloud.model.found;

import java.io.Serializable;

public class FoundExpertListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int talentid;
    private String thumb;
    private String typename;

    public int getTalentid() {
        return talentid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTypename() {
        return typename;
    }
}
