/*
 * Robolectric tests of the screen that asks whether a child ever had a reaction, and of the
 * details screen that can follow it. Each test packs a child into a Bundle nested in the start
 * intent, under an outer key and an inner key chosen by the calling screen. The first test follows
 * the new-child path: "No" leads straight to the food landing, while "Yes" passes through the
 * details screen and into storage first. The second test uses edit-profile keys and a
 * TestServer-backed user. In that case the details screen returns a result, which the test hands
 * back by hand, and the reaction screen then saves the child on the server.
 */
package com.renriren.mobile.app.core.ui.child.everHadReaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.landingFood.ChildLandingFoodActivity;
import com.renriren.mobile.app.core.ui.child.letKnowWhatHappened.ChildLetKnowWhatHappenedActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChildEverHadReactionActivityTest {

    /**
     * A fresh TestServer for each test; only the edit test signs up and calls its HTTP API.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Nests the child in a Bundle under childKey and puts that Bundle on the intent under
     * bundleKey, which is the layout the screen reads its child from; setup() runs create, start
     * and resume so the views can be found and clicked.
     */
    private static ChildEverHadReactionActivity open(String bundleKey, String childKey, Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(childKey, child);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildEverHadReactionActivity.class).putExtra(bundleKey, bundle);
        return Robolectric.buildActivity(ChildEverHadReactionActivity.class, intent).setup().get();
    }

    /**
     * Reverses the packing done by open on an intent the screen started; if the outer Bundle extra
     * is missing, getBundleExtra returns null and the call throws a NullPointerException.
     */
    private static Child child(Intent intent, String bundleKey, String childKey) {
        return (Child) intent.getBundleExtra(bundleKey).getSerializable(childKey);
    }

    @Test
    public void noGoesToTheFoodPartAndYesAsksWhatHappenedFirst() {
        Child sam = new Child();
        sam.firstName = "Sam";
        // Allergy-list keys mark the new-child path, so finishing moves forward instead of saving
        // to the server.
        ChildEverHadReactionActivity screen = open("ChildAllergyListActivityBundle", "ChildAllergyList", sam);
        // With neither answer chosen, "next" starts nothing and only shows a toast.
        screen.findViewById(R.id.btn_next_cehr).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Please select the options to proceed further!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_no_cehr).performClick();
        assertEquals("All set", ((Button) screen.findViewById(R.id.btn_next_cehr)).getText().toString());
        screen.findViewById(R.id.btn_next_cehr).performClick();
        Intent food = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChildLandingFoodActivity.class.getName(), food.getComponent().getClassName());
        assertFalse(child(food, "ChildLandingFoodActivityBundle", "ChildLandingFood").everHadReaction);

        // A new screen is opened so the "Yes" path starts with no answer carried over from the
        // "No" run.
        screen = open("ChildAllergyListActivityBundle", "ChildAllergyList", sam);
        screen.findViewById(R.id.tv_yes_cehr).performClick();
        screen.findViewById(R.id.btn_next_cehr).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        // The details screen is built from the exact intent the reaction screen started, so it
        // receives whatever child and extras were put on it.
        ChildLetKnowWhatHappenedActivity letKnow = Robolectric.buildActivity(ChildLetKnowWhatHappenedActivity.class, details).setup().get();
        Button finish = letKnow.findViewById(R.id.btn_next_clkwh);
        // The button label follows the description field: an empty field reads "Skip", and typed
        // text switches it to "All set".
        assertEquals("Skip", finish.getText().toString());
        ((EditText) letKnow.findViewById(R.id.et_description_clkwh)).setText("Lips swelled after a cookie");
        assertEquals("All set", finish.getText().toString());
        finish.performClick();

        food = shadowOf(letKnow).getNextStartedActivity();
        assertEquals(ChildLandingFoodActivity.class.getName(), food.getComponent().getClassName());
        Child child = child(food, "ChildLandingFoodActivityBundle", "ChildLandingFood");
        assertTrue(child.everHadReaction);
        assertEquals("Lips swelled after a cookie", child.reactionDetails);
        // Besides passing the child on, the details screen writes it as JSON through
        // StorageService, so a later screen can restore it from storage.
        Child stored = new Gson().fromJson(new StorageService(letKnow).getChildProcessData(), Child.class);
        assertEquals("Lips swelled after a cookie", stored.reactionDetails);
    }

    @Test
    public void anEditedReactionIsSavedToTheServerAfterItsDetails() {
        // Signs up a user on the test server before the child is created through its API.
        server.signUp(RuntimeEnvironment.getApplication(), "pat@example.com");
        Child child = new Gson().fromJson(server.http("POST", "api/children",
                "{\"firstName\":\"Sam\",\"everHadReaction\":true,\"reactionDetails\":\"Rash\"}"), Child.class);
        // Edit-profile keys open the screen in update mode, and the child already has
        // everHadReaction true, so "next" proceeds without a tap on "Yes".
        ChildEverHadReactionActivity screen = open("ChildEditProfileActivityBundle", "ChildEditProfileActivity", child);
        screen.findViewById(R.id.btn_next_cehr).performClick();

        Intent details = shadowOf(screen).getNextStartedActivity();
        assertTrue(details.getBooleanExtra("isChildUpdate", false));
        ChildLetKnowWhatHappenedActivity letKnow = Robolectric.buildActivity(ChildLetKnowWhatHappenedActivity.class, details).setup().get();
        EditText text = letKnow.findViewById(R.id.et_description_clkwh);
        assertEquals("Rash", text.getText().toString());
        text.setText("Rash and swelling");
        letKnow.findViewById(R.id.btn_next_clkwh).performClick();
        // In update mode the details screen finishes with a result instead of starting the food
        // landing.
        assertTrue(letKnow.isFinishing());
        // Activities built separately are not linked by Robolectric, so the details screen's
        // result code and intent are delivered to the reaction screen by hand.
        shadowOf(screen).receiveResult(details, shadowOf(letKnow).getResultCode(), shadowOf(letKnow).getResultIntent());

        screen.findViewById(R.id.btn_next_cehr).performClick();
        // The save runs asynchronously, so the test polls until the screen finishes before it
        // reads the child back from the server.
        TestServer.await(screen::isFinishing);
        assertTrue(server.http("GET", "api/children/" + child.childId, null).contains("\"reactionDetails\":\"Rash and swelling\""));
    }
}
