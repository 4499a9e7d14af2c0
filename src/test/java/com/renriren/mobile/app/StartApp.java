/*
 * Puts api.base.url in place before Launcher runs, so the app reads the server's address when it
 * opens, and runs Launcher through JUnitCore in this same JVM. Launcher turns the package's launch
 * intent into an activity class, takes it through Robolectric's setup lifecycle and prints the
 * text on its screen. The server is stopped after the run whether the test passed or failed, and
 * the exit status carries the result.
 */
package com.renriren.mobile.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renriren.mobile.app.stubs.StandInApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the README's start command: Robolectric stands in for the device. It starts the
 * stand-in API server, points the app at it (api.base.url) and opens the manifest's launcher activity.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server take any free port, and baseUrl() reports the address it ended up
        // on.
        StandInApiServer server = new StandInApiServer(0);
        server.start();
        System.setProperty("api.base.url", server.baseUrl());
        System.out.println("Stand-in API server at " + server.baseUrl());
        // runClasses blocks until Launcher finishes, so the server stays up for every request the
        // opened screen makes.
        boolean ok = JUnitCore.runClasses(Launcher.class).wasSuccessful();
        server.stop();
        // Exits with 0 when the test passed and 1 on any failure, so a calling script can check
        // the status.
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void open() {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.renriren.mobile.app");
            Activity activity = Robolectric.buildActivity(classOf(launch), launch).setup().get();
            System.out.println("Opened " + activity.getClass().getName() + ":");
            print(activity.getWindow().getDecorView());
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // The launch intent names its activity only by class name, so the class is loaded
                // by that name; a name missing from the classpath becomes an
                // IllegalStateException.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view) {
            // Walks the tree depth first. A shown TextView with text is printed and its children
            // are not visited, a ViewGroup is walked child by child in order, and hidden or empty
            // text views print nothing.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
