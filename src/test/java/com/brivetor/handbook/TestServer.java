package com.brivetor.handbook;

import stubserver.StubServer;

/**
 * Starts the stand-in backend once per test JVM and points the app at it through the system
 * property handbook.host, which Host reads.
 */
public final class TestServer {

    static StubServer server;

    private TestServer() {
    }

    public static synchronized String start() {
        String host = System.getProperty("handbook.host");
        if (host == null) {
            server = StubServer.start(0);
            host = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("handbook.host", host);
        }
        return host;
    }
}
