/*
 * Robolectric tests of the food landing screen of child set-up. The first test starts it with a
 * child nested in a Bundle and follows the safe-food link. It then pauses the screen so the child
 * and process state 1 are stored, and opens a second landing with no intent to check that it
 * restores the stored child. Back from that landing starts the profile hub with profileState 0,
 * and the hub shows the stored first name. The second test drives the logout dialog through "No"
 * and then "Yes".
 */
package com.renriren.mobile.app.core.ui.child.landingFood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.SafeFoodOptions.ChildSafeFoodOptionsActivity;
import com.renriren.mobile.app.core.ui.child.profile.ChildProfileActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChildLandingFoodActivityTest {

    @Test
    public void theChildIsStoredWithState1AndGoesToSafeFoodsOrBackToTheHub() {
        Child sam = new Child();
        sam.firstName = "Sam$"; // a literal "$", not a regex group
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildLandingFood", sam);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildLandingFoodActivity.class).putExtra("ChildLandingFoodActivityBundle", bundle);
        // The controller is kept so the screen can be paused later, which is when it writes to
        // storage.
        ActivityController<ChildLandingFoodActivity> controller = Robolectric.buildActivity(ChildLandingFoodActivity.class, intent).setup();
        ChildLandingFoodActivity landing = controller.get();
        // The safe-foods link passes the same child on under that screen's own keys.
        landing.findViewById(R.id.tv_sf_clf).performClick();
        Intent safeFoods = shadowOf(landing).getNextStartedActivity();
        assertEquals(ChildSafeFoodOptionsActivity.class.getName(), safeFoods.getComponent().getClassName());
        assertEquals("Sam$", ((Child) safeFoods.getBundleExtra("ChildSafeFoodOptionsActivityBundle").getSerializable("ChildSafeFoodOptions")).firstName);
        controller.pause();
        StorageService storage = new StorageService(landing);
        assertEquals(1, storage.getChildProcessState());

        // Built with no intent, this landing relies only on the child stored when the first screen
        // was paused.
        ChildLandingFoodActivity stored = Robolectric.buildActivity(ChildLandingFoodActivity.class).setup().get();
        assertTrue(((TextView) stored.findViewById(R.id.tv_heading_clf)).getText().toString().contains("Sam$"));
        // Back goes to the profile hub with profileState 0 and finishes the landing.
        stored.onBackPressed();
        Intent hub = shadowOf(stored).getNextStartedActivity();
        assertEquals(ChildProfileActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(0, hub.getIntExtra("profileState", -1));
        assertTrue(stored.isFinishing());
        // The hub is started from the intent the landing produced, which carries no child, so the
        // name it shows comes from storage.
        ChildProfileActivity profile = Robolectric.buildActivity(ChildProfileActivity.class, hub).setup().get();
        assertEquals("Sam$", ((EditText) profile.findViewById(R.id.et_first_name_cp)).getText().toString());
    }

    @Test
    public void theLogoutDialogLogsOutOrStays() {
        StorageService storage = new StorageService(RuntimeEnvironment.getApplication());
        // A saved token gives logout something to clear.
        storage.saveUserCredentials("token", "pat@example.com");
        ChildLandingFoodActivity landing = Robolectric.buildActivity(ChildLandingFoodActivity.class).setup().get();
        landing.showLogoutDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" only closes the dialog and starts nothing.
        dialog.findViewById(R.id.tv_no_logout).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(landing).getNextStartedActivity());

        landing.showLogoutDialog();
        // The click goes to the dialog captured earlier, so the test relies on showLogoutDialog
        // showing that same dialog again.
        dialog.findViewById(R.id.tv_yes_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertNull(storage.getToken());
        assertTrue(landing.isFinishing());
    }
}
