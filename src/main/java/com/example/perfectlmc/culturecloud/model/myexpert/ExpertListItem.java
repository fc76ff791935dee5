/*
 * One expert as listed: int talentid, a thumb address, name, int stars and recommendcount, and
 * content text. It shares talentid and thumb with FoundExpertListItem and stars and recommendcount
 * with DetailData, yet is a separate class that converts to neither.
 */
package com.example.perfectlmc.culturecloud.model.myexpert;

import java.io.Serializable;

public class ExpertListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int talentid;
    private String thumb;
    private String name;
    private int stars;
    private int recommendcount;
    private String content;

    public int getTalentid() {
        return talentid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public int getStars() {
        return stars;
    }

    public int getRecommendcount() {
        return recommendcount;
    }

    public String getContent() {
        return content;
    }
}
