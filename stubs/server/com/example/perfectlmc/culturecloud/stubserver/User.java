/*
 * Part of the server stand-in (see StubServer): a registered user and the profile that login
 * returns (the app's Account).
 */
package com.example.perfectlmc.culturecloud.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class User {

    final String id;
    final String mobile;
    String pwd;
    String nickname = "";
    String sex = "";
    String province = "";
    String city = "";
    String headpic = "";

    User(String id, String mobile, String pwd) {
        this.id = id;
        this.mobile = mobile;
        this.pwd = pwd;
    }

    Map<String, String> account() {
        Map<String, String> account = new LinkedHashMap<String, String>();
        account.put("id", id);
        account.put("mobile", mobile);
        account.put("nickname", nickname);
        account.put("sex", sex);
        account.put("province", province);
        account.put("city", city);
        account.put("headpic", headpic);
        return account;
    }
}
