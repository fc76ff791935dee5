/*
 * Part of the server stand-in (see StubServer): an interim cmd 100 (activity detail) for the
 * booking tests of issue 7, registered only while no area class answers cmd 100. Issue 6 owns the
 * real one in Activities; once that is merged this class does nothing and can be deleted (with its
 * line in Orders). It sends what the detail screen reads, from the seed, with no coupon button.
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class InterimDetail {

    InterimDetail(StubServer server) {
        if (server.answers("100")) {
            return;
        }
        server.on("100", false, new JsonObject(), call -> {
            JsonObject act = server.activities.activity(call.number("eventId"));
            if (act == null) {
                return Reply.fail("活动不存在", null);
            }
            JsonObject venue = server.activities.venue(act);
            long id = act.get("id").getAsLong();
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", id);
            item.put("title", act.get("title").getAsString());
            item.put("firstpic", server.image("act-" + id));
            item.put("smallpic", server.image("act-" + id));
            item.put("timedesc", server.activities.timeText(act));
            item.put("address", venue.get("address").getAsString());
            item.put("venuesname", venue.get("title").getAsString());
            item.put("venuesaddress", venue.get("address").getAsString());
            item.put("venuestel", venue.get("tel").getAsString());
            item.put("description", act.get("description").getAsString());
            item.put("priceDesc", act.get("priceDesc"));
            item.put("isbooking", act.get("isbooking").getAsInt());
            item.put("booktype", act.get("booktype").getAsInt());
            item.put("jspname", act.get("jspname").getAsString());
            item.put("isAttentioned", call.user != null && call.user.collected.contains(id) ? 2 : 0);
            item.put("isreceipt", act.get("isreceipt").getAsInt());
            item.put("bonusStatus", -1);
            item.put("bonustype", "");
            item.put("startdatetime", server.activities.startDatetime(act));
            item.put("enddatetime", server.activities.endDatetime(act));
            item.put("scheduleId", 0);
            item.put("ifLec", "");
            item.put("masterId", "");
            return Reply.ok(item);
        });
    }
}
