/*
 * Holds one comment's text and time, read-only, and is Serializable so that CommentListItem, which
 * lists these, serializes as a whole.
 */
package com.example.perfectlmc.culturecloud.model;

import java.io.Serializable;

/**
 * One of the user's comments under a commented activity (CommentListItem.commentList).
 */
public class CommentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
