/*
 * Checks, under Robolectric, how NetworkService reports a request's outcome through its three
 * callbacks. A Recorder collects each callback as a string in arrival order, keeps the last
 * successful result and tracks whether every callback ran on the main looper. One test signs up
 * against the TestServer rule, then signs up again with the same email in other letter case, and
 * expects a success followed by the server's message as a failure. The other test first removes
 * the active network, then restores it and stops the server, and expects a network-access issue
 * both times.
 */
package com.renriren.mobile.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.renriren.mobile.app.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records each outcome as "success", "failure: message" or "network", and whether it came on the main thread. */
    private static class Recorder implements NetworkService.Callback<TestServer.Session> {
        final List<String> outcomes = new ArrayList<>();
        TestServer.Session result;
        boolean allOnMainThread = true;

        private void record(String outcome) {
            // With &=, one callback off the main looper leaves the flag false for good, so the
            // final assertion covers every outcome recorded.
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            outcomes.add(outcome);
        }

        @Override
        public void onSuccess(TestServer.Session result) {
            this.result = result;
            record("success");
        }

        @Override
        public void onFailure(String message) {
            record("failure: " + message);
        }

        @Override
        public void onNetworkAccessIssue() {
            record("network");
        }
    }

    private NetworkService networkService() {
        NetworkService networkService = new NetworkService();
        // Each call gives a fresh service bound to the Robolectric application context, so no
        // state carries over between requests.
        networkService.inject(context);
        return networkService;
    }

    @Test
    public void resultsAndServerErrorsArriveOnTheMainThread() {
        Map<String, String> body = Map.of("firstName", "Pat", "lastName", "Parent", "email", "pat@example.com",
                "password", TestServer.PASSWORD, "country", "United States", "zip", "10001");
        Recorder recorder = new Recorder();
        networkService().request("POST", "api/signup", body, TestServer.Session.class, recorder);
        TestServer.await(() -> recorder.outcomes.size() == 1);
        // Only the letter case of the email differs from the first sign-up, yet the expected
        // failure shows the server treats the two as the same address.
        networkService().request("POST", "api/signup", Map.of("email", "PAT@example.com", "password", "x"),
                TestServer.Session.class, recorder);
        TestServer.await(() -> recorder.outcomes.size() == 2);

        assertEquals(List.of("success", "failure: This email is already registered"), recorder.outcomes);
        assertNotNull(recorder.result.token);
        assertEquals("pat@example.com", recorder.result.admin.email);
        assertTrue(recorder.allOnMainThread);
    }

    @Test
    public void noConnectionOrNoServerIsANetworkAccessIssue() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Recorder recorder = new Recorder();
        NetworkService networkService = networkService();
        networkService.request("GET", "api/admin", null, TestServer.Session.class, recorder);
        TestServer.await(() -> recorder.outcomes.size() == 1);

        shadowOf(manager).setActiveNetworkInfo(connected);
        // Connectivity is confirmed before the server stops, so the second "network" outcome comes
        // from the unreachable server and not from a missing connection.
        assertTrue(networkService.isConnected());
        server.stop();
        networkService.request("GET", "api/admin", null, TestServer.Session.class, recorder);
        TestServer.await(() -> recorder.outcomes.size() == 2);

        assertEquals(List.of("network", "network"), recorder.outcomes);
        assertTrue(recorder.allOnMainThread);
    }
}
