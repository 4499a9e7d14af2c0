/*
 * Robolectric tests, run against TestServer, for the screen where the admin stars caregivers as
 * favourites. starRows opens the screen with the server's caregiver list bundled the way Landing
 * passes it, then taps the star on each given row in order; a repeated tap undoes the star. The
 * first test checks the saved stars on home. The second checks that saving without a network shows
 * the dialog and leaves the server unchanged.
 */
package com.renriren.mobile.app.core.ui.caregiver.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.ui.caregiver.CaregiverTestData;
import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CaregiverFavouritesActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The active child's caregivers as the server lists them. */
    private ArrayList<LandingCaregiverListItem> caregivers() {
        String list = JsonParser.parseString(server.http("GET", "api/children", null)).getAsJsonArray().get(0)
                .getAsJsonObject().get("caregiverList").toString();
        // The TypeToken keeps the element type, so Gson builds LandingCaregiverListItem objects
        // instead of maps.
        return new Gson().fromJson(list, new TypeToken<ArrayList<LandingCaregiverListItem>>() { }.getType());
    }

    /** Opens the screen as Landing does and taps the star of each given row. */
    private CaregiverFavouritesActivity starRows(int... rows) {
        Bundle bundle = new Bundle();
        // The list travels as a serialized ArrayList under ARRAYLIST inside the BUNDLE extra.
        bundle.putSerializable("ARRAYLIST", caregivers());
        CaregiverFavouritesActivity activity = Robolectric.buildActivity(CaregiverFavouritesActivity.class,
                new Intent().putExtra("BUNDLE", bundle)).setup().get();
        ListView list = activity.findViewById(R.id.lv_caregivers_cf);
        for (int row : rows) {
            // getView builds the row for that position directly, so the star can be clicked
            // without the list laying out its children.
            list.getAdapter().getView(row, null, list).findViewById(R.id.img_favourite_cf).performClick();
        }
        return activity;
    }

    @Test
    public void starredCaregiversAreSavedAsFavourites() {
        String childId = CaregiverTestData.activeChild(server, app);
        for (String name : new String[]{"Ann", "Bob", "Cleo"}) {
            server.http("POST", "api/children/" + childId + "/caregivers", "{\"firstName\":\"" + name + "\"}");
        }
        // Row 1 is starred once, row 2 twice (on, then off) and row 0 once, so rows 0 and 1 end
        // starred and row 2 does not.
        CaregiverFavouritesActivity activity = starRows(1, 2, 2, 0);
        activity.findViewById(R.id.tv_right_header).performClick();
        // The save reaches the server before home is started, so the test waits for that start.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        ListAdapter home = CaregiverTestData.home(shadowOf(activity).getNextStartedActivity());
        String shown = "";
        // Joins each home row's priority in list order for one comparison; true true false matches
        // rows 0 and 1 starred.
        for (int i = 0; i < home.getCount(); i++) {
            shown += ((LandingCaregiverListItem) home.getItem(i)).isPriority() + " ";
        }
        assertEquals("true true false ", shown);
    }

    @Test
    public void withoutNetworkTheNetworkDialogShows() {
        String childId = CaregiverTestData.activeChild(server, app);
        server.http("POST", "api/children/" + childId + "/caregivers", "{\"firstName\":\"Ann\"}");
        CaregiverFavouritesActivity activity = starRows(0);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut only after the screen has opened and the star was tapped, so the
        // failure happens at save.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tv_right_header).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_ne) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok_ne).performClick();
        assertFalse(dialog.isShowing());
        // The server still reports the caregiver without priority, so the failed save changed
        // nothing.
        assertFalse(caregivers().get(0).isPriority());
    }
}
