/*
 * One comment as a list shows it: the commenter's head picture address and nickname, the publish
 * date as text, and the comment content, all read-only.
 */
package com.example.perfectlmc.culturecloud.model.act;

import java.io.Serializable;

public class ActCommentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String headUrl;
    private String nickname;
    private String publishDate;
    private String content;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getContent() {
        return content;
    }
}
