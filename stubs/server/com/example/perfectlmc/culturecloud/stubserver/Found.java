/*
 * Part of the server stand-in (see StubServer): the 发现 tab's cmds over the seed's experts and
 * coupon campaigns.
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
    }

    String thumb(JsonObject expert) {
        return server.image("expert-" + expert.get("talentid").getAsInt());
    }
}
