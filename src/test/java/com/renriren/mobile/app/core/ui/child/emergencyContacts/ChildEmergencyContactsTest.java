/*
 * Walks the emergency-contacts flow across its screens: the contact list, picking from the phone's
 * contacts or typing one in, choosing a relationship, then either handing the child to the
 * completion screen or, in update mode, saving to the server. A fake contacts provider registered
 * before each test supplies three phone rows. Each step opens the intent the previous screen
 * started as a new activity, so data passes between screens only through intents. The last test
 * checks the messages for a denied permission and for missing input.
 */
package com.renriren.mobile.app.core.ui.child.emergencyContacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactActivity;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;
import com.renriren.mobile.app.core.ui.child.manualContact.ChildManualContactActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChildEmergencyContactsTest {

    @Rule
    public TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: Ann with two numbers, Bob with one. */
    public static class FakeContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query returns the same three rows, whatever the URI, selection or sort. Values
         * fill the caller's projection by position: name first, then number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann Lee", "555-0101"});
            cursor.addRow(new Object[]{"Ann Lee", "555-0102"});
            cursor.addRow(new Object[]{"Bob Ray", "555-0200"});
            return cursor;
        }

        /**
         * Type lookups and writes return null or zero; only query supplies data.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void contacts() {
        // Registers the fake under the contacts authority before each test, so ContactsContract
        // queries reach it.
        Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the relation row on the relationship screen; returns the intent with which it reopens the list. */
    private Intent relate(Intent toRelation, int row) {
        // Checks that the intent really targets the relationship screen before opening it.
        assertEquals(ChildAddRelationshipActivity.class.getName(), toRelation.getComponent().getClassName());
        ChildAddRelationshipActivity relation = open(ChildAddRelationshipActivity.class, toRelation);
        ((ListView) relation.findViewById(R.id.lv_relations_car)).performItemClick(null, row, row);
        relation.findViewById(R.id.btn_next_car).performClick();
        // Next on the relationship screen starts the contact list again. That intent is returned
        // for the caller to open.
        return shadowOf(relation).getNextStartedActivity();
    }

    /** Types a contact in on the manual screen, then picks its relation. */
    private Intent typeIn(Activity list, String name, String number, int row) {
        list.findViewById(R.id.tv_manual_cec).performClick();
        // The manual screen is opened from the intent the list started, and its static activityTag
        // must point to this new instance.
        ChildManualContactActivity manual = open(ChildManualContactActivity.class, shadowOf(list).getNextStartedActivity());
        assertSame(manual, ChildManualContactActivity.activityTag);
        ((EditText) manual.findViewById(R.id.et_name_cmc)).setText(name);
        ((EditText) manual.findViewById(R.id.et_number_cmc)).setText(number);
        manual.findViewById(R.id.btn_next_cmc).performClick();
        return relate(shadowOf(manual).getNextStartedActivity(), row);
    }

    private static void tapRow(ListView list, int position) {
        // Builds the row's view from the adapter and clicks that view directly, so the row view's
        // own click handler must react.
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void contactsFromThePhoneAndTypedInAreListedOnTheChildThenComplete() {
        // Granting READ_CONTACTS lets the add screen read the fake provider without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Child child = new Child();
        child.firstName = "Mia";
        Bundle bundle = new Bundle();
        // Set-up mode: the child comes under the ChildEmergencyContacts key, not the profile key
        // used in update mode.
        bundle.putSerializable("ChildEmergencyContacts", child);
        ChildEmergencyContactsActivity list = open(ChildEmergencyContactsActivity.class,
                new Intent(app, ChildEmergencyContactsActivity.class).putExtra("ChildEmergencyContactsActivityBundle", bundle));
        assertSame(list, ChildEmergencyContactsActivity.activityTag);

        // From the phone: tapping Ann's row offers both her numbers; the second is picked.
        list.findViewById(R.id.tv_add_contact_cec).performClick();
        ChildAddContactActivity add = open(ChildAddContactActivity.class, shadowOf(list).getNextStartedActivity());
        ListView contacts = add.findViewById(R.id.lv_contacts_cac);
        // Three rows, one per phone number. Tapping Ann's row then lists her two numbers in the
        // second list.
        assertEquals(3, contacts.getAdapter().getCount());
        tapRow(contacts, 0);
        ListView picker = add.findViewById(R.id.lv_sc_cac);
        assertEquals(2, picker.getAdapter().getCount());
        tapRow(picker, 1);
        add.findViewById(R.id.btn_next_cac).performClick(); // Next goes on as Save does
        // Next also starts the relationship screen. That intent is taken here, so the next call
        // returns the one started by Save.
        assertEquals(ChildAddRelationshipActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        add.findViewById(R.id.tv_save_cac).performClick();
        Intent toRelation = shadowOf(add).getNextStartedActivity();
        // Only the number picked second is passed on, inside the contactList extra.
        ArrayList<ChildAddContactItem> picked = (ArrayList<ChildAddContactItem>) toRelation.getSerializableExtra("contactList");
        assertEquals(1, picked.size());
        assertEquals("555-0102", picked.get(0).getPhoneNumber());

        // The relationship screen (Aunt) closes the earlier screens and opens a new list.
        Intent back = relate(toRelation, 6);
        // Choosing the relationship finished both the first list and the add screen, so the
        // returned intent opens a new list.
        assertTrue(list.isFinishing() && add.isFinishing());
        list = open(ChildEmergencyContactsActivity.class, back);

        // Row 10 gives the typed-in contact the relationship Friend, as the JSON below shows.
        list = open(ChildEmergencyContactsActivity.class, typeIn(list, "Bob Ray", "555-0300", 10));
        // Two rows show that the reopened list kept Ann from before the second round.
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_contacts_cec)).getAdapter().getCount());
        list.findViewById(R.id.btn_next_cec).performClick();
        // In set-up mode Next starts the completion screen. The child arrives there with its
        // contacts as a JSON array string, in the order they were added.
        Intent toComplete = shadowOf(list).getNextStartedActivity();
        Child done = (Child) toComplete.getBundleExtra("ChildCompleteActivityBundle").getSerializable("ChildComplete");
        assertEquals("Mia", done.firstName);
        assertEquals("[{\"name\":\"Ann Lee\",\"phoneNumber\":\"555-0102\",\"relationship\":\"Aunt\"},"
                + "{\"name\":\"Bob Ray\",\"phoneNumber\":\"555-0300\",\"relationship\":\"Friend\"}]", done.emergencyContactsList);
    }

    @Test
    public void updateModeSavesTheContactsOnTheServerAndCloses() {
        // Update mode saves through the API, so it needs a signed-up account and a child stored on
        // the server.
        server.signUp(app, "pat@example.com");
        Child child = new Gson().fromJson(server.http("POST", "api/children", "{\"firstName\":\"Mia\"}"), Child.class);
        Bundle bundle = new Bundle();
        // Passing the child under the profile key is what puts the list in update mode.
        bundle.putSerializable("ChildEditProfileActivity", child);
        ChildEmergencyContactsActivity list = open(ChildEmergencyContactsActivity.class,
                new Intent(app, ChildEmergencyContactsActivity.class).putExtra("ChildEditProfileActivityBundle", bundle));
        // Row 7 gives the relationship Uncle, as the stored JSON below shows.
        ChildEmergencyContactsActivity updated = open(ChildEmergencyContactsActivity.class, typeIn(list, "Bob Ray", "555-0300", 7));
        // In update mode the bottom button shows the save label instead of going on to completion.
        assertEquals(app.getString(R.string.cec_save), ((Button) updated.findViewById(R.id.btn_next_cec)).getText().toString());
        updated.findViewById(R.id.btn_next_cec).performClick();
        TestServer.await(updated::isFinishing);
        // The contacts are stored as a JSON string inside the child's JSON, hence the escaped
        // quotes.
        assertTrue(server.http("GET", "api/children/" + child.childId, null).contains(
                "\"emergencyContactsList\":\"[{\\\"name\\\":\\\"Bob Ray\\\",\\\"phoneNumber\\\":\\\"555-0300\\\",\\\"relationship\\\":\\\"Uncle\\\"}]\""));
    }

    @Test
    public void missingInputAndDeniedPermissionShowMessages() {
        // An empty bundle is passed, so no child comes with it.
        Intent toAdd = new Intent(app, ChildAddContactActivity.class).putExtra("ChildAddContactActivityBundle", new Bundle());
        ChildAddContactActivity add = open(ChildAddContactActivity.class, toAdd);
        // READ_CONTACTS has not been granted in this test, so the screen asks for it on opening.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by hand, as the system would return it.
        add.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Contacts permission denied. You can add the contact manually.", ShadowToast.getTextOfLatestToast());
        // Save with no number chosen is refused with a toast.
        add.findViewById(R.id.tv_save_cac).performClick();
        assertEquals("Please select a contact number", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_manual_cac).performClick();
        assertEquals(ChildManualContactActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // The manual screen opens from a bare intent, with no child or list data.
        ChildManualContactActivity manual = open(ChildManualContactActivity.class, new Intent(app, ChildManualContactActivity.class));
        manual.findViewById(R.id.btn_next_cmc).performClick();
        assertEquals("Please enter the contact's name", ShadowToast.getTextOfLatestToast());
        ((EditText) manual.findViewById(R.id.et_name_cmc)).setText("Bob");
        manual.findViewById(R.id.btn_next_cmc).performClick();
        assertEquals("Please enter the contact's phone number", ShadowToast.getTextOfLatestToast());
        // Both checks fail before anything is started, so the screen stays open.
        assertFalse(manual.isFinishing());
    }
}
