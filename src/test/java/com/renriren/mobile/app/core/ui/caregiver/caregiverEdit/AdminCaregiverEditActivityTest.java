/*
 * Robolectric tests, run against TestServer, for the admin screen that edits or deletes one
 * caregiver. Each test signs up and creates a child; open then posts a caregiver and starts the
 * screen with the resulting list item, as home would. Saves go through the header's right action
 * and are read back with caregiverOnServer. The tests cover field display and name splitting,
 * saving, validation toasts, the no-network dialog, delete, the relationship and photo pickers,
 * and a camera photo after the screen is recreated.
 */
package com.renriren.mobile.app.core.ui.caregiver.caregiverEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renriren.mobile.app.CameraChain;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.ui.admin.profileEdit.AdminProfileEditActivityTest;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AdminCaregiverEditActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set in addChild and used by open to post caregivers under this child.
     */
    private String childId;
    /**
     * Replaced on each open call, so text and saveAndAwaitHome always act on the most recently
     * opened screen.
     */
    private AdminCaregiverEditActivity activity;

    @Before
    public void addChild() {
        server.signUp(context, "pat@example.com");
        childId = JsonParser.parseString(server.http("POST", "api/children", "{\"firstName\":\"Mia\"}"))
                .getAsJsonObject().get("childId").getAsString();
    }

    /** Adds a caregiver on the server and opens the screen as home does, with its list item. */
    private LandingCaregiverListItem open(String firstName, String lastName, boolean priority) {
        // The body is built by string concatenation, so names must not contain quotes; the number
        // and relationship are fixed.
        String json = server.http("POST", "api/children/" + childId + "/caregivers", "{\"firstName\":\"" + firstName
                + "\",\"lastName\":\"" + lastName + "\",\"phoneNumber\":\"5550101\",\"relationship\":\"Aunt\"}");
        // The server's JSON for the new caregiver is mapped onto the list item. Priority is then
        // set locally because the post body carries none.
        LandingCaregiverListItem item = new Gson().fromJson(json, LandingCaregiverListItem.class);
        item.setPriority(priority);
        Intent intent = new Intent(context, AdminCaregiverEditActivity.class).putExtra("caregiverDetails", item);
        activity = Robolectric.buildActivity(AdminCaregiverEditActivity.class, intent).setup().get();
        return item;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject caregiverOnServer() {
        // Reads the first child's first caregiver, so the tests that call it must create exactly
        // one caregiver.
        return JsonParser.parseString(server.http("GET", "api/children", null)).getAsJsonArray().get(0)
                .getAsJsonObject().getAsJsonArray("caregiverList").get(0).getAsJsonObject();
    }

    private void saveAndAwaitHome() {
        // Without the clear, the peek below could already succeed because of a picker, and the
        // home assertion would read that picker instead.
        shadowOf(activity).clearNextStartedActivities(); // pickers started for a result stay listed
        activity.findViewById(R.id.tv_right_header).performClick();
        // Saving completes after the click returns, so the helper waits until a start is queued
        // before checking it.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheCaregiver() {
        open("Ann", "Lee", false);
        assertEquals("Ann", text(R.id.et_fname_ace));
        assertEquals("Lee", text(R.id.et_lname_ace));
        assertEquals("5550101", text(R.id.et_phone_ace));
        assertEquals("Aunt", text(R.id.tv_relationship_ace));
        // The header shows the first name in possessive form.
        assertEquals("Edit Ann's profile", text(R.id.tv_center_header));
    }

    @Test
    public void oneWordAndMultiWordNamesSplitWhole() {
        // The server returns the caregiver as one name (the save test reads it as name), so the
        // screen splits it: a single word leaves the last name empty.
        open("Cher", "", false);
        assertEquals("Cher", text(R.id.et_fname_ace));
        assertEquals("", text(R.id.et_lname_ace));
        assertEquals("Edit Cher's profile", text(R.id.tv_center_header));
        // A second open replaces the activity; with Mary Ann Lee, everything after the first word
        // stays whole in the last-name field.
        open("Mary", "Ann Lee", false);
        assertEquals("Mary", text(R.id.et_fname_ace));
        assertEquals("Ann Lee", text(R.id.et_lname_ace));
    }

    @Test
    public void saveUpdatesTheCaregiverThenGoesHome() {
        // Priority true exists only on the local item, so the server reports it afterwards only if
        // the save sends it.
        open("Ann", "Lee", true);
        ((EditText) activity.findViewById(R.id.et_fname_ace)).setText("Anna");
        ((EditText) activity.findViewById(R.id.et_phone_ace)).setText("5550199");
        saveAndAwaitHome();
        JsonObject saved = caregiverOnServer();
        // The server joins first and last name, so the edited first name reads back as Anna Lee.
        assertEquals("Anna Lee", saved.get("name").getAsString());
        assertEquals("5550199", saved.get("phoneNumber").getAsString());
        assertTrue(saved.get("priority").getAsBoolean());
    }

    @Test
    public void missingNameOrPhoneAndNoNetworkAreShown() {
        open("Ann", "Lee", false);
        ((EditText) activity.findViewById(R.id.et_fname_ace)).setText(" ");
        // A single space counts as empty, so the first name is checked after trimming.
        activity.findViewById(R.id.tv_right_header).performClick();
        assertEquals("First name cannot be left empty", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_fname_ace)).setText("Ann");
        ((EditText) activity.findViewById(R.id.et_phone_ace)).setText("");
        activity.findViewById(R.id.tv_right_header).performClick();
        assertEquals("Phone number cannot be left empty", ShadowToast.getTextOfLatestToast());
        // Neither rejected save reached the server, so the original number is still stored.
        assertEquals("5550101", caregiverOnServer().get("phoneNumber").getAsString());

        // With no active network, delete shows the network-error dialog instead of calling the
        // server.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tv_delete_ace).performClick();
        // The dialog and its OK view can appear after the click returns, so the test waits for
        // both.
        TestServer.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_ne) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_ne).performClick();
        // Pressing OK dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteRemovesTheCaregiverFromHome() {
        open("Ann", "Lee", false);
        activity.findViewById(R.id.tv_delete_ace).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The raw JSON must contain an empty caregiver list once the delete has finished.
        assertTrue(server.http("GET", "api/children", null).contains("\"caregiverList\":[]"));
    }

    @Test
    public void relationshipAndPhotoComeBackAndAreSaved() throws IOException {
        open("Ann", "Lee", false);
        activity.findViewById(R.id.rl_relationship_ace).performClick();
        ShadowActivity.IntentForResult relation = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChildAddRelationshipActivity.class.getName(), relation.intent.getComponent().getClassName());
        // The add flow's relationship screen is reused with caregiverUpdate set and request code
        // 103, which the result below echoes.
        assertTrue(relation.intent.getBooleanExtra("caregiverUpdate", false));
        assertEquals(103, relation.requestCode);
        // The relationship returned under selectedRelation is what the later save must send.
        shadowOf(activity).receiveResult(relation.intent, 103, new Intent().putExtra("selectedRelation", "Grandparent"));

        // Setting this stored flag before the tap lets the photo tap start the picker directly in
        // this test.
        context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).edit().putBoolean("permission_granted", true).commit();
        activity.findViewById(R.id.img_profile_ace).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChildPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        // caregiverEdit differs from the add flow's caregiver value, so the shared photo screen
        // can tell its callers apart.
        assertEquals("caregiverEdit", picker.intent.getStringExtra("sourceType"));
        String path = AdminProfileEditActivityTest.writeJpeg(new File(context.getCacheDir(), "picked.jpg"));
        // RESULT_FIRST_USER returns the picked file's path under filePath.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_FIRST_USER, new Intent().putExtra("filePath", path));

        saveAndAwaitHome();
        JsonObject saved = caregiverOnServer();
        assertEquals("Grandparent", saved.get("relationship").getAsString());
        // The server stores the uploaded image and reports a URL under its photos path instead of
        // the data URI.
        assertTrue(saved.get("profilePicture").getAsString().startsWith(server.baseUrl() + "photos/"));
    }

    @Test
    public void aCameraPhotoReachesTheRecreatedScreenAndIsSaved() throws IOException {
        open("Ann", "Lee", false);
        // A fresh screen is built from the first screen's intent, and the activity CameraChain
        // returns replaces the field so that saveAndAwaitHome acts on it.
        activity = CameraChain.takePhoto(Robolectric.buildActivity(AdminCaregiverEditActivity.class, activity.getIntent()).setup(),
                AdminCaregiverEditActivity::checkCameraPermission);
        saveAndAwaitHome();
        assertTrue(caregiverOnServer().get("profilePicture").getAsString().startsWith(server.baseUrl() + "photos/"));
    }
}
