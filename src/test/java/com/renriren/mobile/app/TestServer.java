/*
 * Before each test the rule starts a fresh StandInApiServer and sets api.base.url, and after each
 * test it stops the server and clears the property, so no two tests share server data. signUp goes
 * through the app's own NetworkService, waits with await until a callback lands, and then stores
 * the token and admin as the app does. http bypasses the app and sends the stored token straight
 * to the server, so tests can read or change server state. baseUrl and http need a running server,
 * so they work only between before and stop.
 */
package com.renriren.mobile.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;
import com.renriren.mobile.app.stubs.StandInApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: {@code @Rule public TestServer server = new TestServer();} runs the stand-in API server on a
 * free port for each test and points the app at it (system property api.base.url).
 */
public class TestServer extends ExternalResource {

    /**
     * Every signUp uses this password, so tests can later log in with an account's email and it.
     */
    public static final String PASSWORD = "secret12";

    private StandInApiServer server;

    @Override
    protected void before() {
        server = new StandInApiServer(0);
        server.start();
        System.setProperty("api.base.url", server.baseUrl());
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Can be called more than once: the null check skips a second server stop, and after() calls
     * it again even when a test already stopped the server.
     */
    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("api.base.url");
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    /** Signs a new admin up through NetworkService and stores the session as the sign-up screen does. */
    public Admin signUp(Context context, String email) {
        Map<String, String> body = new HashMap<>();
        body.put("firstName", "Pat");
        body.put("lastName", "Parent");
        body.put("email", email);
        body.put("password", PASSWORD);
        body.put("country", "United States");
        body.put("zip", "10001");
        // One-element arrays let the anonymous callback hand its results back to this method,
        // which reads them after await; locals captured by an inner class must be effectively
        // final.
        Session[] session = new Session[1];
        String[] error = new String[1];
        NetworkService networkService = new NetworkService();
        networkService.inject(context);
        networkService.request("POST", "api/signup", body, Session.class, new NetworkService.Callback<Session>() {
            @Override
            public void onSuccess(Session result) {
                session[0] = result;
            }

            @Override
            public void onFailure(String message) {
                error[0] = message;
            }

            @Override
            public void onNetworkAccessIssue() {
                error[0] = "network access issue";
            }
        });
        // The request finishes asynchronously, so await idles the main looper until success or
        // failure has been recorded, whichever comes first.
        await(() -> session[0] != null || error[0] != null);
        if (error[0] != null) {
            throw new AssertionError("sign-up failed: " + error[0]);
        }
        StorageService storageService = new StorageService(context);
        // Stores the session the way the sign-up screen does, so screens opened later and http()
        // both find the token.
        storageService.saveUserCredentials(session[0].token, email);
        storageService.saveAdmin(session[0].admin);
        return session[0].admin;
    }

    /** The sign-up / login response. */
    public static class Session {
        public String token;
        public Admin admin;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10,000 ms from now. Because the condition is checked after each idle, a
        // condition that already holds returns after a single idle, with no sleep.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for a network callback");
            }
            try {
                // The 10 ms pause gives network threads time to finish before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls the stand-in server directly with the stored token; returns the response body (error bodies too). */
    public String http(String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            // The token is read again on every call, so once a screen has logged out and the token
            // is null, the request goes without an Authorization header.
            String token = new StorageService(RuntimeEnvironment.getApplication()).getToken();
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so callers can search
            // refusal bodies too; a null stream gives an empty string.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
