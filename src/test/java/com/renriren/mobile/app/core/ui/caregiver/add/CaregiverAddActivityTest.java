/*
 * Robolectric tests for the contact-picking screen that starts adding a caregiver. Each test
 * stores an active child and three fake contacts, then opens the screen. The tests check what the
 * screen lists, which picks let Next go on, the manual-entry path and the denied-permission case.
 * The contact path and the manual path must both reach the relationship screen carrying a
 * serialized Caregiver in the same nested bundle, which caregiverOf unpacks.
 */
package com.renriren.mobile.app.core.ui.caregiver.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.ui.caregiver.CaregiverTestData;
import com.renriren.mobile.app.core.ui.caregiver.manualCaregiver.CaregiverManualAddActivity;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaregiverAddActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The screen's heading is built from the active child's name; the first test checks it in
        // possessive form.
        new StorageService(app).saveActiveChild("1", "Mia", "");
        // The third contact has an empty number, which shows that a contact without a number
        // cannot be carried forward.
        CaregiverTestData.contacts("Ann Lee", "5550101", "Bob", "5550102", "Nobody", "");
    }

    private static Caregiver caregiverOf(Intent intent) {
        // Checks the target before unpacking, so a wrong screen fails on its class name and not on
        // a null bundle.
        assertEquals(ChildAddRelationshipActivity.class.getName(), intent.getComponent().getClassName());
        return (Caregiver) intent.getBundleExtra("CareGiverAddMessageActivityBundle").getSerializable("BundleCaregiver");
    }

    @Test
    public void pickAContactAndGoOnToTheRelationship() {
        // Granting READ_CONTACTS before setup lets the screen query contacts at once instead of
        // requesting the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        CaregiverAddActivity activity = Robolectric.buildActivity(CaregiverAddActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_contacts_cga);
        // All three rows are listed, including the one without a number; only picking decides what
        // can continue.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(((TextView) activity.findViewById(R.id.tv_st_cga)).getText().toString().contains("Mia's"));

        // Clicking position 0 selects the first fixture contact, whose name and number must reach
        // the relationship screen.
        list.performItemClick(null, 0, 0);
        activity.findViewById(R.id.btn_next_cga).performClick();

        Caregiver caregiver = caregiverOf(shadowOf(activity).getNextStartedActivity());
        assertEquals("Ann Lee", caregiver.firstName);
        assertEquals("5550101", caregiver.phoneNumber);
    }

    @Test
    public void nextNeedsAContactWithANumberAndManualAddGoesTheSameWay() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        CaregiverAddActivity activity = Robolectric.buildActivity(CaregiverAddActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_contacts_cga);
        // With nothing selected, Next only shows the first toast and starts nothing.
        activity.findViewById(R.id.btn_next_cga).performClick();
        assertEquals("Please select a contact", ShadowToast.getTextOfLatestToast());
        // After the tap on the numberless row and two taps on row 1, Next must still start
        // nothing, and exactly one more toast is added to the first across these steps.
        list.performItemClick(null, 2, 2); // no number
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 1, 1); // deselected again
        activity.findViewById(R.id.btn_next_cga).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());

        // The manual-entry row starts the manual screen, and the test builds that screen from the
        // very intent it produced.
        activity.findViewById(R.id.ll_manual_cga).performClick();
        Intent manual = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaregiverManualAddActivity.class.getName(), manual.getComponent().getClassName());
        CaregiverManualAddActivity manualAdd = Robolectric.buildActivity(CaregiverManualAddActivity.class, manual).setup().get();
        ((EditText) manualAdd.findViewById(R.id.et_first_name_cgma)).setText("Cleo");
        // A first name alone is rejected, because both a name and a number are required.
        manualAdd.findViewById(R.id.btn_next_cgma).performClick();
        assertEquals("Please enter a name and a phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) manualAdd.findViewById(R.id.et_last_name_cgma)).setText("Diaz");
        ((EditText) manualAdd.findViewById(R.id.et_number_cgma)).setText(" 5550103 ");
        // The number was typed with surrounding spaces and must arrive trimmed as 5550103.
        manualAdd.findViewById(R.id.btn_next_cgma).performClick();
        Caregiver typed = caregiverOf(shadowOf(manualAdd).getNextStartedActivity());
        // Joining the three fields checks the first name, last name and trimmed number in one
        // assertion.
        assertEquals("Cleo Diaz 5550103", typed.firstName + " " + typed.lastName + " " + typed.phoneNumber);
    }

    @Test
    public void withoutTheContactsPermissionNothingIsListed() {
        // Without a grant, setup requests READ_CONTACTS, which the next assertion reads back.
        CaregiverAddActivity activity = Robolectric.buildActivity(CaregiverAddActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by calling the result callback directly with the request code
        // the screen is expected to use; the list then gets no adapter and a toast points to
        // manual entry.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(((ListView) activity.findViewById(R.id.lv_contacts_cga)).getAdapter());
        assertEquals("Without access to your contacts, add the caregiver manually", ShadowToast.getTextOfLatestToast());
    }
}
