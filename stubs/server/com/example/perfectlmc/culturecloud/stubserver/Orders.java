/*
 * Part of the server stand-in (see StubServer): the booking and order cmds, and the reservation web flow.
 */
package com.example.perfectlmc.culturecloud.stubserver;

final class Orders {

    private final StubServer server;

    Orders(StubServer server) {
        this.server = server;
    }
}
