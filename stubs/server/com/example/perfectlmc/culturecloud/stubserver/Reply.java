/*
 * Part of the server stand-in (see StubServer): a reply envelope {"code","msg","data"}, and the
 * bytes that go on the wire.
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Reply {

    static final String JSON = "application/json; charset=utf-8";

    final int code;
    final String msg;
    Object data;
    String cookie;

    Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    static Reply ok(Object data) {
        return new Reply(0, "成功", data);
    }

    static Reply ok(String msg, Object data) {
        return new Reply(0, msg, data);
    }

    /** A refusal whose msg the app shows; data null sends the cmd's empty shape. */
    static Reply fail(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    Reply withCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    Content content(Gson gson) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.add("data", gson.toJsonTree(data));
        Content content = new Content(JSON, json.toString().getBytes(StandardCharsets.UTF_8));
        content.cookie = cookie;
        return content;
    }

    /** What goes back: a content type and a body, and the session cookie to set, if any. */
    static final class Content {
        final String type;
        final byte[] body;
        String cookie;

        Content(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }
}
