/*
 * Part of the server stand-in (see StubServer): a registered user and the profile that login
 * returns (the app's Account).
 */
package com.example.perfectlmc.culturecloud.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class User {

    final String id;
    final String mobile;
    String pwd;
    String nickname = "";
    String sex = "";
    String province = "";
    String city = "";
    String headpic = "";

    /** Ids of the activities the user collected (cmd 104), newest last. */
    final Set<Long> collected = new LinkedHashSet<Long>();
    /** Ids of the experts the user follows (cmd 142), newest last. */
    final Set<Integer> followed = new LinkedHashSet<Integer>();
    /** The coupons the user won (cmd 163), newest last. */
    final List<WonCoupon> coupons = new ArrayList<WonCoupon>();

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

    /** A coupon a user won: the campaign's bonusid, its check code, and whether an order used it. */
    static final class WonCoupon {
        final long bonusid;
        final String checkcode;
        boolean used;

        WonCoupon(long bonusid, String checkcode) {
            this.bonusid = bonusid;
            this.checkcode = checkcode;
        }
    }
}
