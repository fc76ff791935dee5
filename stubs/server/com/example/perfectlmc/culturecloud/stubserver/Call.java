/*
 * Part of the server stand-in (see StubServer): one request's data, the session's user (null when
 * there is none) and the session token.
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Call {

    final JsonObject data;
    final User user;
    final String session;

    Call(JsonObject data, User user, String session) {
        this.data = data;
        this.user = user;
        this.session = session;
    }

    boolean has(String key) {
        JsonElement value = data.get(key);
        return value != null && !value.isJsonNull();
    }

    String string(String key) {
        return has(key) ? data.get(key).getAsString() : "";
    }

    long number(String key) {
        return has(key) && !data.get(key).getAsString().isEmpty() ? data.get(key).getAsLong() : 0;
    }

    double decimal(String key) {
        return has(key) ? data.get(key).getAsDouble() : 0;
    }
}
