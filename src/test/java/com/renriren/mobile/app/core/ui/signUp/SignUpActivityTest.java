/*
 * Tests the sign-up screen against the TestServer rule. submit fills the five fields in order and
 * taps sign up. Valid input creates the account, stores the admin and moves on to phone
 * verification. Each invalid field gets its own error and nothing is sent. A taken email shows the
 * server's message, and an offline device shows the network dialog. The last test covers the
 * password eye, the terms and privacy links, the exit confirmation and the login link.
 */
package com.renriren.mobile.app.core.ui.signUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.ui.privacyPolicy.PrivacyPolicyActivity;
import com.renriren.mobile.app.core.ui.termsConditions.TermsConditionsActivity;
import com.renriren.mobile.app.core.ui.verifyPhoneNumber.VerifyPhoneNumberActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();

    private static SignUpActivity open() {
        return Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    /**
     * ids and values are paired by index, in the order first name, last name, email, password,
     * zip, so both arrays must keep the same length and order.
     */
    private static void submit(Activity a, String fname, String lname, String email, String password, String zip) {
        int[] ids = {R.id.ed_fn_sign_up, R.id.ed_ln_sign_up, R.id.ed_email_sign_up, R.id.ed_password_sign_up, R.id.et_zipcode_su};
        String[] values = {fname, lname, email, password, zip};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
        a.findViewById(R.id.btn_signup_sign_up).performClick();
    }

    /**
     * Returns the EditText's error text, or null when none is set.
     */
    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Pops the next started intent. It fails with a NullPointerException if nothing was started.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signUpCreatesTheAccountStoresItAndGoesOnToThePhoneNumber() {
        SignUpActivity a = open();
        // The hyphen and apostrophe are accepted, and the spaces around the last name are expected
        // to be trimmed before storing.
        submit(a, "Mary-Ann", " O'Neil ", "mary@example.com", "12345678", "10001");
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);

        assertEquals(VerifyPhoneNumberActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        Admin stored = new StorageService(context).getAdmin();
        assertEquals("O'Neil", stored.lastName);
        // The stored country is expected to be United States even though no country field was
        // filled.
        assertEquals("United States", stored.country);
        // The server's admin record must carry the email, which shows that the account was created
        // remotely as well as stored locally.
        assertTrue(server.http("GET", "api/admin", null).contains("\"email\":\"mary@example.com\""));
    }

    @Test
    public void eachBadFieldShowsItsOwnErrorAndNothingIsSent() {
        SignUpActivity a = open();
        // Empty names, an email with no domain, a seven-character password and an empty zip each
        // set their own error. Both name fields use the first-name error string.
        submit(a, "", "", "mary@", "1234567", "");
        assertEquals(a.getString(R.string.sign_up_fname_error), error(a, R.id.ed_fn_sign_up));
        assertEquals(a.getString(R.string.sign_up_fname_error), error(a, R.id.ed_ln_sign_up));
        assertEquals(a.getString(R.string.sign_up_email_error), error(a, R.id.ed_email_sign_up));
        assertEquals(a.getString(R.string.sign_up_password_error), error(a, R.id.ed_password_sign_up));
        assertEquals("Zip code cannot be left empty", error(a, R.id.et_zipcode_su));

        // The digit in Mary2 fails the name format rule even though every other field is valid.
        // With no progress dialog and no started activity, nothing was sent.
        submit(a, "Mary2", "Lee", "mary@example.com", "12345678", "10001");
        assertEquals(a.getString(R.string.sign_up_username_format_error), error(a, R.id.ed_fn_sign_up));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void takenEmailShowsTheServersMessageAndNoNetworkShowsTheDialog() {
        server.signUp(context, "pat@example.com");
        SignUpActivity a = open();
        // The email differs from the registered one only in case and is still refused as taken.
        submit(a, "Pat", "Lee", "PAT@example.com", "12345678", "10001");
        TestServer.await(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        // Going offline and tapping again reuses the fields already filled, so only the network
        // check changes.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.btn_signup_sign_up).performClick();
        // Waits for a showing dialog recognised by its tv_ok_ne button, which marks it as the
        // network dialog.
        TestServer.await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_ne) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok_ne).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void passwordEyeLinksAndExitPopup() {
        SignUpActivity a = open();
        EditText password = a.findViewById(R.id.ed_password_sign_up);
        password.setText("secret12");
        // An ACTION_UP at the right edge, one pixel down, lands on the eye icon. The first tap
        // shows the password and the second hides it again.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getRight(), 1, 0));
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getRight(), 1, 0));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        TextView terms = a.findViewById(R.id.tv_terms_privacy_sign_up);
        // The spans come back in text order, so 0 is terms and 1 is privacy.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        assertEquals(TermsConditionsActivity.class.getName(), started(a));
        links[1].onClick(terms);
        assertEquals(PrivacyPolicyActivity.class.getName(), started(a));

        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.landing_exit_app), ((TextView) exit.findViewById(R.id.tv_subtitle_fu)).getText().toString());
        exit.findViewById(R.id.tv_cancel_fu).performClick();
        assertFalse(exit.isShowing());
        // Cancel keeps the screen. OK on the same dialog after a second back press finishes it.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        exit.findViewById(R.id.tv_ok_fu).performClick();
        assertTrue(a.isFinishing());

        // A fresh activity is needed because a is already finishing.
        SignUpActivity b = open();
        b.findViewById(R.id.tv_login_sign_up).performClick();
        assertEquals(LoginActivity.class.getName(), started(b));
        assertTrue(b.isFinishing());
    }
}
