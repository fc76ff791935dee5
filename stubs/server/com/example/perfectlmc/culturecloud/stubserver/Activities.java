/*
 * Part of the server stand-in (see StubServer): the activity cmds, computed over the seed's
 * activities, venues and filters, and the detail's cmds (detail, counts, similar and liked
 * activities, comments, collect), search and share. Dates are laid out from today (each activity's
 * startInDays and days), so the time filters keep working on any day.
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Activities {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter SHORT_DAY = DateTimeFormatter.ofPattern("MM.dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** How many cells the similar and "guess you like" grids get. */
    private static final int RELATED = 4;

    private final StubServer server;
    final LocalDate today = LocalDate.now();

    Activities(StubServer server) {
        this.server = server;
        JsonArray list = new JsonArray();
        server.on("195", false, new JsonObject(), call -> {
            List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
            for (JsonElement banner : server.seed.getAsJsonArray("banners")) {
                JsonObject act = activity(banner.getAsJsonObject().get("activityId").getAsLong());
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", act.get("id").getAsLong());
                item.put("title", act.get("title").getAsString());
                item.put("infotype", 1);
                item.put("bannerimg", server.image("banner-" + act.get("id").getAsLong()));
                banners.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("banners", banners);
            return Reply.ok(data);
        });
        server.on("123", false, list, call -> Reply.ok(idTitles(server.seed.getAsJsonArray("categories"))));
        server.on("124", false, list, call -> Reply.ok(idTitles(server.seed.getAsJsonArray("times"))));
        server.on("119", false, list, call -> Reply.ok(idTitles(server.seed.getAsJsonArray("regions"))));
        server.on("192", false, list, call -> Reply.ok(idTitles(server.seed.getAsJsonArray("venueTypes"))));
        server.on("136", false, list, call -> {
            long region = call.number("disrictId");
            if (region == -1) {
                return Reply.ok(idTitles(server.seed.getAsJsonArray("radii")));
            }
            return Reply.ok(venues("regionId", region));
        });
        server.on("193", false, list, call -> Reply.ok(venues("typeId", call.number("categoryId"))));
        server.on("110", false, list, this::list);
        server.on("100", false, new JsonObject(), this::detail);
        server.on("126", false, new JsonObject(), call -> {
            JsonObject act = activity(call.number("eventId"));
            if (act == null) {
                return Reply.fail("活动不存在", null);
            }
            Map<String, Object> counts = new LinkedHashMap<String, Object>();
            counts.put("attentionednum", attentionednum(act));
            counts.put("eventid", act.get("id").getAsLong());
            counts.put("reservednum", act.get("reservednum").getAsInt());
            return Reply.ok(counts);
        });
        server.on("102", false, list, call -> related(call, true));
        server.on("103", false, list, call -> related(call, false));
        JsonObject noComments = new JsonObject();
        noComments.addProperty("num", 0);
        noComments.add("comments", new JsonArray());
        server.on("106", false, noComments, this::comments);
        server.on("107", true, new JsonObject(), this::comment);
        server.on("104", true, new JsonObject(), this::collect);
        server.on("134", false, list, call -> {
            List<Map<String, Object>> words = new ArrayList<Map<String, Object>>();
            for (JsonElement word : server.seed.getAsJsonArray("hotWords")) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("hotKey", word.getAsString());
                words.add(item);
            }
            return Reply.ok(words);
        });
        server.on("168", false, list, this::search);
        JsonObject noUrls = new JsonObject();
        for (String key : server.seed.getAsJsonObject("shareUrls").keySet()) {
            noUrls.addProperty(key, "");
        }
        server.on("161", false, noUrls, call -> {
            Map<String, Object> urls = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> url : server.seed.getAsJsonObject("shareUrls").entrySet()) {
                urls.put(url.getKey(), server.url() + url.getValue().getAsString());
            }
            return Reply.ok(urls);
        });
    }

    JsonObject activity(long id) {
        return server.record("activities", "id", id);
    }

    JsonObject venue(JsonObject act) {
        return server.record("venues", "id", act.get("venueId").getAsLong());
    }

    LocalDate start(JsonObject act) {
        return today.plusDays(act.get("startInDays").getAsLong());
    }

    LocalDate end(JsonObject act) {
        return start(act).plusDays(act.get("days").getAsLong());
    }

    /** "12.17 19:30-21:30" for a one-day activity, else "12.16-01.15". */
    String timeText(JsonObject act) {
        if (act.get("days").getAsLong() == 0) {
            return start(act).format(SHORT_DAY) + " " + act.get("time").getAsString();
        }
        return start(act).format(SHORT_DAY) + "-" + end(act).format(SHORT_DAY);
    }

    String startDatetime(JsonObject act) {
        return start(act).format(DAY) + " " + act.get("time").getAsString().split("-")[0];
    }

    String endDatetime(JsonObject act) {
        return end(act).format(DAY) + " " + act.get("time").getAsString().split("-")[1];
    }

    /** The row of an activity in the lists (ActListItem). */
    Map<String, Object> listItem(JsonObject act) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", act.get("id").getAsLong());
        item.put("title", act.get("title").getAsString());
        item.put("time", timeText(act));
        item.put("isrecommend", act.get("isrecommend").getAsInt());
        item.put("firstpic", server.image("act-" + act.get("id").getAsLong()));
        item.put("galleryid", 0);
        item.put("attentionednum", attentionednum(act));
        item.put("startdatetime", startDatetime(act));
        item.put("infotype", 1);
        item.put("enddatetime", endDatetime(act));
        item.put("vname", venue(act).get("title").getAsString());
        return item;
    }

    /** The seed's count plus the users who collected the activity since. */
    int attentionednum(JsonObject act) {
        long id = act.get("id").getAsLong();
        int count = act.get("attentionednum").getAsInt();
        for (User user : server.users.values()) {
            if (user.collected.contains(id)) {
                count++;
            }
        }
        return count;
    }

    /** Cmd 100: the activity record with its venue, and what the session's user has done with it. */
    private Reply detail(Call call) {
        JsonObject act = activity(call.number("eventId"));
        if (act == null) {
            return Reply.fail("活动不存在", null);
        }
        long id = act.get("id").getAsLong();
        JsonObject venue = venue(act);
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", id);
        item.put("title", act.get("title").getAsString());
        item.put("firstpic", server.image("act-" + id));
        item.put("smallpic", server.image("act-" + id));
        String dates = act.get("days").getAsLong() == 0 ? start(act).format(DAY)
                : start(act).format(DAY) + " 至 " + end(act).format(DAY);
        item.put("timedesc", dates + " " + act.get("time").getAsString());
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
        // -1: no coupon campaign; 1: the user already won a coupon of it; 0: one can be drawn
        int bonusStatus = -1;
        if (act.has("bonusid")) {
            long bonusid = act.get("bonusid").getAsLong();
            bonusStatus = 0;
            if (call.user != null) {
                for (User.WonCoupon coupon : call.user.coupons) {
                    if (coupon.bonusid == bonusid) {
                        bonusStatus = 1;
                    }
                }
            }
            item.put("bonusid", bonusid);
        }
        item.put("bonusStatus", bonusStatus);
        item.put("bonustype", "0");
        item.put("startdatetime", startDatetime(act));
        item.put("enddatetime", endDatetime(act));
        item.put("scheduleId", act.has("schedules")
                ? act.getAsJsonArray("schedules").get(0).getAsJsonObject().get("scheduleid").getAsLong() : 0);
        item.put("ifLec", "");
        item.put("masterId", "");
        return Reply.ok(item);
    }

    /**
     * Cmds 102 and 103: similar = the other activities of the same category, soonest first; "guess
     * you like" = the most collected activities of the other categories.
     */
    private Reply related(Call call, boolean similar) {
        JsonObject act = activity(call.number("eventId"));
        if (act == null) {
            return Reply.fail("活动不存在", null);
        }
        long category = act.get("categoryId").getAsLong();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement element : server.seed.getAsJsonArray("activities")) {
            JsonObject other = element.getAsJsonObject();
            if ((other.get("categoryId").getAsLong() == category) == similar && other != act) {
                found.add(other);
            }
        }
        found.sort(similar ? Comparator.comparing(this::start)
                : Comparator.comparingInt((JsonObject other) -> -attentionednum(other)));
        List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
        for (JsonObject other : found.subList(0, Math.min(RELATED, found.size()))) {
            Map<String, Object> cell = new LinkedHashMap<String, Object>();
            cell.put("id", other.get("id").getAsLong());
            cell.put("firstPic", server.image("act-" + other.get("id").getAsLong()));
            cell.put("title", other.get("title").getAsString());
            cells.add(cell);
        }
        return Reply.ok(cells);
    }

    /** Cmd 106: the activity's comments, newest first, a page of them and the total. */
    private Reply comments(Call call) {
        List<Comment> found = new ArrayList<Comment>();
        for (Comment comment : server.comments) {
            if (comment.activityId == call.number("eventId")) {
                found.add(0, comment);
            }
        }
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (Comment comment : server.page(found, call)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("headUrl", comment.user.headpic);
            item.put("nickname", comment.user.nickname.isEmpty()
                    ? comment.user.mobile.substring(0, 3) + "****" + comment.user.mobile.substring(7)
                    : comment.user.nickname);
            item.put("publishDate", comment.publishDate);
            item.put("content", comment.content);
            page.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("num", found.size());
        data.put("comments", page);
        return Reply.ok(data);
    }

    /** Cmd 107: the session's user comments on an activity. */
    private Reply comment(Call call) {
        if (activity(call.number("eventId")) == null) {
            return Reply.fail("活动不存在", null);
        }
        String content = call.string("content").trim();
        if (content.isEmpty()) {
            return Reply.fail("评论内容不能为空", null);
        }
        server.comments.add(new Comment(call.number("eventId"), call.user, content,
                LocalDateTime.now().format(MINUTE)));
        return Reply.ok("评论成功", null);
    }

    /** Cmd 104: attentionType 1 collects the activity for the session's user, 0 uncollects it. */
    private Reply collect(Call call) {
        long id = call.number("eventId");
        if (activity(id) == null) {
            return Reply.fail("活动不存在", null);
        }
        if (call.number("attentionType") == 1) {
            call.user.collected.add(id);
            return Reply.ok("收藏成功", null);
        }
        call.user.collected.remove(id);
        return Reply.ok("已取消收藏", null);
    }

    /** Cmd 168: the activities whose title holds the keyword, soonest first, a page of them. */
    private Reply search(Call call) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement element : server.seed.getAsJsonArray("activities")) {
            if (element.getAsJsonObject().get("title").getAsString().contains(call.string("title").trim())) {
                found.add(element.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing(this::start).thenComparingLong(act -> act.get("id").getAsLong()));
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (JsonObject act : server.page(found, call)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", String.valueOf(act.get("id").getAsLong()));
            item.put("event_title", act.get("title").getAsString());
            item.put("event_firstPic", server.image("act-" + act.get("id").getAsLong()));
            item.put("event_startDatetime", startDatetime(act));
            item.put("event_endDatetime", endDatetime(act));
            item.put("event_isRecommend", act.get("isrecommend").getAsInt());
            page.add(item);
        }
        return Reply.ok(page);
    }

    private List<Map<String, Object>> idTitles(JsonArray seedList) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (JsonElement element : seedList) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", element.getAsJsonObject().get("id").getAsLong());
            item.put("title", element.getAsJsonObject().get("title").getAsString());
            items.add(item);
        }
        return items;
    }

    /** The venues whose key matches the id; id 0 (全部) gives all venues. */
    private List<Map<String, Object>> venues(String key, long id) {
        JsonArray matching = new JsonArray();
        for (JsonElement venue : server.seed.getAsJsonArray("venues")) {
            if (id == 0 || venue.getAsJsonObject().get(key).getAsLong() == id) {
                matching.add(venue);
            }
        }
        return idTitles(matching);
    }

    private Reply list(Call call) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement element : server.seed.getAsJsonArray("activities")) {
            JsonObject act = element.getAsJsonObject();
            if (matches(call, act)) {
                found.add(act);
            }
        }
        Comparator<JsonObject> order = call.number("orderType") == 1
                ? Comparator.comparingInt((JsonObject act) -> -attentionednum(act))
                : Comparator.comparing(this::start);
        found.sort(order.thenComparingLong(act -> act.get("id").getAsLong()));
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (JsonObject act : server.page(found, call)) {
            page.add(listItem(act));
        }
        return Reply.ok(page);
    }

    private boolean matches(Call call, JsonObject act) {
        JsonObject venue = venue(act);
        if (call.number("categoryId") != 0 && act.get("categoryId").getAsLong() != call.number("categoryId")) {
            return false;
        }
        if (call.number("timeId") != 0 && !inTime(act, call.number("timeId"))) {
            return false;
        }
        long region = call.number("regionId");
        if (region > 0 && venue.get("regionId").getAsLong() != region) {
            return false;
        }
        if (region == -1 && call.has("lat") && call.number("radiusId") != 0
                && distanceKm(venue, call.decimal("lat"), call.decimal("lng")) > radiusKm(call.number("radiusId"))) {
            return false;
        }
        if (call.number("venuecategoryid") != 0 && venue.get("typeId").getAsLong() != call.number("venuecategoryid")) {
            return false;
        }
        if (call.number("venuesId") != 0 && venue.get("id").getAsLong() != call.number("venuesId")) {
            return false;
        }
        return act.get("title").getAsString().contains(call.string("keyword"));
    }

    /** Whether the activity runs on a day of the time filter's range (days from today). */
    private boolean inTime(JsonObject act, long timeId) {
        JsonObject time = server.record("times", "id", timeId);
        if (time == null) {
            return true;
        }
        LocalDate from = today.plusDays(time.get("fromDay").getAsLong());
        LocalDate to = today.plusDays(time.get("toDay").getAsLong());
        return !start(act).isAfter(to) && !end(act).isBefore(from);
    }

    private double radiusKm(long radiusId) {
        JsonObject radius = server.record("radii", "id", radiusId);
        return radius == null ? Double.MAX_VALUE : radius.get("km").getAsDouble();
    }

    /** Great-circle distance from the venue to a point. */
    static double distanceKm(JsonObject venue, double lat, double lng) {
        double lat1 = Math.toRadians(venue.get("lat").getAsDouble());
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(lng - venue.get("lng").getAsDouble());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
