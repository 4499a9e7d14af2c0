/*
 * Tests the end of the child set-up flow. ChildCompleteActivity shows a disclaimer: agreeing opens
 * ChildPhotoActivity, and disagreeing stays put. The photo screen takes a picked image and, on
 * finish, creates the child on the TestServer and opens LandingActivity showing it. StorageService
 * is then checked for the new active child, a cleared process copy and a reset state. Other tests
 * cover the title taken from stored data when the intent has no child, back leading to
 * ChildLandingEmergencyActivity, and the server's error appearing when nobody is logged in.
 */
package com.renriren.mobile.app.core.ui.child.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.landingEmergencyPlan.ChildLandingEmergencyActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ChildCompleteTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Shared between tests so that each one can read what the screens wrote to storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final StorageService storage = new StorageService(app);

    /** The intent ChildEmergencyContactsActivity.navigateToChildComplete builds. */
    private ActivityController<ChildCompleteActivity> complete(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildComplete", child);
        return Robolectric.buildActivity(ChildCompleteActivity.class,
                new Intent(app, ChildCompleteActivity.class).putExtra("ChildCompleteActivityBundle", bundle)).setup();
    }

    /**
     * Clicks a button on the latest AlertDialog, the disclaimer, and then idles the main looper so
     * the work the click posted runs before any checks.
     */
    private static void answerDisclaimer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishingCreatesTheWholeChildForTheAdminAndOpensHome() throws IOException {
        // Signing up gives the photo screen's create request an account to create the child under.
        server.signUp(app, "pat@example.com");
        server.http("POST", "api/children", "{\"firstName\":\"Leo\"}"); // home shows the new child, not this one
        Child child = new Child();
        child.firstName = "Mia";
        child.lastName = "Lee";
        child.birthDate = "04/05/2019";
        child.allergyList.put("Peanut", "1");
        child.everHadReaction = true;
        child.reactionDetails = "Hives";
        child.snacks = "Apples";
        // epinephrineType and emergencyContactsList are JSON strings, and the server is expected
        // to return them exactly as sent.
        child.epinephrineType = "[{\"injector_type\":\"Pen\"}]";
        child.medication_location_text = "School";
        child.emergencyContactsList = "[{\"name\":\"Ann Lee\",\"phoneNumber\":\"555-0102\",\"relationship\":\"Aunt\"}]";
        ActivityController<ChildCompleteActivity> controller = complete(child);

        controller.get().findViewById(R.id.btn_next_ccom).performClick();
        answerDisclaimer(DialogInterface.BUTTON_POSITIVE);
        Intent toPhoto = shadowOf(controller.get()).getNextStartedActivity();
        // Only after this pause does the test read the stored state, which is 3 here and 0 once
        // the child is created.
        controller.pause();
        assertEquals(3, storage.getChildProcessState());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The screen is built from the intent the completion screen started, so it receives the
        // child named "Mia".
        ChildPhotoActivity photo = Robolectric.buildActivity(ChildPhotoActivity.class, toPhoto).setup().get();
        assertEquals("Add a photo of Mia", ((TextView) photo.findViewById(R.id.tv_title_cp)).getText().toString());
        photo.findViewById(R.id.tv_pick_cp).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        // Writes a 20x20 PNG to the cache and returns its file Uri as the picker's result.
        File picture = new File(app.getCacheDir(), "mia.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Once a photo is chosen, the done button shows the cp_finish text.
        assertEquals(app.getString(R.string.cp_finish), ((Button) photo.findViewById(R.id.btn_done_cp)).getText().toString());
        shadowOf(photo).clearNextStartedActivities(); // the picker started for a result stays listed
        photo.findViewById(R.id.btn_done_cp).performClick();
        // Uploading and creating run asynchronously, so the test waits until the photo screen
        // starts something.
        TestServer.await(() -> shadowOf(photo).peekNextStartedActivity() != null);

        Intent home = shadowOf(photo).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), home.getComponent().getClassName());
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, home).setup().get();
        // The landing screen loads its data asynchronously, so the test waits until it shows Mia
        // rather than Leo.
        TestServer.await(() -> "Mia".equals(((TextView) landing.findViewById(R.id.tv_child_name_landing)).getText().toString()));
        // The server returns an array whose entries wrap each child under "child", and the test
        // takes the first entry as the child just created.
        JsonObject saved = JsonParser.parseString(server.http("GET", "api/children", null))
                .getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("child");
        assertEquals(saved.get("childId").getAsString(), storage.getActiveChildId());
        assertEquals("Mia", storage.getActiveChildName());
        assertNull(storage.getChildProcessData());
        assertEquals(0, storage.getChildProcessState());
        JsonObject sent = new Gson().toJsonTree(child).getAsJsonObject();
        // Each field is compared with the Gson form of the child sent, using the field name as the
        // failure message.
        for (String field : new String[]{"lastName", "birthDate", "everHadReaction", "reactionDetails", "snacks",
                "epinephrineType", "medication_location_text", "emergencyContactsList"}) {
            assertEquals(field, sent.get(field), saved.get(field));
        }
        assertEquals("1", saved.getAsJsonObject("allergyList").get("Peanut").getAsString());
        // The uploaded photo is served under the server's "photos/" path, and storage keeps the
        // same URL as the active child's picture.
        assertTrue(saved.get("profilePicture").getAsString().startsWith(server.baseUrl() + "photos/"));
        assertEquals(storage.getActiveChildPicture(), saved.get("profilePicture").getAsString());

        // The child's page is fetched with the stored token, and it should show the name,
        // reaction, contact and photo.
        String page = server.http("GET", "children/" + storage.getActiveChildId() + "/page?token=" + storage.getToken(), null);
        assertTrue(page.contains("<h1>Mia Lee</h1>") && page.contains("Hives") && page.contains("Ann Lee") && page.contains("<img"));
    }

    @Test
    public void withoutAChildInTheIntentTheStoredChildIsNamed() {
        storage.saveChildProcessData("{\"firstName\":\"Ana\"}");
        for (Intent intent : new Intent[]{new Intent().putExtra("ChildCompleteActivityBundle", new Bundle()), new Intent().putExtra("other", 1)}) {
            ChildCompleteActivity activity = Robolectric.buildActivity(ChildCompleteActivity.class, intent).setup().get();
            assertEquals(app.getString(R.string.ccom_heading).replace("user", "Ana"),
                    ((TextView) activity.findViewById(R.id.tv_title_ccom)).getText().toString());
        }
    }

    @Test
    public void disagreeStaysBackGoesToTheEmergencyLandingAndServerErrorsShow() {
        Child child = new Child();
        child.firstName = "Mia";
        ActivityController<ChildCompleteActivity> controller = complete(child);
        ChildCompleteActivity activity = controller.get();
        activity.findViewById(R.id.btn_next_ccom).performClick();
        // Disagreeing closes the dialog without starting the photo screen.
        answerDisclaimer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back from the completion screen opens ChildLandingEmergencyActivity and finishes this
        // screen.
        activity.onBackPressed();
        assertEquals(ChildLandingEmergencyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        shadowOf(activity).clearNextStartedActivities();

        // No photo, and nobody logged in: the server's message shows and the screen stays.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildPhotoActivity", child);
        ChildPhotoActivity photo = Robolectric.buildActivity(ChildPhotoActivity.class,
                new Intent(app, ChildPhotoActivity.class).putExtra("ChildPhotoActivityBundle", bundle)).setup().get();
        // Building the photo screen alone starts no picker.
        assertNull(shadowOf(photo).getNextStartedActivityForResult());
        photo.findViewById(R.id.btn_done_cp).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        // The server's refusal appears as a toast, and the photo screen starts nothing else.
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photo).getNextStartedActivity());
    }
}
