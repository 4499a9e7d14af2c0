/*
 * Drives the child edit-info screen under Robolectric against the TestServer rule. It checks that
 * name, gender, birth date and photo edits reach the server, and that bad input, no network or a
 * server error keep the screen open. The first two tests reach the screen the way the profile
 * screen does, by clicking its info row and replaying the intent it started. They wait for the
 * loaded first name before typing, then read the child back with an HTTP GET parsed by Gson.
 */
package com.renriren.mobile.app.core.ui.child.editInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.renriren.mobile.app.CameraChain;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.editProfile.ChildEditProfileActivity;
import com.renriren.mobile.app.core.ui.child.editProfile.ChildEditProfileActivityTest;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;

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

@RunWith(RobolectricTestRunner.class)
public class ChildEditInfoActivityTest {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh server. activeChild
     * or signUp must populate it before any screen opens.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Robolectric's application context, used for sign-up, the cache directory and the
     * connectivity service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The edit-info screen as the profile screen opens it (its "info" section), with the child shown. */
    private ChildEditInfoActivity openFromProfile() {
        // Expects an active child already stored, as activeChild does. Waiting for "Mia" makes the
        // click below happen only once the profile has loaded that child.
        ChildEditProfileActivity profile = Robolectric.buildActivity(ChildEditProfileActivity.class).setup().get();
        TestServer.await(() -> ((TextView) profile.findViewById(R.id.tv_info_cep)).getText().toString().contains("Mia"));
        profile.findViewById(R.id.tv_info_cep).performClick();
        // The intent the profile started is replayed into a new edit-info activity, so this screen
        // reads exactly the extras the profile put there.
        ChildEditInfoActivity activity = Robolectric.buildActivity(ChildEditInfoActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        EditText firstName = activity.findViewById(R.id.et_fname_cei);
        TestServer.await(() -> firstName.getText().toString().equals("Mia"));
        return activity;
    }

    @Test
    public void doneSavesNameGenderAndPickedPhotoOnTheServer() throws Exception {
        Child child = ChildEditProfileActivityTest.activeChild(server);
        ChildEditInfoActivity activity = openFromProfile();
        ((EditText) activity.findViewById(R.id.et_fname_cei)).setText(" Ava ");
        // The padded " Ava " above is later read back as "Ava", which shows the name is trimmed
        // before saving.
        activity.findViewById(R.id.tv_female_cei).performClick();
        activity.findViewById(R.id.tv_dob_cei).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: year 2016, month 0, day 9 must show as 01/09/2016,
        // month first.
        picker.updateDate(2016, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks queued by the OK click before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01/09/2016", ((TextView) activity.findViewById(R.id.tv_dob_cei)).getText().toString());

        // Tapping the photo opens a confirmation dialog. Its positive button leads on to the photo
        // screen, which is started for a result.
        activity.findViewById(R.id.img_profile_cei).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChildPhotoActivity.class.getName(), photo.intent.getComponent().getClassName());
        assertEquals("childEdit", photo.intent.getStringExtra("sourceType"));
        // A real 8x8 JPEG is written to the cache directory, so the path handed back names an
        // existing image file.
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo screen's reply is faked, with the file path under the filePath extra.
        shadowOf(activity).receiveResult(photo.intent, 2, new Intent().putExtra("filePath", file.getPath()));

        // The header's right-hand text is the Done action. The activity finishing marks the end of
        // the save round trip.
        activity.findViewById(R.id.tv_right_header).performClick();
        TestServer.await(activity::isFinishing);
        Child saved = new Gson().fromJson(server.http("GET", "api/children/" + child.childId, null), Child.class);
        assertEquals("Ava", saved.firstName);
        assertEquals("Female", saved.gender);
        assertEquals("01/09/2016", saved.birthDate);
        // The picked photo was uploaded: the stored URL lies under the server's photos/ path. The
        // message argument prints the actual value if the check fails.
        assertTrue(saved.profilePicture, saved.profilePicture.startsWith(server.baseUrl() + "photos/"));
    }

    @Test
    public void aCameraPhotoAndTheEditsReachTheRecreatedScreenAndAreSaved() throws Exception {
        Child child = ChildEditProfileActivityTest.activeChild(server);
        // A second screen is built from the intent the profile sent, giving a controller for
        // CameraChain. The new instance loads the child again, hence the fresh wait.
        ActivityController<ChildEditInfoActivity> controller = Robolectric.buildActivity(ChildEditInfoActivity.class,
                openFromProfile().getIntent()).setup();
        TestServer.await(() -> ((EditText) controller.get().findViewById(R.id.et_fname_cei)).getText().toString().equals("Mia"));
        ((EditText) controller.get().findViewById(R.id.et_fname_cei)).setText("Ava");
        controller.get().findViewById(R.id.tv_female_cei).performClick();
        // takePhoto gets the controller and the permission-check method, and returns the activity
        // to carry on with. The saved name and gender below show the earlier edits survive to it.
        ChildEditInfoActivity activity = CameraChain.takePhoto(controller, ChildEditInfoActivity::checkCameraPermission);
        activity.findViewById(R.id.tv_right_header).performClick();
        TestServer.await(activity::isFinishing);
        Child saved = new Gson().fromJson(server.http("GET", "api/children/" + child.childId, null), Child.class);
        assertEquals("Ava Female", saved.firstName + " " + saved.gender);
        assertTrue(saved.profilePicture.startsWith(server.baseUrl() + "photos/"));
    }

    @Test
    public void emptyFirstNameNoNetworkAndServerErrorsKeepTheScreen() {
        // Only signs up, so the server has no child 999 and the final save must be rejected.
        server.signUp(context, "pat@example.com");
        Child unknown = new Child();
        unknown.childId = "999";
        Bundle bundle = new Bundle();
        // The unknown child goes in under the same bundle and key names the profile screen uses.
        bundle.putSerializable("ChildEditProfileActivity", unknown);
        ChildEditInfoActivity activity = Robolectric.buildActivity(ChildEditInfoActivity.class,
                new Intent().putExtra("ChildEditProfileActivityBundle", bundle)).setup().get();
        EditText firstName = activity.findViewById(R.id.et_fname_cei);
        // Whitespace alone counts as an empty first name, so Done shows a toast instead of saving.
        firstName.setText("  ");
        activity.findViewById(R.id.tv_right_header).performClick();
        assertEquals("Please enter the child's first name", ShadowToast.getTextOfLatestToast());

        firstName.setText("Ava");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the connection can be restored after the offline
        // check.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tv_right_header).performClick();
        // The no-network dialog is recognised by its OK view. Waiting covers it appearing after
        // the click returns.
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_ne) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok_ne).performClick();
        assertFalse(dialog.isShowing());

        shadowOf(manager).setActiveNetworkInfo(connected);
        activity.findViewById(R.id.tv_right_header).performClick();
        // With the network back, the request reaches the server, which rejects the unknown id. The
        // screen shows the error and does not finish.
        TestServer.await(() -> "Child not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
