/*
 * Part of the server stand-in (see StubServer): a comment a user posted on an activity (cmd 107).
 */
package com.example.perfectlmc.culturecloud.stubserver;

final class Comment {

    final long activityId;
    final User user;
    final String content;
    final String publishDate;

    Comment(long activityId, User user, String content, String publishDate) {
        this.activityId = activityId;
        this.user = user;
        this.content = content;
        this.publishDate = publishDate;
    }
}
