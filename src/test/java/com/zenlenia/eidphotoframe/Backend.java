package com.zenlenia.eidphotoframe;

import com.zenlenia.eidphotoframe.ads.AppConfig;
import com.zenlenia.eidphotoframe.ads.UserSession;
import com.zenlenia.stubserver.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The stand-in backend for one test, on a free loopback port, with AppConfig.baseUrl pointed at it. */
public final class Backend extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws IOException {
        server = BackendServer.start();
        AppConfig.INSTANCE.setBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Stores the seed member's session, as a login does. */
    public UserSession logInSeedMember() {
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        session.setUserId("1001");
        session.setReferralCode("EID1001");
        session.setMobile("9000000001");
        session.setLoggedIn(true);
        return session;
    }

    /** Posts a body straight to the backend, for a test's own setup or check, and returns the answer. */
    public String post(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
