/*
 * Robolectric tests for the emergency-plan steps of child set-up. These cover the landing screen,
 * the epinephrine choice, the asthma and inhaler questions, other medication, medication locations
 * with the add-place screen, and update mode against a TestServer. Each screen is started with a
 * child nested in a Bundle under keys named for that screen. Each test reads the intent the screen
 * starts next and checks which class it targets and which child fields it carries. Screens and the
 * test share one StorageService over the application context, so the test can read back the child
 * and process state a screen writes. The edit-profile keys switch screens into update mode: there
 * they save to the server, finish, and report server or network failures as toasts.
 */
package com.renriren.mobile.app.core.ui.child.landingEmergencyPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.addLocation.ChildAddLocationActivity;
import com.renriren.mobile.app.core.ui.child.emergencyContacts.ChildEmergencyContactsActivity;
import com.renriren.mobile.app.core.ui.child.haveAsthma.ChildHaveAsthmaActivity;
import com.renriren.mobile.app.core.ui.child.landingFood.ChildLandingFoodActivity;
import com.renriren.mobile.app.core.ui.child.medicationLocation.ChildMedicationLocationActivity;
import com.renriren.mobile.app.core.ui.child.otherMedication.ChildOtherMedicationActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.ui.child.whichEpinephrine.ChildWhichEpinephrineActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** The emergency plan of the child set-up: landing, epinephrine, asthma, other medication, medication location. */
@RunWith(RobolectricTestRunner.class)
public class ChildEmergencyPlanTest {

    /**
     * A fresh test server for each test; only the update-mode tests sign up and call it.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Screens and this StorageService use the same application context, so whatever a screen
     * stores can be read back here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final StorageService storage = new StorageService(context);

    /**
     * Returns a new child on every call with only firstName set; the landing heading and the
     * add-place hint are built from that name.
     */
    private static Child child() {
        Child child = new Child();
        child.firstName = "Mia";
        return child;
    }

    /**
     * The screen reads its child from the Bundle stored under outer, where the child sits under
     * inner; each screen uses its own pair of keys.
     */
    private static Intent intent(Class<?> screen, String outer, String inner, Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(inner, child);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(outer, bundle);
    }

    /**
     * Edit-profile keys put any of these screens in update mode, which makes them save to the
     * server instead of moving to the next step.
     */
    private static Intent edit(Class<?> screen, Child child) {
        return intent(screen, "ChildEditProfileActivityBundle", "ChildEditProfileActivity", child);
    }

    private static Child childOf(Intent intent, String outer, String inner) {
        return (Child) intent.getBundleExtra(outer).getSerializable(inner);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> screen) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks row position of a list (the adapters listen on the rows). */
    private static void clickRow(Activity activity, int listId, int position) {
        // getView with a null convertView inflates a fresh row carrying the adapter's own
        // listener, so clicking it runs the same code as a tap on the visible row.
        ListView list = activity.findViewById(listId);
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void landingStoresTheChildGoesToEpinephrineAndBackToFood() {
        // The controller is kept so the test can pause the screen afterwards and check what it
        // stored.
        ActivityController<ChildLandingEmergencyActivity> controller = Robolectric.buildActivity(ChildLandingEmergencyActivity.class,
                intent(ChildLandingEmergencyActivity.class, "ChildLandingEmergencyActivityBundle", "ChildLandingEmergency", child())).setup();
        ChildLandingEmergencyActivity activity = controller.get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_heading_cle)).getText().toString().contains("Mia"));

        click(activity, R.id.img_ep_cle);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildWhichEpinephrineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Mia", childOf(next, "ChildWhichEpinephrineActivityBundle", "ChildWhichEpinephrine").firstName);
        // Pausing the landing stores the child with process state 2; the food landing stores state
        // 1 in the same way.
        controller.pause();
        assertEquals(2, storage.getChildProcessState());
        assertEquals("Mia", new Gson().fromJson(storage.getChildProcessData(), Child.class).firstName);

        // Back leads to the food landing with no extras at all, so that screen has to restore the
        // child from storage.
        activity.onBackPressed();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildLandingFoodActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landingWithoutExtrasReadsTheStoredChildAndLogsOut() {
        // A saved token gives the logout dialog something to clear.
        storage.saveUserCredentials("token", "pat@example.com");
        Child stored = child();
        stored.firstName = "Mia$"; // a name is put in the heading as it is, not as a regex replacement
        storage.saveChildProcessData(new Gson().toJson(stored));
        // With no extras, the landing falls back on the child JSON saved in storage.
        ChildLandingEmergencyActivity activity = start(new Intent(context, ChildLandingEmergencyActivity.class), ChildLandingEmergencyActivity.class);
        assertTrue(((TextView) activity.findViewById(R.id.tv_heading_cle)).getText().toString().contains("Mia$"));

        activity.showLogoutDialog();
        // "No" only closes the dialog and leaves the token in place, while "Yes" clears the token,
        // starts the login screen and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_logout).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("token", storage.getToken());

        activity.showLogoutDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_logout).performClick();
        assertNull(storage.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void epinephrineTypesAreChosenInOrderAndKeptOnTheChild() {
        ChildWhichEpinephrineActivity activity = start(intent(ChildWhichEpinephrineActivity.class,
                "ChildWhichEpinephrineActivityBundle", "ChildWhichEpinephrine", child()), ChildWhichEpinephrineActivity.class);
        // Without a chosen type, "next" shows a toast and starts nothing.
        click(activity, R.id.btn_next_cwe);
        assertEquals("Please select an epinephrine type to proceed further.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Rows are toggled and kept in click order. Here row 1 is chosen and then dropped by its
        // second click, leaving rows 3 and 0, which give the pre-filled syringe first and the 0.3
        // mg auto-injector second.
        clickRow(activity, R.id.lv_list_cwe, 1);
        clickRow(activity, R.id.lv_list_cwe, 3);
        clickRow(activity, R.id.lv_list_cwe, 1);
        clickRow(activity, R.id.lv_list_cwe, 0);
        click(activity, R.id.btn_next_cwe);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildHaveAsthmaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[{\"injector_type\":\"Pre-filled syringe\"},{\"injector_type\":\"Auto-injector 0.3 mg\"}]",
                childOf(next, "ChildHaveAsthmaActivityBundle", "ChildHaveAsthma").epinephrineType);

        // A stored choice is selected again when the screen opens.
        Child stored = child();
        // The stored type differs from the list only in letter case, yet it is still selected, and
        // it is passed on in the list's own spelling.
        stored.epinephrineType = "[{\"injector_type\":\"auto-injector 0.1 MG\"}]";
        activity = start(intent(ChildWhichEpinephrineActivity.class, "ChildWhichEpinephrineActivityBundle", "ChildWhichEpinephrine", stored),
                ChildWhichEpinephrineActivity.class);
        click(activity, R.id.btn_next_cwe);
        assertEquals("[{\"injector_type\":\"Auto-injector 0.1 mg\"}]",
                childOf(shadowOf(activity).getNextStartedActivity(), "ChildHaveAsthmaActivityBundle", "ChildHaveAsthma").epinephrineType);
    }

    @Test
    public void asthmaAndOtherMedicationAreKeptOnTheChild() {
        ChildHaveAsthmaActivity activity = start(intent(ChildHaveAsthmaActivity.class, "ChildHaveAsthmaActivityBundle", "ChildHaveAsthma", child()),
                ChildHaveAsthmaActivity.class);
        // The asthma answer is required, and after "Yes" the inhaler answer is required too;
        // "next" starts nothing until both are given.
        click(activity, R.id.btn_next_cha);
        assertEquals("Please select the options to proceed further!", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_aasthma_yes_cha);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_second_cha).getVisibility());
        click(activity, R.id.btn_next_cha);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.tv_inhaler_yes_cha);
        click(activity, R.id.btn_next_cha);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildOtherMedicationActivity.class.getName(), next.getComponent().getClassName());
        Child child = childOf(next, "ChildOtherMedicationActivityBundle", "ChildOtherMedication");
        assertTrue(child.haveAsthma && child.haveInhaler);

        ChildOtherMedicationActivity other = start(next, ChildOtherMedicationActivity.class);
        ((EditText) other.findViewById(R.id.et_medication_com)).setText(" Antihistamine 5 ml ");
        click(other, R.id.btn_next_com);
        next = shadowOf(other).getNextStartedActivity();
        assertEquals(ChildMedicationLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Antihistamine 5 ml", childOf(next, "ChildMedicationLocationActivityBundle", "ChildMedicationLocation").otherMedication);
        assertEquals("Antihistamine 5 ml", new Gson().fromJson(storage.getChildProcessData(), Child.class).otherMedication);

        // "No" hides the inhaler question and lets the child pass without asthma.
        click(activity, R.id.tv_aasthma_no_cha);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_second_cha).getVisibility());
        click(activity, R.id.btn_next_cha);
        assertFalse(childOf(shadowOf(activity).getNextStartedActivity(), "ChildOtherMedicationActivityBundle", "ChildOtherMedication").haveAsthma);
    }

    @Test
    public void medicationLocationsAreAddedWithAPhotoListedAndPassedOn() throws Exception {
        ChildMedicationLocationActivity activity = start(intent(ChildMedicationLocationActivity.class,
                "ChildMedicationLocationActivityBundle", "ChildMedicationLocation", child()), ChildMedicationLocationActivity.class);
        ListView list = activity.findViewById(R.id.lv_list_cml);
        // Row 0 of the empty list opens the add-place screen for a result.
        clickRow(activity, R.id.lv_list_cml, 0);
        Intent addIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChildAddLocationActivity.class.getName(), addIntent.getComponent().getClassName());

        ChildAddLocationActivity add = start(addIntent, ChildAddLocationActivity.class);
        assertEquals("Add a place", ((TextView) add.findViewById(R.id.tv_title_caml)).getText().toString());
        assertEquals("Where is Mia's medication kept?", ((EditText) add.findViewById(R.id.et_location_caml)).getHint().toString());
        // The hint bubble shows on open and is removed by tv_gi_cal.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_bubble_cal).getVisibility());
        click(add, R.id.tv_gi_cal);
        assertEquals(View.GONE, add.findViewById(R.id.ll_bubble_cal).getVisibility());
        // The image button asks first in an AlertDialog; after its positive button, the main
        // looper is idled so any posted start of the photo screen runs.
        click(add, R.id.img_cg_cal);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent photo = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ChildPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("medicationLocation", photo.getStringExtra("sourceType"));
        // A real 40 by 30 JPEG is written so the add-place screen has an image it can decode and
        // encode.
        File jpeg = File.createTempFile("shelf", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The photo screen returns its path with a code other than RESULT_OK, so the add-place
        // screen must read filePath whatever the code is.
        shadowOf(add).receiveResult(photo, Activity.RESULT_CANCELED, new Intent().putExtra("filePath", jpeg.getPath()));
        // An empty place name is refused with a toast, even when a photo is present.
        click(add, R.id.btn_next_caml);
        assertEquals("Please enter where the medication is kept.", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_location_caml)).setText("Kitchen shelf");
        click(add, R.id.btn_next_caml);
        // Result code 2 carries the place name and the photo as a JPEG data URL; the list screen
        // accepts code 2.
        assertEquals(2, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals("Kitchen shelf", result.getStringExtra("newLocation"));
        assertTrue(result.getStringExtra("base64Data").startsWith("data:image/jpeg;base64,"));

        // The second result has an empty photo and the comma-separated "School,Car", which becomes
        // two places, so the list holds four rows. Deleting the row at position 2 drops "Car", and
        // the remaining places are passed on joined by commas.
        shadowOf(activity).receiveResult(addIntent, 2, result);
        shadowOf(activity).receiveResult(addIntent, 2, new Intent().putExtra("newLocation", "School,Car").putExtra("base64Data", ""));
        assertEquals(4, list.getAdapter().getCount());
        list.getAdapter().getView(2, null, list).findViewById(R.id.img_delete_cml_item).performClick();
        click(activity, R.id.btn_next_cml);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildEmergencyContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Kitchen shelf,School", childOf(next, "ChildEmergencyContactsActivityBundle", "ChildEmergencyContacts").medication_location_text);
    }

    /** Opens screen in update mode, does action, and waits for the server to hold expected in field. */
    private void saves(String id, Class<? extends Activity> screen, Consumer<Activity> action, String field, String expected) {
        Child child = child();
        child.childId = id;
        Activity activity = start(edit(screen, child), screen);
        action.accept(activity);
        TestServer.await(() -> expected.equals(String.valueOf(
                JsonParser.parseString(server.http("GET", "api/children/" + id, null)).getAsJsonObject().get(field))));
        // Having saved, the screen finishes, and the test waits for that too before the next call
        // opens another screen.
        TestServer.await(activity::isFinishing);
    }

    @Test
    public void updateModeSavesTheChildOnTheServer() {
        server.signUp(context, "pat@example.com");
        // The id the server assigns is reused by every saves call, so they all update the same
        // child.
        String id = JsonParser.parseString(server.http("POST", "api/children", "{\"firstName\":\"Mia\"}")).getAsJsonObject().get("childId").getAsString();
        // Row 2 is the 0.1 mg auto-injector; the list is stored as one JSON string, so the server
        // holds it escaped inside quotes.
        saves(id, ChildWhichEpinephrineActivity.class, a -> {
            clickRow(a, R.id.lv_list_cwe, 2);
            click(a, R.id.btn_next_cwe);
        }, "epinephrineType", "\"[{\\\"injector_type\\\":\\\"Auto-injector 0.1 mg\\\"}]\"");
        saves(id, ChildHaveAsthmaActivity.class, a -> {
            click(a, R.id.tv_aasthma_yes_cha);
            click(a, R.id.tv_inhaler_no_cha);
            click(a, R.id.btn_next_cha);
        }, "haveAsthma", "true");
        saves(id, ChildMedicationLocationActivity.class, a -> {
            clickRow(a, R.id.lv_list_cml, 0);
            // Code 2 with only newLocation and no base64Data is still accepted as a new place.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 2, new Intent().putExtra("newLocation", "Bag"));
            click(a, R.id.btn_next_cml);
        }, "medication_location_text", "\"Bag\"");
        // In update mode the add-place screen saves its text directly as the whole location
        // string, without going back through the list.
        saves(id, ChildAddLocationActivity.class, a -> {
            ((EditText) a.findViewById(R.id.et_location_caml)).setText("Bag,Desk");
            click(a, R.id.btn_next_caml);
        }, "medication_location_text", "\"Bag,Desk\"");
        // After four saves that each changed one field, firstName is still on the server, so none
        // of them cleared it.
        JsonObject saved = JsonParser.parseString(server.http("GET", "api/children/" + id, null)).getAsJsonObject();
        assertEquals("Mia", saved.get("firstName").getAsString());
    }

    @Test
    public void updateModeShowsServerAndNetworkFailures() {
        server.signUp(context, "pat@example.com");
        Child unknown = child();
        // The server has no child with this id, so its error message is expected to show as a
        // toast.
        unknown.childId = "404";
        ChildWhichEpinephrineActivity epinephrine = start(edit(ChildWhichEpinephrineActivity.class, unknown), ChildWhichEpinephrineActivity.class);
        clickRow(epinephrine, R.id.lv_list_cwe, 0);
        click(epinephrine, R.id.btn_next_cwe);
        TestServer.await(() -> "Child not found".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the active network makes the save fail before any request is sent; the screen
        // shows the network toast and stays open.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChildAddLocationActivity add = start(edit(ChildAddLocationActivity.class, unknown), ChildAddLocationActivity.class);
        ((EditText) add.findViewById(R.id.et_location_caml)).setText("Bag");
        click(add, R.id.btn_next_caml);
        TestServer.await(() -> "Please check your network connection and try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }
}
