/*
 * Part of the server stand-in (see StubServer): the 我的 lists of collections and comments.
 */
package com.example.perfectlmc.culturecloud.stubserver;

final class Mine {

    private final StubServer server;

    Mine(StubServer server) {
        this.server = server;
    }
}
