/*
 * Tests the login screen against the TestServer rule. logIn fills email and password and taps
 * login, and the test then waits for the server's reply. Wrong credentials show the server's
 * message as a toast and store nothing. The right ones open the landing screen, finish login, and
 * store both the credentials and the admin profile. The second test checks the two text links.
 */
package com.renriren.mobile.app.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.ui.forgotPassword.ForgotPasswordActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.signUp.SignUpActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();

    private static void logIn(LoginActivity a, String email, String password) {
        ((EditText) a.findViewById(R.id.ed_email_login)).setText(email);
        ((EditText) a.findViewById(R.id.ed_password_login)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightCredentialsOpenLandingWrongOnesShowTheServersMessage() {
        server.signUp(context, "pat@example.com");
        StorageService storage = new StorageService(context);
        // Clears credentials first, so that hasUserCredentials afterwards reflects only what this
        // login saved.
        storage.clearUserCredentials();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

        logIn(a, "pat@example.com", "wrong-password");
        TestServer.await(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must leave no credentials behind.
        assertFalse(storage.hasUserCredentials());

        // TestServer.PASSWORD is the password the test expects to be accepted for the account
        // registered above.
        logIn(a, "pat@example.com", TestServer.PASSWORD);
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LandingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(storage.hasUserCredentials());
        // The admin profile is stored too, with first name Pat.
        assertEquals("Pat", storage.getAdmin().firstName);
    }

    @Test
    public void linksOpenSignUpAndForgotPassword() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_forgot_password_login).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Forgot password opens over login without finishing it, so back returns to login.
        assertFalse(a.isFinishing());
        a.findViewById(R.id.tv_sign_up_login).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
