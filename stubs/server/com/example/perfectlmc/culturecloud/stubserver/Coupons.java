/*
 * Part of the server stand-in (see StubServer): the coupon campaign cmds. Each seed campaign gives
 * every user its `chances` draws, one more for each share (cmd 164); a user's n-th draw on a
 * campaign (from 0) wins when the campaign's `pattern` has 1 at n modulo its length. A win is
 * kept in User.coupons with a check code.
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Coupons {

    static final String MISS = "很遗憾，这次没有抽中";
    /** The share types the app sends with their ids (CouponResultActivity.onComplete). */
    private static final Map<String, Long> SHARE_IDS = Map.of("ShareTypeSinaWeibo", 1L, "ShareTypeQQSpace", 6L,
            "ShareTypeWeixiSession", 22L, "ShareTypeWeixiTimeline", 23L, "ShareTypeQQ", 24L, "others", 99L);

    private final StubServer server;
    /** Per user, per campaign (bonusid): {draws made, shares reported}. */
    private final Map<User, Map<Long, int[]>> counts = new HashMap<User, Map<Long, int[]>>();

    Coupons(StubServer server) {
        this.server = server;
        server.on("162", false, new JsonArray(), call -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (JsonElement element : server.seed.getAsJsonArray("coupons")) {
                JsonObject campaign = element.getAsJsonObject();
                Map<String, Object> item = campaignItem(campaign);
                item.put("leftChance", call.user == null ? campaign.get("chances").getAsInt() : left(call.user, campaign));
                list.add(item);
            }
            return Reply.ok(list);
        });
        JsonObject noDraw = new JsonObject();
        noDraw.addProperty("flag", 0);
        noDraw.addProperty("result", "");
        server.on("163", true, noDraw, this::draw);
        server.on("164", true, new JsonObject(), call -> {
            JsonObject campaign = campaignOfSchedule(call.number("scheduleId"));
            if (campaign == null) {
                return Reply.fail("该场次没有优惠券活动", null);
            }
            Long shareId = SHARE_IDS.get(call.string("shareType"));
            if (shareId == null || shareId != call.number("shareId")) {
                return Reply.fail("分享平台不正确", null);
            }
            counts(call.user, campaign)[1]++;
            return Reply.ok("分享成功，抽奖机会加一次", null);
        });
        server.on("165", true, new JsonArray(), call -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (User.WonCoupon won : call.user.coupons) {
                JsonObject campaign = campaign(won.bonusid);
                Map<String, Object> item = campaignItem(campaign);
                item.keySet().retainAll(List.of("scheduleid", "bonustitle", "validenddatetime", "venues", "eventdate",
                        "smallpic", "enddatetime", "eventtitle", "validstartdatetime", "startdatetime"));
                item.put("checkcode", won.checkcode);
                item.put("description", campaign.get("description").getAsString());
                list.add(item);
            }
            return Reply.ok(list);
        });
    }

    JsonObject campaign(long bonusid) {
        return server.record("coupons", "bonusid", bonusid);
    }

    private JsonObject campaignOfSchedule(long scheduleId) {
        return server.record("coupons", "scheduleid", scheduleId);
    }

    private int[] counts(User user, JsonObject campaign) {
        return counts.computeIfAbsent(user, u -> new HashMap<Long, int[]>())
                .computeIfAbsent(campaign.get("bonusid").getAsLong(), id -> new int[2]);
    }

    /** The draws the user has left on the campaign: its chances, plus shares, less draws made. */
    private int left(User user, JsonObject campaign) {
        int[] counts = counts(user, campaign);
        return campaign.get("chances").getAsInt() + counts[1] - counts[0];
    }

    private Reply draw(Call call) {
        JsonObject campaign = campaignOfSchedule(call.number("scheduleId"));
        if (campaign == null) {
            return Reply.fail("该场次没有优惠券活动", null);
        }
        if (left(call.user, campaign) <= 0) {
            return Reply.fail("抽奖机会已用完，分享活动可增加一次机会", null);
        }
        int[] counts = counts(call.user, campaign);
        JsonArray pattern = campaign.getAsJsonArray("pattern");
        boolean won = pattern.get(counts[0] % pattern.size()).getAsInt() == 1;
        counts[0]++;
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("flag", won ? 1 : 0);
        result.put("result", MISS);
        if (won) {
            long bonusid = campaign.get("bonusid").getAsLong();
            String code = String.format("%d%04d%02d", bonusid, Long.parseLong(call.user.id), call.user.coupons.size() + 1);
            call.user.coupons.add(new User.WonCoupon(bonusid, code));
            result.put("result", code);
        }
        return Reply.ok(result);
    }

    /** A campaign as the coupon pager shows it (CouponItem), over its activity and schedule. */
    private Map<String, Object> campaignItem(JsonObject campaign) {
        Activities activities = server.activities;
        JsonObject act = activities.activity(campaign.get("activityId").getAsLong());
        long scheduleId = campaign.get("scheduleid").getAsLong();
        JsonObject schedule = null;
        for (JsonElement element : act.getAsJsonArray("schedules")) {
            if (element.getAsJsonObject().get("scheduleid").getAsLong() == scheduleId) {
                schedule = element.getAsJsonObject();
            }
        }
        String day = activities.today.plusDays(schedule.get("inDays").getAsLong()).format(Activities.DAY);
        String[] time = schedule.get("time").getAsString().split("-");
        LocalDate validFrom = activities.today;
        LocalDate validTo = validFrom.plusDays(campaign.get("validDays").getAsLong());
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("bonusid", campaign.get("bonusid").getAsLong());
        item.put("scheduleid", scheduleId);
        item.put("bonustitle", campaign.get("bonustitle").getAsString());
        item.put("venues", activities.venue(act).get("title").getAsString());
        item.put("smallpic", server.image("act-" + act.get("id").getAsLong()));
        item.put("eventtitle", act.get("title").getAsString());
        item.put("eventid", act.get("id").getAsLong());
        item.put("eventdate", day + " " + schedule.get("time").getAsString());
        item.put("startdatetime", day + " " + time[0]);
        item.put("enddatetime", day + " " + time[1]);
        item.put("validstartdatetime", validFrom.format(Activities.DAY));
        item.put("validenddatetime", validTo.format(Activities.DAY));
        item.put("validtime", validFrom.format(Activities.DAY) + "至" + validTo.format(Activities.DAY));
        return item;
    }
}
