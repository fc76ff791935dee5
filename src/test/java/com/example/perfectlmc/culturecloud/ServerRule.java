/*
 * JUnit rule that, before each test, clears the app's request queue and starts a stub server whose
 * publish result is kept as the server, and that stops the server after the test.
 */
package com.example.perfectlmc.culturecloud;

import com.example.perfectlmc.culturecloud.stubserver.StubServer;

import org.junit.rules.ExternalResource;

/**
 * A fresh server stand-in for each test, with the app pointed at it.
 */
public class ServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // The queue is dropped first, so nothing queued against an earlier test's server reaches
        // this one.
        Idle.dropRequestQueue();
        server = StubServer.start().publish();
    }

    /** Stops the server with the app still pointed at it, so each request fails as with no connection. */
    public void stopServing() {
        // The address is read before stopping and written to SERVER_PROPERTY afterwards, so the
        // app's requests still go to the closed address and fail to connect.
        String url = server.url();
        server.stop();
        System.setProperty(StubServer.SERVER_PROPERTY, url);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
