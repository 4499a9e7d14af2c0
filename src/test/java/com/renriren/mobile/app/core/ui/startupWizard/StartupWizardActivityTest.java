/*
 * Tests where the launch screen sends the user. launch checks that the app's launcher intent
 * targets StartupWizardActivity and builds the screen from that intent. When signed out, each of
 * the two buttons opens sign-up or login and finishes the wizard. With stored credentials, the
 * wizard goes to landing on its own.
 */
package com.renriren.mobile.app.core.ui.startupWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.ui.signUp.SignUpActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupWizardActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private StartupWizardActivity launch() {
        // The package manager resolves the launcher intent from the manifest, so the assertion
        // below also checks the manifest entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StartupWizardActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(StartupWizardActivity.class, launch).setup().get();
    }

    /**
     * Clicks the button, asserts the wizard finished and returns the class it started.
     */
    private static String next(StartupWizardActivity activity, int button) {
        activity.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutUserChoosesSignUpOrLogIn() {
        assertEquals(SignUpActivity.class.getName(), next(launch(), R.id.btn_sign_up_sw));
        assertEquals(LoginActivity.class.getName(), next(launch(), R.id.btn_login_sw));
    }

    @Test
    public void signedInUserGoesStraightToLanding() {
        // Any stored token and email count as signed in here; no server is involved.
        new StorageService(context).saveUserCredentials("token", "pat@example.com");
        StartupWizardActivity activity = launch();
        assertEquals(LandingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
