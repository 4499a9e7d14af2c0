/*
 * Tests ChildAllergyListActivity, where rows are tapped to choose allergens, reordered by dragging
 * a handle and extended with a typed allergen from ChildOtherAllergyActivity. For a child in the
 * set-up flow, Next sends the choices to ChildAllergyNotesActivity as allergy_full JSON and stores
 * a copy in StorageService. For a child opened from profile editing, Next saves to the TestServer
 * instead. open and row are public so the notes test can reuse them. drag feeds raw touch events
 * to the list, and titles reads the adapter's order back.
 */
package com.renriren.mobile.app.core.ui.child.allergyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.allergyNotes.ChildAllergyNotesActivity;
import com.renriren.mobile.app.core.ui.child.otherAllergy.ChildOtherAllergyActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChildAllergyListActivityTest {

    /**
     * The rule runs a server the app talks to, and it offers signUp, http and await to the tests.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * The bundle and child keys differ by caller: the birthday step and the edit-profile screen
     * use different pairs, and each pair selects a different Next behaviour.
     */
    public static ChildAllergyListActivity open(String bundleKey, String childKey, Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(childKey, child);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildAllergyListActivity.class).putExtra(bundleKey, bundle);
        ChildAllergyListActivity screen = Robolectric.buildActivity(ChildAllergyListActivity.class, intent).setup().get();
        // Idling the main looper runs work the screen posted during setup, so the list is filled
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A row as the list's adapter binds it (its listeners act on the screen). */
    public static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.lv_allergies_cal);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Simulates a drag of row from's handle: press at the handle's centre, one move to toY, then
     * release there. The release x is the press x unless releaseX is non-negative. from minus the
     * first visible position turns an adapter position into a child index, so the row must be on
     * screen.
     */
    private static void drag(ListView list, int from, int toY, int releaseX) {
        View handle = list.getChildAt(from - list.getFirstVisiblePosition()).findViewById(R.id.img_drag_allergy_group);
        int[] h = new int[2];
        int[] l = new int[2];
        handle.getLocationInWindow(h);
        list.getLocationInWindow(l);
        // Converts the handle's centre into list coordinates, which dispatchTouchEvent on the list
        // expects: the handle's window position minus the list's window position, plus half the
        // handle's size.
        int x = h[0] - l[0] + handle.getWidth() / 2;
        int y = h[1] - l[1] + handle.getHeight() / 2;
        // The event times 0, 1 and 2 keep the down, move and up events in order, and the move
        // jumps to its target in a single step.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, releaseX < 0 ? x : releaseX, toY, 0));
    }

    private static String titles(ListView list) {
        StringBuilder s = new StringBuilder();
        // Joins the titles in adapter order with a trailing comma each, for example
        // "Milk,...,Others,".
        for (int i = 0; i < list.getAdapter().getCount(); i++) s.append(((AllergyListGroupItem) list.getAdapter().getItem(i)).getFoodTitle()).append(',');
        return s.toString();
    }

    @Test
    public void chosenReorderedAndTypedAllergensGoOnToTheNotes() {
        Child sam = new Child();
        sam.firstName = "Sam";
        ChildAllergyListActivity screen = open("ChildBirthdayActivityBundle", "ChildBirthday", sam);
        ListView list = screen.findViewById(R.id.lv_allergies_cal);
        // Rows are tapped on fresh views from the adapter, and the selection still takes effect on
        // the screen's list.
        row(screen, 0).findViewById(R.id.ll_row_allergy_group).performClick();
        row(screen, 2).findViewById(R.id.ll_row_allergy_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // This drag releases at the press x, while the next drag releases near the list's right
        // edge.
        drag(list, 2, list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() - 10, -1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 2, list.getChildAt(2).getTop() + 10, list.getWidth() - 2);
        assertEquals("Milk,Peanuts,Eggs,Fish,Shellfish,Wheat,Soy,Sesame,Others,", titles(list));
        // A row dropped on "Others" goes just above it, so "Others" stays last.
        list.setSelection(8);
        // setSelection(8) scrolls the last rows into view, because drag can only reach rows the
        // list currently shows.
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 6, list.getChildAt(8 - list.getFirstVisiblePosition()).getTop() + 10, -1);
        assertEquals("Milk,Peanuts,Eggs,Fish,Shellfish,Wheat,Sesame,Soy,Others,", titles(list));
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the last row, "Others", opens ChildOtherAllergyActivity with the child under the
        // list screen's own keys.
        row(screen, 8).findViewById(R.id.ll_row_allergy_group).performClick();
        Intent other = shadowOf(screen).getNextStartedActivity();
        assertEquals("Sam", ((Child) other.getBundleExtra("ChildAllergyListActivityBundle").getSerializable("ChildAllergyList")).firstName);
        ChildOtherAllergyActivity otherScreen = Robolectric.buildActivity(ChildOtherAllergyActivity.class, other).setup().get();
        ((EditText) otherScreen.findViewById(R.id.et_allergen_coa)).setText(" Kiwi ");
        otherScreen.findViewById(R.id.btn_next_coa).performClick();
        assertTrue(otherScreen.isFinishing());
        shadowOf(screen).receiveResult(other, Activity.RESULT_OK, shadowOf(otherScreen).getResultIntent());
        // The typed allergen is inserted just above "Others".
        assertEquals("Milk,Peanuts,Eggs,Fish,Shellfish,Wheat,Sesame,Soy,Kiwi,Others,", titles(list));

        screen.findViewById(R.id.btn_next_cal).performClick();
        Intent notes = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChildAllergyNotesActivity.class.getName(), notes.getComponent().getClassName());
        Child child = (Child) notes.getBundleExtra("ChildAllergyListActivityBundle").getSerializable("ChildAllergyList");
        // Only the chosen allergens are listed, in list order and with empty notes: Milk and
        // Peanuts from the taps, plus the typed Kiwi.
        assertEquals("[{\"allergen\":\"Milk\",\"notes\":\"\"},{\"allergen\":\"Peanuts\",\"notes\":\"\"},{\"allergen\":\"Kiwi\",\"notes\":\"\"}]", child.allergy_full);
        assertEquals(3, child.allergyList.size());
        // Next also stores the child as JSON in StorageService.
        assertEquals("Sam", new Gson().fromJson(new StorageService(screen).getChildProcessData(), Child.class).firstName);
    }

    @Test
    public void nothingChosenIsRefusedAndTheTipIsDismissedForGood() {
        ChildAllergyListActivity screen = open("ChildBirthdayActivityBundle", "ChildBirthday", new Child());
        screen.findViewById(R.id.btn_next_cal).performClick();
        assertEquals("Please select at least one allergen to proceed further!", ShadowToast.getTextOfLatestToast());

        View first = row(screen, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_bubble_allergy_group).getVisibility());
        first.findViewById(R.id.tv_got_it_allergy_group).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.ll_bubble_allergy_group).getVisibility());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.ll_bubble_allergy_group).getVisibility());
    }

    @Test
    public void anEditedChildIsSavedToTheServer() {
        server.signUp(RuntimeEnvironment.getApplication(), "pat@example.com");
        // The child is created on the server with Milk already in its allergyList, so Milk shows
        // as selected at adapter position 2.
        Child child = new Gson().fromJson(server.http("POST", "api/children", "{\"firstName\":\"Sam\",\"allergyList\":{\"Milk\":\"3\"}}"), Child.class);
        ChildAllergyListActivity screen = open("ChildEditProfileActivityBundle", "ChildEditProfileActivity", child);
        assertTrue(((AllergyListGroupItem) ((ListView) screen.findViewById(R.id.lv_allergies_cal)).getAdapter().getItem(2)).isSelected());
        // Tapping the first row adds Peanuts, and the server afterwards holds Peanuts and Milk.
        row(screen, 0).findViewById(R.id.ll_row_allergy_group).performClick();
        screen.findViewById(R.id.btn_next_cal).performClick();
        // The save runs asynchronously, so the test polls until the screen finishes.
        TestServer.await(screen::isFinishing);
        assertTrue(server.http("GET", "api/children/" + child.childId, null).contains("\"allergyList\":{\"Peanuts\":\"1\",\"Milk\":\"3\"}"));

        // An id the server does not know makes it answer "Child not found", and that answer
        // appears as a toast.
        child.childId = "none";
        ChildAllergyListActivity unknown = open("ChildEditProfileActivityBundle", "ChildEditProfileActivity", child);
        unknown.findViewById(R.id.btn_next_cal).performClick();
        TestServer.await(() -> "Child not found".equals(ShadowToast.getTextOfLatestToast()));
        ConnectivityManager manager = (ConnectivityManager) unknown.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Next shows the connection message instead, and the screen stays
        // open.
        shadowOf(manager).setActiveNetworkInfo(null);
        unknown.findViewById(R.id.btn_next_cal).performClick();
        TestServer.await(() -> "Please check your internet connection and try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void aResumedChildKeepsItsAllergenOrderAndNotes() {
        Child sam = new Child();
        sam.firstName = "Sam";
        sam.allergyList.put("Milk", "3");
        sam.allergyList.put("Kiwi", "110");
        sam.allergy_full = "[{\"allergen\":\"Kiwi\",\"notes\":\"Hives\"},{\"allergen\":\"Milk\",\"notes\":\"\"}]";
        new StorageService(RuntimeEnvironment.getApplication()).saveChildProcessData(new Gson().toJson(sam));
        ChildAllergyListActivity screen = open("ChildBirthdayActivityBundle", "ChildBirthday", sam);
        screen.findViewById(R.id.btn_next_cal).performClick();
        Child child = (Child) shadowOf(screen).getNextStartedActivity().getBundleExtra("ChildAllergyListActivityBundle").getSerializable("ChildAllergyList");
        assertEquals(sam.allergy_full, child.allergy_full);
        assertEquals("Kiwi: Hives", child.allergenNotes);
    }
}
