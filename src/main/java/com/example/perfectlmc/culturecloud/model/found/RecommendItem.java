/*
 * A recommendation: firstpic, title, recommendcontent, and recommenddate kept as a string, plus
 * eventid, a long that is the only identifier it carries.
 */
package com.example.perfectlmc.culturecloud.model.found;

import java.io.Serializable;

public class RecommendItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String firstpic;
    private String title;
    private String recommendcontent;
    private String recommenddate;
    private long eventid;

    public String getFirstpic() {
        return firstpic;
    }

    public String getTitle() {
        return title;
    }

    public String getRecommendcontent() {
        return recommendcontent;
    }

    public String getRecommenddate() {
        return recommenddate;
    }

    public long getEventid() {
        return eventid;
    }
}
