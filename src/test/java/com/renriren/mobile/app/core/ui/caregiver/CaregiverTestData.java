/*
 * Shared fixtures for the caregiver screen tests. It creates a child on the server and makes it
 * the active child in local storage, builds an unsaved caregiver model, registers a fake contacts
 * provider fed from a static array, and opens home from an intent a screen started, waiting for
 * its caregiver list. contacts must run before the screen under test queries contacts, because the
 * provider returns whatever the static rows hold when a query arrives.
 */
package com.renriren.mobile.app.core.ui.caregiver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.services.StorageService;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Test data for the caregiver screens: a signed-in admin with an active child, phone contacts, a caregiver. */
public final class CaregiverTestData {

    private CaregiverTestData() {
    }

    /** Signs up, adds the child "Mia" on the server and makes her the active child; returns her id. */
    public static String activeChild(TestServer server, Context context) {
        server.signUp(context, "pat@example.com");
        // The response is parsed as a JSON object whose childId field names the new child; the
        // child is posted with an empty profile picture.
        JsonObject child = JsonParser.parseString(server.http("POST", "api/children",
                "{\"firstName\":\"Mia\",\"profilePicture\":\"\"}")).getAsJsonObject();
        String id = child.get("childId").getAsString();
        // Saving the id locally makes the new child visible to any screen that reads the active
        // child from storage.
        new StorageService(context).saveActiveChild(id, "Mia", "");
        return id;
    }

    /** Opens home with the intent a screen started and returns the caregivers it lists. */
    public static ListAdapter home(Intent intent) {
        // Fails fast when the intent targets another screen, so a wrong navigation is reported
        // here and not later as a missing view.
        assertEquals(LandingActivity.class.getName(), intent.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(LandingActivity.class, intent).setup().get()
                .findViewById(R.id.lv_caregivers_landing);
        // The adapter is set only once home has loaded its caregivers, which can finish after
        // setup returns, so the helper polls until one is present.
        TestServer.await(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    /**
     * Builds an unsaved caregiver with a fixed full name held in firstName and a fixed number;
     * only the relationship varies between tests.
     */
    public static Caregiver caregiver(String relationship) {
        Caregiver caregiver = new Caregiver();
        caregiver.firstName = "Ann Lee";
        caregiver.phoneNumber = "5550101";
        caregiver.relationship = relationship;
        return caregiver;
    }

    /** Registers the phone's contacts: rows of (display name, number). */
    public static void contacts(String... namesAndNumbers) {
        // The provider reads this array on every query instead of copying it, so assigning it
        // before creating the provider is enough.
        Contacts.rows = namesAndNumbers;
        // Registering under the contacts authority sends the screen's contact queries to this
        // fake.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
    }

    public static class Contacts extends ContentProvider {
        /**
         * Alternating display names and numbers, so it needs an even length; an odd length makes
         * the last number read go out of bounds.
         */
        static String[] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns come from the caller's projection and each row has exactly two values, so
            // the projection must name two columns, name first and number second; MatrixCursor
            // rejects a row of any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Steps two entries at a time, so (A, 1, B, 2) becomes rows (A, 1) and (B, 2);
            // selection, arguments and sort order are ignored and rows keep the given order.
            for (int i = 0; i < rows.length; i += 2) {
                cursor.addRow(new Object[]{rows[i], rows[i + 1]});
            }
            return cursor;
        }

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
}
