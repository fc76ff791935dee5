/*
 * Part of the server stand-in (see StubServer): the 我的 lists of collections and comments, read
 * back for the session's user from User.collected (cmd 130), User.followed (cmd 140) and the
 * server's comments (cmd 121).
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mine {

    private final StubServer server;

    Mine(StubServer server) {
        this.server = server;
        server.on("130", true, new JsonArray(), call -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (long id : call.user.collected) {
                JsonObject act = server.activities.activity(id);
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", id);
                item.put("smallpic", server.image("act-" + id));
                item.put("title", act.get("title").getAsString());
                item.put("venuesname", server.activities.venue(act).get("title").getAsString());
                item.put("time", server.activities.timeText(act));
                list.add(item);
            }
            return Reply.ok(list);
        });
        server.on("140", true, new JsonArray(), call -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int id : call.user.followed) {
                JsonObject expert = server.found.expert(id);
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("talentid", id);
                item.put("thumb", server.found.thumb(expert));
                item.put("name", expert.get("name").getAsString());
                item.put("stars", server.found.fans(expert));
                item.put("recommendcount", expert.getAsJsonArray("recommends").size());
                item.put("content", expert.get("content").getAsString());
                list.add(item);
            }
            return Reply.ok(list);
        });
        server.on("121", true, new JsonArray(), call -> {
            Map<Long, Map<String, Object>> byActivity = new LinkedHashMap<Long, Map<String, Object>>();
            for (Comment comment : server.comments) {
                if (comment.user != call.user) {
                    continue;
                }
                Map<String, Object> item = byActivity.get(comment.activityId);
                if (item == null) {
                    JsonObject act = server.activities.activity(comment.activityId);
                    item = new LinkedHashMap<String, Object>();
                    item.put("id", comment.activityId);
                    item.put("firstPic", server.image("act-" + comment.activityId));
                    item.put("title", act.get("title").getAsString());
                    item.put("address", server.activities.venue(act).get("title").getAsString());
                    item.put("startDatetime", server.activities.startDatetime(act));
                    item.put("endDatetime", server.activities.endDatetime(act));
                    item.put("attentionedNum", act.get("attentionednum").getAsString());
                    item.put("commentList", new ArrayList<Map<String, String>>());
                    byActivity.put(comment.activityId, item);
                }
                @SuppressWarnings("unchecked")
                List<Map<String, String>> comments = (List<Map<String, String>>) item.get("commentList");
                comments.add(Map.of("content", comment.content, "time", comment.publishDate));
            }
            return Reply.ok(new ArrayList<Map<String, Object>>(byActivity.values()));
        });
    }
}
