package com.renriren.mobile.app.core.ui.forgotPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /**
     * The expected message names the registered address, so it has to match the email passed to
     * server.signUp.
     */
    private static final String SENT = "A password reset link has been sent to pat@example.com";

    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only sets the text and clicks; it does not wait, so callers follow it with TestServer.await.
     */
    private static void send(Activity a, String email) {
        ((EditText) a.findViewById(R.id.ed_email_fp)).setText(email);
        a.findViewById(R.id.btn_send_fp).performClick();
    }

    @Test
    public void fromAdminProfileEditItReturnsTheServersMessage() {
        server.signUp(context, "pat@example.com");
        // The adminUpdate extra is what this test relies on to get the message back as a result
        // rather than as a toast, in contrast to the second test.
        Intent intent = new Intent(context, ForgotPasswordActivity.class).putExtra("adminUpdate", 103);
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();

        send(a, "nobody@example.com");
        TestServer.await(() -> "No account uses this email".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown email leaves the screen open, so the user can correct the address and send
        // again.
        assertFalse(a.isFinishing());

        send(a, "pat@example.com");
        TestServer.await(a::isFinishing);
        // The second send reuses the same activity, which shows that a failed attempt does not
        // stop a later one from working.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(SENT, shadowOf(a).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void fromLoginItShowsTheMessageItself() {
        server.signUp(context, "pat@example.com");
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        send(a, "pat@example.com");
        TestServer.await(a::isFinishing);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        // RESULT_CANCELED is Activity's default result code when setResult is never called, so
        // this shows that the login path returns no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
