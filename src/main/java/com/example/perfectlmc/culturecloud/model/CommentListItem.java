/*
 * Holds one commented activity as the user's list shows it: the first picture, title, address,
 * start and end times, attentionedNum and the comments under it. Every field is read-only, and the
 * times and attentionedNum are kept as strings, so any comparison or sum needs parsing first.
 */
package com.example.perfectlmc.culturecloud.model;

import java.io.Serializable;
import java.util.List;

public class CommentListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String firstPic;
    private String title;
    private String address;
    private String startDatetime;
    private String endDatetime;
    private String attentionedNum;
    private List<CommentItem> commentList;

    public long getId() {
        return id;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public String getAttentionedNum() {
        return attentionedNum;
    }

    public List<CommentItem> getCommentList() {
        return commentList;
    }
}
