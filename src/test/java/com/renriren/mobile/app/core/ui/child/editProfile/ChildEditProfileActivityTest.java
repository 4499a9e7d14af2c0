/*
 * Tests the child profile screen. It checks that the screen shows the active child's sections as
 * plain text built from server data, that every section row starts its own editing screen carrying
 * that child, and that edits made on the safe-foods and allergy screens reach the server.
 * activeChild is shared setup, also used by the edit-info tests: it signs up, creates a child
 * through the API and stores it as the active child. The profile screen, built with an empty
 * intent, shows that stored child on start and again after resuming.
 */
package com.renriren.mobile.app.core.ui.child.editProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.SafeFoodOptions.ChildSafeFoodOptionsActivity;
import com.renriren.mobile.app.core.ui.child.allergyList.ChildAllergyListActivity;
import com.renriren.mobile.app.core.ui.child.allergyList.ChildAllergyListActivityTest;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChildEditProfileActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /** Signs up an admin, creates a child on the server and makes it the active child, as home does. */
    public static Child activeChild(TestServer server) {
        // Signs up an account, then creates a child whose allergies are given twice: as the
        // allergyList map and as allergy_full. allergy_full is a JSON string nested inside the
        // request JSON, hence the double escaping.
        Context context = RuntimeEnvironment.getApplication();
        server.signUp(context, "pat@example.com");
        Child child = new Gson().fromJson(server.http("POST", "api/children", "{\"firstName\":\"Mia\","
                + "\"lastName\":\"Lee\",\"gender\":\"Male\",\"allergyList\":{\"Peanuts\":\"1\"},"
                + "\"allergy_full\":\"[{\\\"allergen\\\":\\\"Peanuts\\\"}]\"}"), Child.class);
        // The profile screens are built with empty intents, so this stored active child is the
        // only way they learn which child to show.
        new StorageService(context).saveActiveChild(child.childId, "Mia Lee", "");
        return child;
    }

    @Test
    public void showsTheActiveChildOpensEachSectionAndReloadsOnReturn() {
        Child child = activeChild(server);
        // These list fields are stored as JSON strings. The assertions below expect them joined
        // with commas in the order given.
        JsonObject shown = new JsonObject();
        shown.addProperty("allergy_full", "[{\"allergen\":\"Sesame\"},{\"allergen\":\"Peanuts\"}]");
        shown.addProperty("epinephrineType", "[{\"injector_type\":\"Auto-injector 0.3 mg\"},{\"injector_type\":\"Syringe\"}]");
        shown.addProperty("haveInhaler", true);
        shown.addProperty("emergencyContactsList", "[{\"name\":\"Ann\",\"relationship\":\"Aunt\"},{\"name\":\"Bo\"}]");
        // The PUT changes only these fields; name, gender and allergyList stay as created.
        server.http("PUT", "api/children/" + child.childId, shown.toString());
        ActivityController<ChildEditProfileActivity> controller =
                Robolectric.buildActivity(ChildEditProfileActivity.class, new Intent()).setup();
        ChildEditProfileActivity activity = controller.get();
        TextView info = activity.findViewById(R.id.tv_info_cep);
        TestServer.await(() -> info.getText().toString().contains("Mia Lee"));
        // The sections read as plain text: allergies in the dragged order, no inhaler beside asthma "No".
        assertEquals("Allergies\nSesame, Peanuts", ((TextView) activity.findViewById(R.id.tv_allergies_cep)).getText().toString());
        assertEquals("Epinephrine\nAuto-injector 0.3 mg, Syringe", ((TextView) activity.findViewById(R.id.tv_epinephrine_cep)).getText().toString());
        assertEquals("Asthma\nNo", ((TextView) activity.findViewById(R.id.tv_asthma_cep)).getText().toString());
        // A contact with a relationship shows it in brackets. Bo has none and shows the name
        // alone.
        assertEquals("Emergency contacts\nAnn (Aunt), Bo", ((TextView) activity.findViewById(R.id.tv_emergency_contacts_cep)).getText().toString());

        // Each row id is paired with the class it should start, relative to the
        // com.renriren.mobile.app.core.ui.child package.
        Object[][] sections = {{R.id.tv_info_cep, "editInfo.ChildEditInfoActivity"},
                {R.id.tv_allergies_cep, "allergyList.ChildAllergyListActivity"},
                {R.id.tv_safe_foods_cep, "SafeFoodOptions.ChildSafeFoodOptionsActivity"},
                {R.id.tv_reactions_cep, "everHadReaction.ChildEverHadReactionActivity"},
                {R.id.tv_epinephrine_cep, "whichEpinephrine.ChildWhichEpinephrineActivity"},
                {R.id.tv_asthma_cep, "haveAsthma.ChildHaveAsthmaActivity"},
                {R.id.tv_medication_location_cep, "medicationLocation.ChildMedicationLocationActivity"},
                {R.id.tv_emergency_contacts_cep, "emergencyContacts.ChildEmergencyContactsActivity"}};
        for (Object[] section : sections) {
            activity.findViewById((Integer) section[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.renriren.mobile.app.core.ui.child." + section[1], started.getComponent().getClassName());
            // The safe-foods screen receives the child under its own bundle and key names; every
            // other section uses the profile's.
            boolean safeFoods = section[1].toString().startsWith("SafeFoodOptions");
            Child sent = (Child) started.getBundleExtra(safeFoods ? "ChildSafeFoodOptionsActivityBundle"
                    : "ChildEditProfileActivityBundle").getSerializable(safeFoods ? "ChildSafeFoodOptions"
                    : "ChildEditProfileActivity");
            assertEquals(child.childId, sent.childId);
        }

        // Only firstName is sent, so after pause and resume the screen must show "Ava Lee". That
        // proves it fetched the child again while keeping the old last name.
        server.http("PUT", "api/children/" + child.childId, "{\"firstName\":\"Ava\"}");
        controller.pause().resume();
        TestServer.await(() -> info.getText().toString().contains("Ava Lee"));
    }

    @Test
    public void safeFoodsEditedFromTheProfilePageReachTheServer() {
        Child child = activeChild(server);
        // Gives the child one entry in each safe-food list, so the profile row shows "Apples" once
        // loaded.
        server.http("PUT", "api/children/" + child.childId, "{\"snacks\":\"Apples\",\"cooking_in\":\"Rice\",\"going_out\":\"Fries\"}");
        ChildEditProfileActivity profile = Robolectric.buildActivity(ChildEditProfileActivity.class, new Intent()).setup().get();
        TextView foods = profile.findViewById(R.id.tv_safe_foods_cep);
        TestServer.await(() -> foods.getText().toString().contains("Apples"));
        foods.performClick();

        ChildSafeFoodOptionsActivity screen = Robolectric.buildActivity(ChildSafeFoodOptionsActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // Tapping snacks starts a list editor. Instead of running it, its reply is faked below.
        screen.findViewById(R.id.tv_snacks_csfo).performClick();
        // dataResult names the list that changed. The trailing "Add a snack" entry does not reach
        // the server, whose value becomes "Apples, Pears".
        Intent edited = new Intent().putExtra("dataResult", "snackList")
                .putStringArrayListExtra("snackList", new ArrayList<>(Arrays.asList("Apples", "Pears", "Add a snack")));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, edited);
        screen.findViewById(R.id.btn_next_csfo).performClick();

        TestServer.await(screen::isFinishing);
        assertEquals("Apples, Pears", new Gson().fromJson(server.http("GET", "api/children/" + child.childId, null),
                Child.class).snacks);
        // The editor intent was taken at the receiveResult call, so null here means saving from
        // the profile started no further screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void allergiesEditedFromThePageSaveThisChildThoughASetUpWasLeftHalfDone() {
        Child child = activeChild(server);
        // Leftover data from a half-done child set-up is stored first. The allergy save must still
        // update this existing child.
        new StorageService(RuntimeEnvironment.getApplication()).saveChildProcessData("{\"firstName\":\"Half\"}");
        ChildEditProfileActivity profile = Robolectric.buildActivity(ChildEditProfileActivity.class, new Intent()).setup().get();
        TextView allergies = profile.findViewById(R.id.tv_allergies_cep);
        TestServer.await(() -> allergies.getText().toString().contains("Peanut"));
        allergies.performClick();
        ChildAllergyListActivity screen = Robolectric.buildActivity(ChildAllergyListActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // The allergy test's row helper locates row 1 and its group area is clicked. The server
        // must then list Tree nuts for this child.
        ChildAllergyListActivityTest.row(screen, 1).findViewById(R.id.ll_row_allergy_group).performClick();
        screen.findViewById(R.id.btn_next_cal).performClick();
        TestServer.await(screen::isFinishing);
        assertTrue(new Gson().fromJson(server.http("GET", "api/children/" + child.childId, null), Child.class)
                .allergyList.containsKey("Tree nuts"));
    }
}
