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
        Idle.newRequestQueue();
        server = StubServer.start().publish();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
