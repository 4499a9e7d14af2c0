/*
 * Sends JSON requests to the app's server and reports back on the main thread. request checks
 * connectivity first, reads the stored token on the calling thread, then runs the HTTP call on one
 * shared background thread. A 2xx reply is parsed into the requested type and given to onSuccess;
 * any other status becomes an onFailure message, an IOException becomes onNetworkAccessIssue, and
 * an unparsable success body becomes onFailure. inject must run before request or isConnected,
 * since both use the context and storage it sets.
 */
package com.renriren.mobile.app.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.renriren.mobile.app.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Calls the app's API server: JSON over HTTP, the stored token as bearer, results posted on the main thread. */
public class NetworkService {

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    /**
     * One thread for all instances, so requests run one at a time in submission order; as a daemon
     * it does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "network");
        thread.setDaemon(true);
        return thread;
    });

    private final Gson gson = new Gson();
    /**
     * Every callback is posted through this handler, so listeners may update views directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private StorageService storageService;

    public NetworkService() {
    }

    /**
     * The application context is kept so this service does not hold on to an activity.
     */
    public void inject(Context context) {
        this.context = context.getApplicationContext();
        this.storageService = new StorageService(this.context);
    }

    public boolean isConnected() {
        // Reports false when there is no connectivity service or no active network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The full URL of a server path (pages, photos). */
    public String url(String path) {
        // The system property "api.base.url" overrides the build's base URL when set.
        String base = System.getProperty("api.base.url", BuildConfig.BASE_URL);
        if (!base.endsWith("/")) {
            base += "/";
        }
        // Exactly one slash joins the parts: base "B" or "B/" with path "/api/admin" or
        // "api/admin" both give "B/api/admin".
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    public <T> void request(String method, String path, Object body, Type responseType, Callback<T> callback) {
        if (!isConnected()) {
            // Posted rather than called directly, so the callback runs on the main thread after
            // request has returned, as on every other path.
            mainHandler.post(callback::onNetworkAccessIssue);
            return;
        }
        // Read before queuing, so a request uses the token stored at the moment it was made.
        String token = storageService.getToken();
        String json = body == null ? null : gson.toJson(body);
        // Everything in here runs on the network thread; results reach the callback only through
        // mainHandler.
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
                // Connecting may take up to 15 seconds and each read up to 30; a timeout is an
                // IOException and so reports a network access issue.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod(method);
                connection.setRequestProperty("Accept", "application/json");
                if (token != null) {
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                }
                if (json != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Only 200 to 299 count as success; a 404, for example, takes the failure path
                // with the error body.
                int code = connection.getResponseCode();
                boolean ok = code >= 200 && code < 300;
                // getErrorStream may be null, which read turns into "".
                String text = read(ok ? connection.getInputStream() : connection.getErrorStream());
                String status = connection.getResponseMessage();
                connection.disconnect();
                if (ok) {
                    // An empty body or a null or Void type yields a null result instead of
                    // parsing.
                    T result = responseType == null || responseType == Void.class || text.isEmpty()
                            ? null : gson.fromJson(text, responseType);
                    mainHandler.post(() -> callback.onSuccess(result));
                } else {
                    // Example: a 400 with {"message":"Email taken"} gives "Email taken"; a 500
                    // with no body gives the status text, or "HTTP 500" when there is none.
                    String message = errorMessage(text, status != null ? status : "HTTP " + code);
                    mainHandler.post(() -> callback.onFailure(message));
                }
            } catch (IOException e) {
                // Covers failed connections, timeouts and broken reads, all shown as network
                // problems rather than server messages.
                mainHandler.post(callback::onNetworkAccessIssue);
            } catch (JsonParseException e) {
                // Raised when a 2xx body does not fit responseType.
                mainHandler.post(() -> callback.onFailure("Unexpected server response"));
            }
        });
    }

    private static String errorMessage(String text, String fallback) {
        try {
            JsonElement element = JsonParser.parseString(text);
            // Only a top-level object with a "message" key is used; arrays, plain values and other
            // keys fall back.
            if (element.isJsonObject() && element.getAsJsonObject().has("message")) {
                return element.getAsJsonObject().get("message").getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON: fall back to the status text
        }
        return fallback;
    }

    private static String read(InputStream in) throws IOException {
        // Lets a missing error stream count as an empty body.
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are collected in full first, so multi-byte UTF-8 characters split across
            // buffer reads decode correctly.
            return out.toString("UTF-8");
        }
    }
}
