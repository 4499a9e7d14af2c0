/*
 * Tests the home screen, which shows the active child's care network both as a list and as a ring
 * of bubbles around the child's picture. Each test registers an account on the TestServer rule
 * beforehand, seeds children and caregivers over the server's HTTP API with addChild, and then
 * opens the screen with start, which waits until the loading progress dialog is gone. The view,
 * click and target helpers read views and started intents of whichever activity start opened last.
 * The tests cover child switching, the offline dialog, pictures, navigation targets, onboarding
 * popups, shake-to-logout, confirm-on-back and the caregiver limit popup.
 */
package com.renriren.mobile.app.core.ui.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.core.ui.admin.profileEdit.AdminProfileEditActivity;
import com.renriren.mobile.app.core.ui.browser.BrowserActivity;
import com.renriren.mobile.app.core.ui.caregiver.add.CaregiverAddActivity;
import com.renriren.mobile.app.core.ui.caregiver.caregiverEdit.AdminCaregiverEditActivity;
import com.renriren.mobile.app.core.ui.caregiver.favourites.CaregiverFavouritesActivity;
import com.renriren.mobile.app.core.ui.circleLayout.CircleLayout;
import com.renriren.mobile.app.core.ui.child.profile.ChildProfileActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    /**
     * Declared as an instance field rule, so JUnit wraps every test in it.
     */
    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built on the application context, so the tests can seed state before start and check
     * afterwards what the screen saved.
     */
    private final StorageService storage = new StorageService(context);
    /**
     * activity and controller are replaced on every start call, so after a second start the
     * helpers act on the new screen.
     */
    private LandingActivity activity;
    private ActivityController<LandingActivity> controller;

    @Before
    public void signUp() {
        server.signUp(context, "pat@example.com");
    }

    /**
     * Creates a child with POST api/children and reads childId from the JSON reply. It then posts
     * the requested number of caregivers named Ann0, Ann1 and so on, all Lee with phone 555. For
     * example, addChild("Mia", 2) yields Ann0 Lee and Ann1 Lee and returns Mia's id.
     */
    private String addChild(String name, int caregivers) {
        String id = JsonParser.parseString(server.http("POST", "api/children", "{\"firstName\":\"" + name + "\"}"))
                .getAsJsonObject().get("childId").getAsString();
        for (int i = 0; i < caregivers; i++) {
            server.http("POST", "api/children/" + id + "/caregivers",
                    "{\"firstName\":\"Ann" + i + "\",\"lastName\":\"Lee\",\"phoneNumber\":\"555\",\"relationship\":\"Aunt\"}");
        }
        return id;
    }

    /** Opens home as every caller does (no extras) and waits for the care network. */
    private LandingActivity start() {
        controller = Robolectric.buildActivity(LandingActivity.class, new Intent(context, LandingActivity.class)).setup();
        activity = controller.get();
        // Also passes when no dialog has been shown at all, because instanceof is false for the
        // null that getLatestDialog then returns.
        TestServer.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        return activity;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns the intent the click started, or null if the click started nothing.
     */
    private Intent click(int id) {
        view(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void showsTheActiveChildsCareNetworkAndSwitchesChild() {
        String leo = addChild("Leo", 1);
        addChild("Mia", 2); // the newest child comes first
        start();
        ListView list = (ListView) view(R.id.lv_caregivers_landing);
        CircleLayout circle = (CircleLayout) view(R.id.cl_orbit_landing);
        assertEquals("Mia", ((TextView) view(R.id.tv_child_name_landing)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.tv_switch_child_landing).getVisibility());
        // Two caregivers give two list rows.
        assertEquals(2, list.getAdapter().getCount());
        // The ring holds the child's picture plus one bubble per caregiver, so two caregivers give
        // three views.
        assertEquals(3, circle.getChildCount());
        // the child's picture is the centre view: it stays in the middle, the bubbles go on the ring
        View centre = view(R.id.img_child_landing);
        // The picture's centre must be within 1 pixel of the ring's centre, both horizontally and
        // vertically.
        assertEquals(circle.getWidth() / 2, (centre.getLeft() + centre.getRight()) / 2, 1);
        assertEquals(circle.getHeight() / 2, (centre.getTop() + centre.getBottom()) / 2, 1);
        assertTrue(circle.getChildAt(1).getLeft() != centre.getLeft() || circle.getChildAt(1).getTop() != centre.getTop());

        // The toggle swaps the ring for the list: the list becomes visible and the ring gone.
        view(R.id.tv_toggle_landing).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, circle.getVisibility());

        view(R.id.tv_switch_child_landing).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Mia was added last and is listed first, so picker row 1 is Leo. Leo has one caregiver,
        // so the list shrinks to 1 row and Leo's id becomes the stored active child.
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals("Leo", ((TextView) view(R.id.tv_child_name_landing)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(leo, storage.getActiveChildId());

        // The server now lists one child (here another account's): the refresh shows it.
        server.signUp(context, "sam@example.com");
        addChild("Sam", 0);
        // Pausing and resuming makes the screen reload from the server, now signed in as sam with
        // only Sam as a child.
        controller.pause().resume();
        TestServer.await(() -> "Sam".equals(((TextView) view(R.id.tv_child_name_landing)).getText().toString()));
    }

    @Test
    public void aNewAdminWithoutChildrenOrWithoutNetworkStillGetsHome() {
        // With no children, the switch link is hidden, the list has no adapter and the ring holds
        // only the child picture.
        start();
        assertEquals(View.GONE, view(R.id.tv_switch_child_landing).getVisibility());
        assertNull(((ListView) view(R.id.lv_caregivers_landing)).getAdapter());
        assertEquals(1, ((CircleLayout) view(R.id.cl_orbit_landing)).getChildCount());

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the second start shows the
        // network-error dialog instead of loading. Its OK button closes it.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok_ne).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTheChildsAndTheAdminsPictures() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A small 40 by 30 bitmap is encoded as JPEG at quality 90, then as base64, to build a
        // data URL.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The JSON is left unclosed on purpose so that it can start two bodies: closed straight
        // away for the admin, and extended with firstName for the child.
        String picture = "{\"profilePicture\":\"data:image/jpeg;base64," + Base64.getEncoder().encodeToString(jpeg.toByteArray()) + "\"";
        // Saves the admin returned by PUT api/admin, picture included, into storage before the
        // screen opens.
        storage.saveAdmin(new Gson().fromJson(server.http("PUT", "api/admin", picture + "}"), Admin.class));
        server.http("POST", "api/children", picture + ",\"firstName\":\"Mia\"}");
        start();
        // Both image views end up holding a RoundedBitmapDrawable, which shows that both data URLs
        // were decoded into rounded pictures.
        TestServer.await(() -> ((ImageView) view(R.id.img_admin_landing)).getDrawable() instanceof RoundedBitmapDrawable
                && ((ImageView) view(R.id.img_child_landing)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void tappingACaregiverOpensItsDetails() {
        addChild("Mia", 2);
        start();
        ((ListView) view(R.id.lv_caregivers_landing)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdminCaregiverEditActivity.class.getName(), target(intent));
        // List position 1 is expected to be Ann1, and the item reaches the edit screen as the
        // Serializable "caregiverDetails".
        assertEquals("Ann1 Lee", ((LandingCaregiverListItem) intent.getSerializableExtra("caregiverDetails")).getName());
        // a bubble on the ring does the same
        ((CircleLayout) view(R.id.cl_orbit_landing)).getChildAt(1).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        // Ring child 1 is expected to be Ann0, one step behind the list position used above.
        assertEquals("Ann0 Lee", ((LandingCaregiverListItem) intent.getSerializableExtra("caregiverDetails")).getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void editFavouritesOpensTheFavouritesWithTheList() {
        addChild("Mia", 2);
        start();
        Intent intent = click(R.id.tv_edit_favourites_landing);
        assertEquals(CaregiverFavouritesActivity.class.getName(), target(intent));
        // The caregivers arrive under "ARRAYLIST" inside the bundle extra "BUNDLE". The cast is
        // unchecked, which is why the warning is suppressed.
        assertEquals(2, ((ArrayList<LandingCaregiverListItem>) intent.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST")).size());
    }

    @Test
    public void addCaregiverOpensTheAddScreen() {
        addChild("Mia", 0);
        start();
        // Add caregiver opens the add screen even for a child with no caregivers yet.
        assertEquals(CaregiverAddActivity.class.getName(), target(click(R.id.tv_add_caregiver_landing)));
    }

    @Test
    public void theAdminPictureOpensTheAdminProfile() {
        start();
        assertEquals(AdminProfileEditActivity.class.getName(), target(click(R.id.img_admin_landing)));
    }

    @Test
    public void addChildResetsTheStoredSetUpAndOpensTheChildProfile() {
        // Seeds a leftover, half-finished child set-up, which tapping add child is expected to
        // wipe: data back to null and state back to 0.
        storage.saveChildProcessData("{\"firstName\":\"Half\"}");
        storage.saveChildProcessState(2);
        start();
        assertEquals(ChildProfileActivity.class.getName(), target(click(R.id.tv_add_child_landing)));
        assertNull(storage.getChildProcessData());
        assertEquals(0, storage.getChildProcessState());
    }

    @Test
    public void theChildsPictureOpensItsWebProfile() {
        addChild("Mia", 1);
        start();
        Intent intent = click(R.id.img_child_landing);
        assertEquals(BrowserActivity.class.getName(), target(intent));
        String link = intent.getStringExtra("adminLink");
        // adminLink must point at the test server, so its path can be fetched straight from the
        // server.
        assertTrue(link.startsWith(server.baseUrl()));
        String page = server.http("GET", link.substring(server.baseUrl().length()), null);
        // The page is expected to carry the child's name as a heading and a tel link for caregiver
        // Ann0's phone 555.
        assertTrue(page.contains("<h1>Mia</h1>") && page.contains("href=\"tel:555\""));
    }

    @Test
    public void onboardingPopupsRunOnceInThreeSteps() {
        start();
        // On a first visit the first popup shows. Tapping it hides it and shows the second, and
        // tapping that hides it and saves popup state 1.
        assertEquals(View.VISIBLE, view(R.id.tv_popup_one_landing).getVisibility());
        view(R.id.tv_popup_one_landing).performClick();
        assertEquals(View.GONE, view(R.id.tv_popup_one_landing).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_popup_two_landing).getVisibility());
        view(R.id.tv_popup_two_landing).performClick();
        assertEquals(View.GONE, view(R.id.tv_popup_two_landing).getVisibility());
        assertEquals(1, storage.getPopupState());
        // After the state is saved, a new start shows no popup.
        start();
        assertEquals(View.GONE, view(R.id.tv_popup_one_landing).getVisibility());
    }

    @Test
    public void aShakeAsksToLogOutAndYesLogsOut() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered with the shadow SensorManager before start, so the
        // screen can register itself as a listener.
        shadowOf(sensors).addSensor(accelerometer);
        start();
        assertTrue(shadowOf(sensors).hasListener(activity));
        // A reading of gravity alone, 9.8 on z, must not prompt for logout.
        activity.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Large x and y readings count as a shake and show the logout dialog. No closes it.
        activity.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 20, 9.8f}).build());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_no_logout).performClick();
        assertFalse(dialog.isShowing());

        // A second shake is expected to show the same dialog object again, so the test taps yes on
        // the dialog it already holds.
        activity.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 20, 9.8f}).build());
        dialog.findViewById(R.id.tv_yes_logout).performClick();
        // Yes clears the stored token, opens login and finishes home.
        assertNull(storage.getToken());
        assertEquals(LoginActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exit dialog uses the same button ids as the caregiver limit popup, so the subtitle
        // is what tells the two apart.
        TextView subtitle = dialog.findViewById(R.id.tv_subtitle_fu);
        assertEquals(activity.getString(R.string.landing_exit_app), subtitle.getText().toString());
        dialog.findViewById(R.id.tv_cancel_fu).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling the exit dialog must leave the caregiver limit state unset, even though the
        // same buttons set it in the limit popup.
        assertFalse(storage.getCaregiverLimitState());
        activity.onBackPressed();
        dialog.findViewById(R.id.tv_ok_fu).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLimitPopupShowsAtElevenCaregiversUntilAnswered() {
        String mia = addChild("Mia", 10);
        start();
        // With ten caregivers no limit popup appears, so the latest dialog is still the progress
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The eleventh caregiver is what makes the next start show the limit popup.
        server.http("POST", "api/children/" + mia + "/caregivers", "{\"firstName\":\"Bo\",\"lastName\":\"Ng\"}");
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok_fu).performClick();
        assertEquals(CaregiverFavouritesActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        // OK opens the favourites screen, records that the popup was answered and keeps home open.
        assertTrue(storage.getCaregiverLimitState());
        assertFalse(activity.isFinishing());

        storage.setCaregiverLimitState(false);
        start();
        dialog = ShadowDialog.getLatestDialog();
        // After the stored answer is reset the popup appears again. Cancel also counts as an
        // answer, so the final start shows only the progress dialog.
        dialog.findViewById(R.id.tv_cancel_fu).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(storage.getCaregiverLimitState());
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
