/*
 * Robolectric tests, run against TestServer, for the last step of adding a caregiver. start opens
 * the screen with a fixed CaregiverShare. Opening the screen adds the caregiver to the active
 * child on the server and uploads its picture, and the child's picture replaces the placeholder.
 * The send button stays hidden until the video completes; sending then starts an SMS intent and
 * home. The second test covers an unknown child, whose server error appears as a toast, and a
 * missing network, which shows the network dialog.
 */
package com.renriren.mobile.app.core.ui.caregiver.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.core.ui.caregiver.CaregiverTestData;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;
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
public class CareGiverSendActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private static CareGiverSendActivity start() {
        CaregiverShare share = new CaregiverShare();
        share.firstName = "Ann";
        share.lastName = "Lee";
        share.phoneNumber = "5550101";
        share.relationship = "Aunt";
        // The picture goes in as a data URI, and the first test expects the server to store it
        // under its photos path.
        share.profilePicture = "data:image/bmp;base64,AAEC";
        share.message = "Hi Ann";
        Bundle bundle = new Bundle();
        bundle.putSerializable("BundleCaregiverShare", share);
        return Robolectric.buildActivity(CareGiverSendActivity.class,
                new Intent().putExtra("CareGiverShareActivityBundle", bundle)).setup().get();
    }

    private static void assertStarted(CareGiverSendActivity activity, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCaregiverIsAddedAndInvitedBySms() {
        String childId = CaregiverTestData.activeChild(server, app);
        // The child is saved again locally with a picture, replacing the empty one that
        // activeChild stored, so the screen has an image to draw.
        new StorageService(app).saveActiveChild(childId, "Mia", "data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGP4z8CAFWEXHbQSACj/P8Fu7N9hAAAAAElFTkSuQmCC");
        CareGiverSendActivity activity = start();
        View send = activity.findViewById(R.id.btn_send_cgs);
        // Waiting for the button to become INVISIBLE confirms the screen has reached the state it
        // shows while the caregiver is added.
        TestServer.await(() -> send.getVisibility() == View.INVISIBLE);
        // Only the corner pixel is checked, which tells the transparent ring apart from the opaque
        // placeholder without comparing whole images.
        ImageView picture = activity.findViewById(R.id.img_dp_cgs);
        // the child's picture (in a transparent ring) replaces the opaque placeholder
        TestServer.await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == Color.TRANSPARENT);

        JsonObject caregiver = JsonParser.parseString(server.http("GET", "api/children", null)).getAsJsonArray()
                .get(0).getAsJsonObject().getAsJsonArray("caregiverList").get(0).getAsJsonObject();
        assertEquals("Ann Lee 5550101 Aunt", caregiver.get("name").getAsString() + " "
                + caregiver.get("phoneNumber").getAsString() + " " + caregiver.get("relationship").getAsString());
        assertTrue(caregiver.get("profilePicture").getAsString().startsWith(server.baseUrl() + "photos/"));

        // Completion is simulated by calling the stored listener with no player, which must reveal
        // the send button.
        shadowOf((VideoView) activity.findViewById(R.id.vv_video_cgs)).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity(); // the last started comes first
        // Opening home from the second intent confirms that the new caregiver is listed first.
        ListAdapter home = CaregiverTestData.home(shadowOf(activity).getNextStartedActivity());
        assertEquals("Ann Lee", ((LandingCaregiverListItem) home.getItem(0)).getName());
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto URI carries the caregiver's number, and sms_body carries the invitation text.
        assertEquals("smsto:5550101", sms.getDataString());
        assertEquals("Hi Ann", sms.getStringExtra("sms_body"));
    }

    @Test
    public void noNetworkShowsTheDialogAndAFailureItsMessage() {
        server.signUp(app, "pat@example.com");
        // Child 99 was never created on the server, so adding the caregiver fails and the server's
        // message is shown.
        new StorageService(app).saveActiveChild("99", "Mia", "");
        CareGiverSendActivity activity = start();
        // The toast appears only after the server replies, so the test waits for it.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Child not found", ShadowToast.getTextOfLatestToast());
        // The right header still goes home after the failure.
        activity.findViewById(R.id.tv_right_header).performClick();
        assertStarted(activity, LandingActivity.class);

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // A second screen opened with the network cut shows the network dialog instead of sending
        // a request; the earlier activity is left as it is.
        start();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok_ne).performClick();
        // Pressing OK dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
