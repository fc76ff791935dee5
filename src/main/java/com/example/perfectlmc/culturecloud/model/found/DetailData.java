/*
 * Read-only detail of one entry: name and typename, stars and recommendcount, an isAttentioned
 * int, tags, content text and a list of RecommendItem events. isAttentioned is an int rather than
 * a boolean, so callers compare it against a number.
 */
package com.example.perfectlmc.culturecloud.model.found;

import java.io.Serializable;
import java.util.List;

public class DetailData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String typename;
    private int stars;
    private int recommendcount;
    private int isAttentioned;
    private List<String> tags;
    private String content;
    private List<RecommendItem> events;

    public String getName() {
        return name;
    }

    public String getTypename() {
        return typename;
    }

    public int getStars() {
        return stars;
    }

    public int getRecommendcount() {
        return recommendcount;
    }

    public int getIsAttentioned() {
        return isAttentioned;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getContent() {
        return content;
    }

    public List<RecommendItem> getEvents() {
        return events;
    }
}
