/*
 * Part of the server stand-in (see StubServer): the 发现 tab's cmds over the seed's experts and
 * coupon campaigns, an expert's detail, and following an expert (User.followed). An expert's fans
 * are the seed's `fans` plus the users who follow it.
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Found {

    private final StubServer server;

    Found(StubServer server) {
        this.server = server;
        server.on("139", false, new JsonArray(), call -> {
            List<Map<String, Object>> experts = new ArrayList<Map<String, Object>>();
            for (JsonElement element : server.seed.getAsJsonArray("experts")) {
                JsonObject expert = element.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("talentid", expert.get("talentid").getAsInt());
                item.put("thumb", thumb(expert));
                item.put("typename", expert.get("typename").getAsString());
                experts.add(item);
            }
            return Reply.ok(experts);
        });
        server.on("196", false, new JsonArray(), call -> {
            List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
            for (JsonElement element : server.seed.getAsJsonArray("coupons")) {
                long id = element.getAsJsonObject().get("bonusid").getAsLong();
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", id);
                item.put("bannerimg", server.image("coupon-" + id));
                banners.add(item);
            }
            return Reply.ok(banners);
        });
        server.on("141", false, new JsonObject(), call -> {
            JsonObject expert = expert(call.number("talentId"));
            if (expert == null) {
                return Reply.fail("专家不存在", null);
            }
            int id = expert.get("talentid").getAsInt();
            List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
            for (JsonElement element : expert.getAsJsonArray("recommends")) {
                JsonObject recommend = element.getAsJsonObject();
                JsonObject act = server.activities.activity(recommend.get("activityId").getAsLong());
                Map<String, Object> event = new LinkedHashMap<String, Object>();
                event.put("firstpic", server.image("act-" + act.get("id").getAsLong()));
                event.put("title", act.get("title").getAsString());
                event.put("recommendcontent", recommend.get("content").getAsString());
                event.put("recommenddate", recommend.get("date").getAsString());
                event.put("eventid", act.get("id").getAsLong());
                events.add(event);
            }
            Map<String, Object> detail = new LinkedHashMap<String, Object>();
            detail.put("name", expert.get("name").getAsString());
            detail.put("typename", expert.get("typename").getAsString());
            detail.put("stars", fans(expert));
            detail.put("recommendcount", events.size());
            detail.put("isAttentioned", call.user != null && call.user.followed.contains(id) ? 1 : 0);
            detail.put("tags", expert.getAsJsonArray("tags"));
            detail.put("content", expert.get("content").getAsString());
            detail.put("events", events);
            return Reply.ok(detail);
        });
        server.on("142", true, new JsonObject(), call -> {
            JsonObject expert = expert(call.number("talentId"));
            if (expert == null) {
                return Reply.fail("专家不存在", null);
            }
            int id = expert.get("talentid").getAsInt();
            if (call.number("attentionType") == 1) {
                return call.user.followed.add(id) ? Reply.ok("关注成功", null) : Reply.fail("已关注该专家", null);
            }
            return call.user.followed.remove(id) ? Reply.ok("已取消关注", null) : Reply.fail("未关注该专家", null);
        });
    }

    JsonObject expert(long talentId) {
        return server.record("experts", "talentid", talentId);
    }

    /** The seed's fans plus the users who follow the expert now. */
    int fans(JsonObject expert) {
        int fans = expert.get("fans").getAsInt();
        for (User user : server.users.values()) {
            if (user.followed.contains(expert.get("talentid").getAsInt())) {
                fans++;
            }
        }
        return fans;
    }

    String thumb(JsonObject expert) {
        return server.image("expert-" + expert.get("talentid").getAsInt());
    }
}
