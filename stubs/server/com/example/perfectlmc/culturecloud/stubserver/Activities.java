/*
 * Part of the server stand-in (see StubServer): the activity cmds, computed over the seed's
 * activities, venues and filters. Dates are laid out from today (each activity's startInDays and
 * days), so the time filters keep working on any day.
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Activities {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter SHORT_DAY = DateTimeFormatter.ofPattern("MM.dd");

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
    }

    JsonObject activity(long id) {
        for (JsonElement act : server.seed.getAsJsonArray("activities")) {
            if (act.getAsJsonObject().get("id").getAsLong() == id) {
                return act.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject venue(JsonObject act) {
        long id = act.get("venueId").getAsLong();
        for (JsonElement venue : server.seed.getAsJsonArray("venues")) {
            if (venue.getAsJsonObject().get("id").getAsLong() == id) {
                return venue.getAsJsonObject();
            }
        }
        return null;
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
        item.put("attentionednum", act.get("attentionednum").getAsInt());
        item.put("startdatetime", startDatetime(act));
        item.put("infotype", 1);
        item.put("enddatetime", endDatetime(act));
        item.put("vname", venue(act).get("title").getAsString());
        return item;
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
                ? Comparator.comparingInt((JsonObject act) -> -act.get("attentionednum").getAsInt())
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
        for (JsonElement element : server.seed.getAsJsonArray("times")) {
            JsonObject time = element.getAsJsonObject();
            if (time.get("id").getAsLong() == timeId) {
                LocalDate from = today.plusDays(time.get("fromDay").getAsLong());
                LocalDate to = today.plusDays(time.get("toDay").getAsLong());
                return !start(act).isAfter(to) && !end(act).isBefore(from);
            }
        }
        return true;
    }

    private double radiusKm(long radiusId) {
        for (JsonElement radius : server.seed.getAsJsonArray("radii")) {
            if (radius.getAsJsonObject().get("id").getAsLong() == radiusId) {
                return radius.getAsJsonObject().get("km").getAsDouble();
            }
        }
        return Double.MAX_VALUE;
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
