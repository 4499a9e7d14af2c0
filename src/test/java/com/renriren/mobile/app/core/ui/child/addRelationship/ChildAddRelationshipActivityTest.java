/*
 * Tests the relationship picker, whose Next action depends on the extras its caller sent. A
 * caregiver bundle goes on to CaregiverAddPhotoActivity with the relation filled in. "adminUpdate"
 * or "caregiverUpdate" returns result 103 with "selectedRelation" and finishes. A single contact
 * given by "selectedName" and "selectedNumber" is forwarded to ChildEmergencyContactsActivity with
 * the relation added. A "contactList" has the relation set on its first entry and is sent on as
 * "selectedList". pickAndNext builds the screen, optionally clicks a list row and taps Next. The
 * rows used map as 0 Mother, 1 Father, 2 Grandmother and 4 Sister.
 */
package com.renriren.mobile.app.core.ui.child.addRelationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.ui.caregiver.CaregiverTestData;
import com.renriren.mobile.app.core.ui.caregiver.addPhoto.CaregiverAddPhotoActivity;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.core.ui.child.emergencyContacts.ChildEmergencyContactsActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChildAddRelationshipActivityTest {

    /** Starts the screen with the caller's extras, picks the row (if any) and taps Next. */
    private static ChildAddRelationshipActivity pickAndNext(Intent intent, int row) {
        // setup() brings the screen to resumed, so the list and button exist before they are
        // clicked.
        ChildAddRelationshipActivity activity = Robolectric.buildActivity(ChildAddRelationshipActivity.class, intent).setup().get();
        // A negative row skips the pick, which lets the last case press Next with nothing
        // selected.
        if (row >= 0) {
            ((ListView) activity.findViewById(R.id.lv_relations_car)).performItemClick(null, row, row);
        }
        activity.findViewById(R.id.btn_next_car).performClick();
        return activity;
    }

    @Test
    public void theNewCaregiversRelationGoesOnToThePhoto() {
        // The active child saved here provides the name at the end of the title when the caller
        // sends only a caregiver bundle.
        new StorageService(RuntimeEnvironment.getApplication()).saveActiveChild("1", "Mia", "");
        Bundle bundle = new Bundle();
        // The caregiver from the shared test data is nested under "BundleCaregiver" inside
        // "CareGiverAddMessageActivityBundle". The photo screen's intent is read back with the
        // same keys.
        bundle.putSerializable("BundleCaregiver", CaregiverTestData.caregiver(null));
        Intent intent = new Intent().putExtra("CareGiverAddMessageActivityBundle", bundle);
        ChildAddRelationshipActivity activity = pickAndNext(intent, 1);

        assertTrue(((TextView) activity.findViewById(R.id.tv_title_car)).getText().toString().endsWith("to Mia?"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaregiverAddPhotoActivity.class.getName(), next.getComponent().getClassName());
        Caregiver caregiver = (Caregiver) next.getBundleExtra("CareGiverAddMessageActivityBundle").getSerializable("BundleCaregiver");
        // Row 1 becomes "Father", while the name and phone pass through unchanged.
        assertEquals("Ann Lee 5550101 Father", caregiver.firstName + " " + caregiver.phoneNumber + " " + caregiver.relationship);
    }

    @Test
    public void eachCallerGetsTheRelationAsItReadsIt() {
        // Both update flags behave the same way: row 0 comes back as "Mother" with result code
        // 103, and the picker finishes.
        for (String edit : new String[]{"adminUpdate", "caregiverUpdate"}) {
            ChildAddRelationshipActivity editing = pickAndNext(new Intent().putExtra(edit, true), 0);
            assertEquals(103, shadowOf(editing).getResultCode());
            assertEquals("Mother", shadowOf(editing).getResultIntent().getStringExtra("selectedRelation"));
            assertTrue(editing.isFinishing());
        }

        // A contact entered by hand, with "childName" given explicitly.
        Intent manual = new Intent().putExtra("selectedName", "Cleo").putExtra("selectedNumber", "5550103")
                .putExtra("isChildUpdate", true).putExtra("childName", "Mia");
        ChildAddRelationshipActivity activity = pickAndNext(manual, 2);
        assertTrue(((TextView) activity.findViewById(R.id.tv_title_car)).getText().toString().endsWith("to Mia?"));
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildEmergencyContactsActivity.class.getName(), contacts.getComponent().getClassName());
        // The name, number and isChildUpdate flag are forwarded as they came in, with the picked
        // relation added.
        assertEquals("Cleo 5550103 Grandmother true", contacts.getStringExtra("selectedName") + " "
                + contacts.getStringExtra("selectedNumber") + " " + contacts.getStringExtra("selectedRelation") + " "
                + contacts.getBooleanExtra("isChildUpdate", false));

        // A one-entry list, so the relation that row 4 picks lands on its only entry.
        ArrayList<ChildAddContactItem> picked = new ArrayList<>(List.of(new ChildAddContactItem("Bob", "5550102")));
        activity = pickAndNext(new Intent().putExtra("contactList", picked).putExtra("isChildUpdate", false), 4);
        contacts = shadowOf(activity).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<ChildAddContactItem> selected = (List<ChildAddContactItem>) contacts.getSerializableExtra("selectedList");
        assertEquals("Sister", selected.get(0).getRelationship());
        // This path finishes the picker as well as starting the contacts screen.
        assertTrue(activity.isFinishing());

        // With no row picked, Next shows the toast, and the picker stays open.
        activity = pickAndNext(new Intent().putExtra("adminUpdate", true), -1);
        assertEquals("Please select a relationship", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
