/*
 * Carries num alongside a list of ActCommentItem, and since nothing ties them, num need not equal
 * the list's size.
 */
package com.example.perfectlmc.culturecloud.model.act;

import java.io.Serializable;
import java.util.List;

public class ActCommentData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int num;
    private List<ActCommentItem> comments;

    public int getNum() {
        return num;
    }

    public List<ActCommentItem> getComments() {
        return comments;
    }
}
