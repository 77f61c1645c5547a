package com.zenlenia.eidphotoframe;

import com.zenlenia.eidphotoframe.ads.AppConfig;
import com.zenlenia.eidphotoframe.ads.UserSession;
import com.zenlenia.stubserver.BackendServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/** The stand-in backend for one test, on a free loopback port, with AppConfig.baseUrl pointed at it. */
public final class Backend extends ExternalResource {
    private BackendServer server;
    private HttpServer hold;

    @Override
    protected void before() throws IOException {
        server = BackendServer.start();
        // Set before each test, which undoes a holdAnswers left from an earlier test.
        AppConfig.INSTANCE.setBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        // stop(0) closes at once without waiting for exchanges still held at the latch.
        if (hold != null) hold.stop(0);
    }

    /** Stores the seed member's session, as a login does. */
    public UserSession logInSeedMember() {
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        // Written straight to the app's UserSession; no request is sent.
        session.setUserId("1001");
        session.setReferralCode("EID1001");
        session.setMobile("9000000001");
        session.setLoggedIn(true);
        return session;
    }

    /**
     * Points the app at a loopback server that holds each request until the returned latch counts
     * down, then passes it on to the stand-in and hands back its answer.
     */
    public CountDownLatch holdAnswers() throws IOException {
        CountDownLatch gate = new CountDownLatch(1);
        if (hold != null) hold.stop(0);
        // Port 0 takes a free port. Backlog 0 uses the system default.
        hold = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // With no executor set, the handler runs on the server's own thread. While one request
        // waits at the latch, the rest queue behind it.
        hold.createContext("/", exchange -> {
            try {
                // One countDown releases every held request, and later requests pass straight
                // through.
                gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Only the path and body are passed on. The leading slash is dropped because post
            // appends path to the backend's base URL.
            byte[] answer = post(exchange.getRequestURI().getPath().substring(1),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // Always status 200. An error status from the backend makes post throw instead.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        hold.start();
        AppConfig.INSTANCE.setBaseUrl("http://127.0.0.1:" + hold.getAddress().getPort() + "/");
        return gate;
    }

    /** Posts a body straight to the backend, for a test's own setup or check, and returns the answer. */
    public String post(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here for an error status such as 404 or 500.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
