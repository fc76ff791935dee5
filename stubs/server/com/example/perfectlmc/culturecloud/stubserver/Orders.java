/*
 * Part of the server stand-in (see StubServer): the booking and order cmds, and the reservation web
 * flow. Schedules and tickets come from the seed's activities; what is left of each ticket starts at
 * the seed's "left" and is lowered by each booking or order (and given back by a cancel). Every
 * booking and order is kept for the session's user and read back by the 我的订单 cmds. The order
 * kinds no screen creates (sign-up and art-education orders, appointments, art orders) come from
 * the seed's userOrders, handed to the user with that mobile on first use.
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter CODE_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** The keys of the 174 reply: an activity order's detail and a sign-up's, in one object. */
    private static final String[] DETAIL_KEYS = {"name", "pricedesc", "price", "primecost", "startdesc",
            "enddesc", "starttime", "endtime", "discount", "birthday", "tel", "ticketnum", "time", "orderdesc",
            "ordercode", "returnurl", "stuname", "stusex", "parentname", "relationship", "address", "lessons",
            "lessontimes"};

    private final StubServer server;
    /** What is left of each ticket, by ticketid. */
    private final Map<Long, Integer> left = new HashMap<Long, Integer>();
    /** Each user's orders, made on first use. */
    private final Map<User, Book> books = new HashMap<User, Book>();
    private int lastId;

    /** One activity order (a row of cmd 173) with its detail (cmd 174). */
    private static final class Order {
        final Map<String, Object> row = new LinkedHashMap<String, Object>();
        final Map<String, Object> detail = new LinkedHashMap<String, Object>();
        JsonObject ticket;
        int count;
        User.WonCoupon coupon;

        int id() {
            return (Integer) row.get("id");
        }

        int type() {
            return (Integer) row.get("type");
        }

        int status() {
            return (Integer) row.get("orderstatus");
        }
    }

    /** A user's orders, newest first; appointments and art orders are seed records with an id. */
    private static final class Book {
        final List<Order> orders = new ArrayList<Order>();
        final List<JsonObject> appointments = new ArrayList<JsonObject>();
        final List<JsonObject> arts = new ArrayList<JsonObject>();
    }

    Orders(StubServer server) {
        this.server = server;
        for (JsonElement act : server.seed.getAsJsonArray("activities")) {
            for (JsonElement ticket : array(act.getAsJsonObject(), "tickets")) {
                left.put(ticket.getAsJsonObject().get("ticketid").getAsLong(),
                        ticket.getAsJsonObject().get("left").getAsInt());
            }
        }
        JsonArray list = new JsonArray();
        JsonObject bookingCode = new JsonObject();
        bookingCode.addProperty("bookingCode", "");
        server.on("133", true, list, this::times);
        server.on("105", true, bookingCode, this::freeBooking);
        server.on("170", true, new JsonObject(), this::ticketOrder);
        server.on("198", true, new JsonObject(), this::courseOrder);
        server.on("171", true, list, this::coupons);
        server.on("194", true, new JsonObject(), call -> {
            Map<String, Object> url = new LinkedHashMap<String, Object>();
            url.put("htmlUrl", server.url() + "/reserve/course");
            url.put("memberId", Long.parseLong(call.user.id));
            return Reply.ok(url);
        });
        server.on("173", true, list, call -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Order order : book(call.user).orders) {
                rows.add(order.row);
            }
            return Reply.ok(rows);
        });
        server.on("174", true, new JsonObject(), call -> {
            Order order = order(call.user, (int) call.number("id"));
            if (order == null || order.type() != call.number("type")) {
                return Reply.fail("订单不存在", null);
            }
            return Reply.ok(order.detail);
        });
        server.on("175", true, new JsonObject(), this::cancel);
        server.on("188", true, list, call -> Reply.ok(rows(book(call.user).appointments,
                "id", "bookingcode", "orderstatus", "artname", "appointmenttime", "name", "smallimgurl", "status")));
        server.on("189", true, new JsonObject(), call -> {
            JsonObject appointment = find(book(call.user).appointments, call.number("id"));
            return appointment == null ? Reply.fail("预约不存在", null) : Reply.ok(appointment.get("detail"));
        });
        server.on("190", true, list, call -> Reply.ok(rows(book(call.user).arts,
                "id", "payfrom", "ordercode", "artname", "name", "price", "smallimgurl", "invoicetitle", "createdatetime")));
        server.on("191", true, new JsonObject(), call -> {
            JsonObject art = find(book(call.user).arts, call.number("id"));
            if (art == null || art.get("payfrom").getAsLong() != call.number("payfrom")) {
                return Reply.fail("订单不存在", null);
            }
            return Reply.ok(art.get("detail"));
        });
        server.onGet("/reserve/", (path, query) -> "/reserve/course".equals(path) ? coursePage(query)
                : "/reserve/submit".equals(path) ? courseResult(query) : null);
    }

    /** cmd 133: the activity's schedules, each with every ticket (orderstatus 0 while some are left). */
    private Reply times(Call call) {
        JsonObject act = server.activities.activity(call.number("eventId"));
        List<Map<String, Object>> times = new ArrayList<Map<String, Object>>();
        if (act == null) {
            return Reply.ok(times);
        }
        for (JsonElement element : array(act, "schedules")) {
            JsonObject schedule = element.getAsJsonObject();
            List<Map<String, Object>> tickets = new ArrayList<Map<String, Object>>();
            for (JsonElement ticket : array(act, "tickets")) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("orderstatus", left(ticket.getAsJsonObject()) > 0 ? 0 : 1);
                item.put("price", priceText(price(ticket.getAsJsonObject())));
                item.put("ticketName", ticket.getAsJsonObject().get("ticketName").getAsString());
                item.put("ticketid", ticket.getAsJsonObject().get("ticketid").getAsLong());
                item.put("pricenum", price(ticket.getAsJsonObject()));
                tickets.add(item);
            }
            String day = server.activities.today.plusDays(schedule.get("inDays").getAsLong()).format(Activities.DAY);
            String[] hours = schedule.get("time").getAsString().split("-");
            Map<String, Object> time = new LinkedHashMap<String, Object>();
            time.put("scheduleid", schedule.get("scheduleid").getAsLong());
            time.put("schedulestatus", 0);
            time.put("scheduleDate", scheduleText(act, schedule));
            time.put("startdatetime", day + " " + hours[0]);
            time.put("enddatetime", day + " " + hours[1]);
            time.put("tickets", tickets);
            times.add(time);
        }
        return Reply.ok(times);
    }

    /** cmd 105: books one free ticket of a native booking (booktype 0). */
    private Reply freeBooking(Call call) {
        JsonObject act = server.activities.activity(call.number("eventId"));
        JsonObject schedule = act == null ? null : find(array(act, "schedules"), "scheduleid", call.number("scheduleId"));
        JsonObject ticket = act == null ? null : find(array(act, "tickets"), "ticketid", call.number("orderTypeId"));
        if (schedule == null || ticket == null || act.get("booktype").getAsInt() != 0 || price(ticket) != 0) {
            return Reply.fail("预订信息有误", null);
        }
        if (left(ticket) < 1) {
            return Reply.fail("余票不足，预订失败", null);
        }
        Order order = booking(call.user, act, scheduleText(act, schedule), ticket, 1);
        order.detail.put("pricedesc", ticket.get("ticketName").getAsString());
        order.detail.put("price", "免费");
        Map<String, Object> code = new LinkedHashMap<String, Object>();
        code.put("bookingCode", order.row.get("ordercode"));
        return Reply.ok("预订成功", code);
    }

    /** cmd 170: orders 1 to 10 paid tickets, less the coupon chosen; unpaid while a price is due. */
    private Reply ticketOrder(Call call) {
        JsonObject act = server.activities.activity(call.number("eventId"));
        JsonObject schedule = act == null ? null : find(array(act, "schedules"), "scheduleid", call.number("scheduleId"));
        JsonObject ticket = act == null ? null : find(array(act, "tickets"), "ticketid", call.number("ordertypeid"));
        if (schedule == null || ticket == null || price(ticket) == 0) {
            return Reply.fail("订单信息有误", null);
        }
        String invoice = call.number("isReceipt") == 1 ? call.string("invoiceTitle") : null;
        String priceDesc = priceText(price(ticket)) + "(" + ticket.get("ticketName").getAsString() + ")";
        return paidOrder(call, act, schedule, ticket, (int) call.number("ticketNum"), price(ticket),
                priceDesc, "", invoice);
    }

    /** cmd 198: orders a course of a web booking (booktype 1), less the coupon chosen. */
    private Reply courseOrder(Call call) {
        JsonObject act = server.activities.activity(call.number("eventid"));
        JsonObject schedule = act == null ? null : find(array(act, "schedules"), "scheduleid", call.number("scheduleid"));
        JsonObject course = act == null ? null : find(array(act, "courses"), "lessontype", call.number("lessonId"));
        if (schedule == null || course == null) {
            return Reply.fail("订单信息有误", null);
        }
        JsonObject ticket = array(act, "tickets").get(0).getAsJsonObject();
        return paidOrder(call, act, schedule, ticket, (int) call.number("num"), course.get("price").getAsDouble(),
                course.get("lessons").getAsString(), call.string("brithday"), null);
    }

    private Reply paidOrder(Call call, JsonObject act, JsonObject schedule, JsonObject ticket, int count,
                            double unitPrice, String priceDesc, String birthday, String invoice) {
        if (count < 1 || count > 10) {
            return Reply.fail("预订数量须为1至10", null);
        }
        if (left(ticket) < count) {
            return Reply.fail("余票不足", null);
        }
        User.WonCoupon coupon = null;
        double total = unitPrice * count;
        double pay = total;
        if (call.has("bonusId")) {
            coupon = usableCoupon(call.user, call.number("bonusId"), schedule.get("scheduleid").getAsLong());
            if (coupon == null) {
                return Reply.fail("优惠券不可用", null);
            }
            JsonObject campaign = campaign(coupon.bonusid);
            double discount = campaign.get("discount").getAsDouble();
            pay = Math.max(0, campaign.get("distype").getAsInt() == 1 ? total - discount : total * discount);
            coupon.used = true;
        }
        Order order = booking(call.user, act, scheduleText(act, schedule), ticket, count);
        order.coupon = coupon;
        boolean due = pay > 0;
        order.row.put("type", 2);
        order.row.put("orderstatus", due ? 0 : 1);
        order.row.put("orderstatusdesc", due ? "待支付" : "预订成功");
        order.row.put("price", priceText(pay));
        order.detail.put("name", call.string("name"));
        order.detail.put("tel", call.string("tel"));
        order.detail.put("birthday", birthday);
        order.detail.put("pricedesc", priceDesc);
        order.detail.put("price", priceText(pay));
        order.detail.put("primecost", priceText(total));
        order.detail.put("discount", String.format("¥%.2f", pay - total));
        order.detail.put("startdesc", due ? "订单已提交，待支付" : "预订成功");
        order.detail.put("orderdesc", due ? "订单已提交，待支付" : "预订成功");
        order.detail.put("invoicetitle", invoice);
        order.detail.put("payprice", pay);
        order.detail.put("returnurl", server.url() + "/pay/notify");
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("returnUrl", order.detail.get("returnurl"));
        item.put("id", order.id());
        item.put("goodTitle", act.get("title").getAsString());
        item.put("desc", priceDesc + " x" + count);
        item.put("isPay", due ? 1 : 0);
        item.put("orderCode", order.row.get("ordercode"));
        return Reply.ok(due ? "订单已提交" : "预订成功", item);
    }

    /** cmd 175: cancels an unpaid order; its tickets and coupon are given back. */
    private Reply cancel(Call call) {
        Order order = order(call.user, (int) call.number("id"));
        if (order == null || order.type() != 2 || order.status() != 0) {
            return Reply.fail("该订单不能取消", null);
        }
        left.merge(order.ticket.get("ticketid").getAsLong(), order.count, Integer::sum);
        if (order.coupon != null) {
            order.coupon.used = false;
        }
        order.row.put("orderstatus", 3);
        order.row.put("orderstatusdesc", "预订取消");
        order.detail.put("enddesc", "订单已取消");
        order.detail.put("endtime", LocalDateTime.now().format(MINUTE));
        return Reply.ok("订单已取消", null);
    }

    /** cmd 171: the user's unused coupons whose campaign is for the schedule. */
    private Reply coupons(Call call) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (User.WonCoupon coupon : call.user.coupons) {
            JsonObject campaign = campaign(coupon.bonusid);
            if (!coupon.used && campaign != null && campaign.get("scheduleid").getAsLong() == call.number("scheduleId")) {
                String from = server.activities.today.format(Activities.DAY);
                String to = server.activities.today.plusDays(campaign.get("validDays").getAsLong()).format(Activities.DAY);
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("bonusid", coupon.bonusid);
                item.put("title", campaign.get("bonustitle").getAsString());
                item.put("validstartdatetime", from);
                item.put("validenddatetime", to);
                item.put("time", from + "至" + to);
                item.put("checkcode", coupon.checkcode);
                item.put("description", campaign.get("description").getAsString());
                item.put("distype", campaign.get("distype").getAsInt());
                item.put("discount", campaign.get("discount").getAsDouble());
                items.add(item);
            }
        }
        return Reply.ok(items);
    }

    /** The reservation page of a web booking: the courses and the form for the student. */
    private Reply.Content coursePage(Map<String, String> query) {
        JsonObject act = server.activities.activity(number(query.get("eventId")));
        if (act == null || act.get("booktype").getAsInt() != 1 || !act.get("jspname").getAsString().equals(query.get("jspName"))) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课程报名</title></head><body>")
                .append("<h3>").append(escape(act.get("title").getAsString())).append("</h3>")
                .append("<form action=\"/reserve/submit\" method=\"get\">")
                .append("<input type=\"hidden\" name=\"eventId\" value=\"").append(act.get("id").getAsLong()).append("\">")
                .append("<input type=\"hidden\" name=\"memberId\" value=\"").append(escape(query.getOrDefault("memberId", ""))).append("\">");
        for (JsonElement element : array(act, "courses")) {
            JsonObject course = element.getAsJsonObject();
            html.append("<p><label><input type=\"radio\" name=\"lessontype\" value=\"").append(course.get("lessontype").getAsInt())
                    .append("\">").append(escape(course.get("lessons").getAsString())).append(" ")
                    .append(escape(priceText(course.get("price").getAsDouble()))).append(" ")
                    .append(escape(course.get("times").getAsString())).append("</label></p>");
        }
        html.append("<p>学员姓名 <input name=\"name\"></p><p>联系电话 <input name=\"tel\"></p>")
                .append("<p>学员生日 <input name=\"birth\"></p><p>人数 <input name=\"num\" value=\"1\"></p>")
                .append("<p><button type=\"submit\">提交报名</button></p></form></body></html>");
        return new Reply.Content("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The end of the web flow: a page whose body is exactly the CoursesResult JSON. A free course is
     * booked here (type 0); a paid one is handed back to be ordered in the app by cmd 198 (type 1).
     */
    private Reply.Content courseResult(Map<String, String> query) {
        JsonObject act = server.activities.activity(number(query.get("eventId")));
        JsonObject course = act == null ? null : find(array(act, "courses"), "lessontype", number(query.get("lessontype")));
        User user = null;
        for (User each : server.users.values()) {
            if (each.id.equals(query.get("memberId"))) {
                user = each;
            }
        }
        String name = query.getOrDefault("name", "").trim();
        String tel = query.getOrDefault("tel", "").trim();
        int num = (int) number(query.get("num"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (String key : new String[]{"orderCode", "times", "title", "lessons", "vname", "time", "eventid", "lessontype",
                "price", "num", "name", "tel", "birth", "pic", "smallpic", "memberid", "startdatetime", "enddatetime"}) {
            data.put(key, "");
        }
        data.put("type", 0);
        data.put("scheduleid", 0);
        String msg;
        int code = 1;
        if (user == null) {
            msg = "请先登录";
        } else if (course == null) {
            msg = "请选择课程";
        } else if (name.isEmpty() || tel.isEmpty()) {
            msg = "请填写学员姓名和联系电话";
        } else if (num < 1 || num > 10) {
            msg = "报名人数须为1至10";
        } else if (left(array(act, "tickets").get(0).getAsJsonObject()) < num) {
            msg = "名额已满";
        } else {
            JsonObject ticket = array(act, "tickets").get(0).getAsJsonObject();
            JsonObject schedule = array(act, "schedules").get(0).getAsJsonObject();
            JsonObject venue = server.activities.venue(act);
            double price = course.get("price").getAsDouble();
            data.put("type", price > 0 ? 1 : 0);
            data.put("times", course.get("times").getAsString());
            data.put("title", act.get("title").getAsString());
            data.put("lessons", course.get("lessons").getAsString());
            data.put("vname", venue.get("title").getAsString());
            data.put("time", scheduleText(act, schedule));
            data.put("eventid", String.valueOf(act.get("id").getAsLong()));
            data.put("scheduleid", schedule.get("scheduleid").getAsLong());
            data.put("lessontype", String.valueOf(course.get("lessontype").getAsInt()));
            data.put("price", String.valueOf(price));
            data.put("num", String.valueOf(num));
            data.put("name", name);
            data.put("tel", tel);
            data.put("birth", query.getOrDefault("birth", ""));
            data.put("pic", server.image("act-" + act.get("id").getAsLong()) + "?size=large");
            data.put("smallpic", server.image("act-" + act.get("id").getAsLong()));
            data.put("memberid", user.id);
            data.put("startdatetime", server.activities.startDatetime(act));
            data.put("enddatetime", server.activities.endDatetime(act));
            if (price > 0) {
                msg = "请确认订单并支付";
            } else {
                Order order = booking(user, act, scheduleText(act, schedule), ticket, num);
                order.detail.put("name", name);
                order.detail.put("tel", tel);
                order.detail.put("birthday", query.getOrDefault("birth", ""));
                order.detail.put("pricedesc", course.get("lessons").getAsString());
                order.detail.put("price", "免费");
                data.put("orderCode", order.row.get("ordercode"));
                msg = "报名成功";
            }
            code = 0;
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>报名结果</title></head><body>"
                + server.gson.toJson(result) + "</body></html>";
        return new Reply.Content("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes count of the ticket and keeps a booking for the user: 已预订 (type 1, status 2) until a
     * paid order makes it a ticket order (type 2).
     */
    private Order booking(User user, JsonObject act, String date, JsonObject ticket, int count) {
        left.merge(ticket.get("ticketid").getAsLong(), -count, Integer::sum);
        Order order = new Order();
        order.ticket = ticket;
        order.count = count;
        int id = ++lastId;
        String now = LocalDateTime.now().format(MINUTE);
        order.row.put("id", id);
        order.row.put("type", 1);
        order.row.put("orderstatus", 2);
        order.row.put("ordercode", server.activities.today.format(CODE_DAY) + String.format("%04d", id));
        order.row.put("orderstatusdesc", "预订成功");
        order.row.put("title", act.get("title").getAsString());
        order.row.put("date", date);
        order.row.put("address", server.activities.venue(act).get("title").getAsString());
        order.row.put("smallpic", server.image("act-" + act.get("id").getAsLong()));
        order.row.put("price", "免费");
        for (String key : DETAIL_KEYS) {
            order.detail.put(key, "");
        }
        order.detail.put("name", user.nickname.isEmpty() ? user.mobile : user.nickname);
        order.detail.put("tel", user.mobile);
        order.detail.put("ticketnum", String.valueOf(count));
        order.detail.put("ticket", count);
        order.detail.put("payprice", 0.0);
        order.detail.put("ordercode", order.row.get("ordercode"));
        order.detail.put("startdesc", "预订成功");
        order.detail.put("starttime", now);
        order.detail.put("orderdesc", "预订成功");
        order.detail.put("time", now);
        order.detail.put("address", order.row.get("address"));
        book(user).orders.add(0, order);
        return order;
    }

    /** The user's orders, and on first use the seed's userOrders for the user's mobile. */
    private Book book(User user) {
        Book book = books.get(user);
        if (book != null) {
            return book;
        }
        book = new Book();
        books.put(user, book);
        JsonObject seeded = server.seed.getAsJsonObject("userOrders").getAsJsonObject(user.mobile);
        if (seeded == null) {
            return book;
        }
        for (JsonElement element : array(seeded, "activityOrders")) {
            JsonObject record = element.getAsJsonObject();
            JsonObject act = server.activities.activity(record.get("activityId").getAsLong());
            Order order = new Order();
            int id = ++lastId;
            order.row.put("id", id);
            order.row.put("type", record.get("type").getAsInt());
            order.row.put("orderstatus", record.get("orderstatus").getAsInt());
            order.row.put("ordercode", record.get("ordercode").getAsString());
            order.row.put("orderstatusdesc", record.get("orderstatusdesc").getAsString());
            order.row.put("title", act.get("title").getAsString());
            order.row.put("date", server.activities.timeText(act));
            order.row.put("address", server.activities.venue(act).get("title").getAsString());
            order.row.put("smallpic", server.image("act-" + act.get("id").getAsLong()));
            order.row.put("price", record.get("price").getAsString());
            for (String key : DETAIL_KEYS) {
                order.detail.put(key, "");
            }
            order.detail.put("ordercode", record.get("ordercode").getAsString());
            for (Map.Entry<String, JsonElement> field : record.getAsJsonObject("detail").entrySet()) {
                order.detail.put(field.getKey(), field.getValue());
            }
            book.orders.add(order);
        }
        for (JsonElement element : array(seeded, "appointments")) {
            JsonObject appointment = element.getAsJsonObject().deepCopy();
            appointment.addProperty("id", ++lastId);
            appointment.addProperty("smallimgurl", server.image("appointment-" + lastId));
            book.appointments.add(appointment);
        }
        for (JsonElement element : array(seeded, "arts")) {
            JsonObject art = element.getAsJsonObject().deepCopy();
            art.addProperty("id", ++lastId);
            art.addProperty("smallimgurl", server.image("art-" + lastId));
            book.arts.add(art);
        }
        return book;
    }

    private Order order(User user, int id) {
        for (Order order : book(user).orders) {
            if (order.id() == id) {
                return order;
            }
        }
        return null;
    }

    /** The user's coupon of that campaign that no order used yet, if the campaign is for the schedule. */
    private User.WonCoupon usableCoupon(User user, long bonusid, long scheduleId) {
        JsonObject campaign = campaign(bonusid);
        for (User.WonCoupon coupon : user.coupons) {
            if (coupon.bonusid == bonusid && !coupon.used && campaign.get("scheduleid").getAsLong() == scheduleId) {
                return coupon;
            }
        }
        return null;
    }

    private JsonObject campaign(long bonusid) {
        return find(server.seed.getAsJsonArray("coupons"), "bonusid", bonusid);
    }

    private int left(JsonObject ticket) {
        return left.get(ticket.get("ticketid").getAsLong());
    }

    private static double price(JsonObject ticket) {
        return ticket.get("pricenum").getAsDouble();
    }

    private static String priceText(double price) {
        return price == 0 ? "免费" : String.format("¥%.2f", price);
    }

    /** "2025-12-17 09:00-12:00": the day of the schedule and its hours. */
    private String scheduleText(JsonObject act, JsonObject schedule) {
        return server.activities.today.plusDays(schedule.get("inDays").getAsLong()).format(Activities.DAY)
                + " " + schedule.get("time").getAsString();
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject find(JsonArray array, String key, long id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> records, long id) {
        for (JsonObject record : records) {
            if (record.get("id").getAsLong() == id) {
                return record;
            }
        }
        return null;
    }

    /** The rows of the records: the keys the list reads. */
    private static List<Map<String, Object>> rows(List<JsonObject> records, String... keys) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonObject record : records) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String key : keys) {
                row.put(key, record.get(key));
            }
            rows.add(row);
        }
        return rows;
    }

    private static long number(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
