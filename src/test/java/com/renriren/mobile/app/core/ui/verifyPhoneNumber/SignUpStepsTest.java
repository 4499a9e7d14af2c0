/*
 * Tests the chain of screens after sign-up, moving from each step to the next with the intent the
 * previous one started. The phone screen refuses an empty number, then sends the typed number to
 * the server, stores it on the local admin and opens the disclaimer. Agreeing opens the admin
 * photo step. The welcome screen is built separately and opens the child profile. The next helper
 * checks each hand-off and that the previous screen finished.
 */
package com.renriren.mobile.app.core.ui.verifyPhoneNumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.ui.admin.addPhoto.AdminAddPhotoActivity;
import com.renriren.mobile.app.core.ui.child.profile.ChildProfileActivity;
import com.renriren.mobile.app.core.ui.disclaimer.DisclaimerActivity;
import com.renriren.mobile.app.core.ui.welcome.WelcomeActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The steps after sign-up: phone number, disclaimer, (admin photo), welcome, then the child set-up. */
@RunWith(RobolectricTestRunner.class)
public class SignUpStepsTest {

    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asserts the target class and that a finished, then returns the intent so the following step
     * can be built from it.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return intent;
    }

    @Test
    public void phoneNumberIsKeptOnTheAccountThenDisclaimerPhotoWelcomeAndChildProfile() {
        server.signUp(context, "pat@example.com");
        VerifyPhoneNumberActivity verify = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
        EditText phone = verify.findViewById(R.id.et_phone_vpn);
        // Tapping next with an empty phone field sets the error and starts nothing.
        verify.findViewById(R.id.img_next_vpn).performClick();
        assertEquals(verify.getString(R.string.verify_phone_error), phone.getError());
        assertNull(shadowOf(verify).getNextStartedActivity());

        phone.setText("555 0100");
        verify.findViewById(R.id.img_next_vpn).performClick();
        TestServer.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent disclaimer = next(verify, DisclaimerActivity.class);
        // The number is kept as typed, space included, both on the server and in the stored admin.
        assertTrue(server.http("GET", "api/admin", null).contains("\"phoneNumber\":\"555 0100\""));
        assertEquals("555 0100", new StorageService(context).getAdmin().phoneNumber);

        // Built from the intent the phone screen started, so any extras it passed reach the
        // disclaimer.
        DisclaimerActivity agree = Robolectric.buildActivity(DisclaimerActivity.class, disclaimer).setup().get();
        agree.findViewById(R.id.btn_agree_disclaimer).performClick();
        next(agree, AdminAddPhotoActivity.class);

        // Welcome is built without an intent, so its start button is tested apart from the photo
        // step before it.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_start_welcome).performClick();
        next(welcome, ChildProfileActivity.class);
    }
}
