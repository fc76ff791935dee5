/*
 * Part of the server stand-in (see StubServer): the account cmds. SMS codes are made per mobile,
 * kept and logged here in place of an SMS gateway; register and reset accept only that code.
 */
package com.example.perfectlmc.culturecloud.stubserver;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class Accounts {

    final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private final StubServer server;
    private final Random random = new Random();

    Accounts(StubServer server) {
        this.server = server;
        JsonObject empty = new JsonObject();
        server.on("137", false, empty, call -> sendCode(call, false));
        server.on("112", false, empty, call -> sendCode(call, true));
        server.on("114", false, empty, this::register);
        server.on("113", false, empty, this::resetPassword);
        server.on("111", false, empty, this::login);
        server.on("116", true, empty, this::changePassword);
        server.on("115", true, empty, this::editProfile);
        server.on("160", true, empty, this::saveAvatar);
        server.on("166", true, empty, call -> {
            server.closeSession(call.session);
            return Reply.ok("已退出", null);
        });
        server.onGet("/avatar/", (path, query) -> avatars.containsKey(path)
                ? new Reply.Content("image/jpeg", avatars.get(path)) : null);
    }

    private Reply sendCode(Call call, boolean forReset) {
        String mobile = call.string("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail("手机号格式不正确", null);
        }
        if (forReset != server.users.containsKey(mobile)) {
            return Reply.fail(forReset ? "该手机号未注册" : "该手机号已注册", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
        return Reply.ok("验证码已发送", null);
    }

    /** Checks the code sent to the mobile and uses it up. */
    private boolean takeCode(Call call) {
        String code = smsCodes.get(call.string("mobile"));
        if (code == null || !code.equals(call.string("code"))) {
            return false;
        }
        smsCodes.remove(call.string("mobile"));
        return true;
    }

    private Reply register(Call call) {
        String mobile = call.string("mobile");
        if (server.users.containsKey(mobile)) {
            return Reply.fail("该手机号已注册", null);
        }
        if (!takeCode(call)) {
            return Reply.fail("验证码错误", null);
        }
        if (call.string("pwd").isEmpty()) {
            return Reply.fail("密码不能为空", null);
        }
        server.users.put(mobile, new User(String.valueOf(server.users.size() + 1), mobile, call.string("pwd")));
        return Reply.ok("注册成功", null);
    }

    private Reply resetPassword(Call call) {
        User user = server.users.get(call.string("mobile"));
        if (user == null) {
            return Reply.fail("该手机号未注册", null);
        }
        if (!takeCode(call)) {
            return Reply.fail("验证码错误", null);
        }
        if (call.string("pwd").isEmpty()) {
            return Reply.fail("密码不能为空", null);
        }
        user.pwd = call.string("pwd");
        return Reply.ok("密码已重置", null);
    }

    private Reply login(Call call) {
        User user = server.users.get(call.string("mobile"));
        if (user == null || !user.pwd.equals(call.string("pwd"))) {
            return Reply.fail("手机号或密码错误", null);
        }
        return Reply.ok("登录成功", user.account()).withCookie(server.openSession(user));
    }

    private Reply changePassword(Call call) {
        if (!call.user.pwd.equals(call.string("pwd"))) {
            return Reply.fail("原密码错误", null);
        }
        if (call.string("newpwd").isEmpty()) {
            return Reply.fail("新密码不能为空", null);
        }
        call.user.pwd = call.string("newpwd");
        return Reply.ok("密码已修改", null);
    }

    /** Keeps each field the app sends; a headpic is kept only when it is an address. */
    private Reply editProfile(Call call) {
        User user = call.user;
        if (call.has("nickname")) user.nickname = call.string("nickname");
        if (call.has("sex")) user.sex = call.string("sex");
        if (call.has("province")) user.province = call.string("province");
        if (call.has("city")) user.city = call.string("city");
        if (call.string("headpic").startsWith("http")) user.headpic = call.string("headpic");
        return Reply.ok("修改成功", null);
    }

    /** Takes the first picture of "base64$$$suffix$$$name[#####...]", keeps it and serves it. */
    private Reply saveAvatar(Call call) {
        String[] picture = call.string("image").split("#####")[0].split("\\$\\$\\$");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(picture[0]);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return Reply.fail("图片为空", null);
        }
        String path = "/avatar/" + call.user.id + "-" + (avatars.size() + 1) + ".jpg";
        avatars.put(path, bytes);
        call.user.headpic = server.url() + path;
        JsonObject headpic = new JsonObject();
        headpic.addProperty("headPic", call.user.headpic);
        return Reply.ok("头像已保存", headpic);
    }
}
