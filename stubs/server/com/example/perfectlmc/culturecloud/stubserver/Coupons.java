/*
 * Part of the server stand-in (see StubServer): the coupon campaign cmds.
 */
package com.example.perfectlmc.culturecloud.stubserver;

final class Coupons {

    private final StubServer server;

    Coupons(StubServer server) {
        this.server = server;
    }
}
