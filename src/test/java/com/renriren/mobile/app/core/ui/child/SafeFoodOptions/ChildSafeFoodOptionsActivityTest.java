/*
 * Robolectric tests drive ChildSafeFoodOptionsActivity through its three list editors: snacks,
 * cooking in and going out. open starts the screen with a Child. edit clicks a field, builds the
 * editor activity that the click started, deletes and adds rows there, then presses back and hands
 * the editor's result to the screen as RESULT_OK. row and text read views from any started
 * activity. The tests check the comma-joined summaries, the Child handed to
 * ChildLandingEmergencyActivity on Next, the copy kept in StorageService, and the toast shown when
 * a list is empty.
 */
package com.renriren.mobile.app.core.ui.child.SafeFoodOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.addSnacks.ChildAddSnacksActivity;
import com.renriren.mobile.app.core.ui.child.cookingIn.ChildCookingInActivity;
import com.renriren.mobile.app.core.ui.child.goingOut.ChildGoingOutActivity;
import com.renriren.mobile.app.core.ui.child.landingEmergencyPlan.ChildLandingEmergencyActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChildSafeFoodOptionsActivityTest {

    /**
     * Nests the Child under "ChildSafeFoodOptions" inside a Bundle stored as
     * "ChildSafeFoodOptionsActivityBundle". setup() runs create, start and resume, so the views
     * are bound before any click.
     */
    private static ChildSafeFoodOptionsActivity open(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildSafeFoodOptions", child);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildSafeFoodOptionsActivity.class).putExtra("ChildSafeFoodOptionsActivityBundle", bundle);
        return Robolectric.buildActivity(ChildSafeFoodOptionsActivity.class, intent).setup().get();
    }

    /**
     * Asks the editor list's adapter for a view at a position, with -1 meaning the last row: with
     * a count of 3, -1 resolves to position 2. The last row is the input row the tests type new
     * items into.
     */
    private static View row(Activity editor, int position) {
        ListView list = editor.findViewById(R.id.lv_food_cas);
        return list.getAdapter().getView(position == -1 ? list.getAdapter().getCount() - 1 : position, null, list);
    }

    /** Opens the list's editor from the safe-food screen, deletes and adds items there, and returns with its list. */
    private static List<String> edit(ChildSafeFoodOptionsActivity safe, int viewId, Class<? extends ChildAddSnacksActivity> editorClass, int deletes, String... items) {
        // The field or icon click starts the editor, and the assertion checks that the screen
        // chose the editor class the caller expects.
        safe.findViewById(viewId).performClick();
        Intent open = shadowOf(safe).getNextStartedActivity();
        assertEquals(editorClass.getName(), open.getComponent().getClassName());
        // The editor is built from the exact intent the screen started, so whatever list the
        // screen passed along reaches it.
        ChildAddSnacksActivity editor = Robolectric.buildActivity(editorClass, open).setup().get();
        // Each pass deletes the current first row, so the rows shift up: one delete on "Crackers,
        // Apple" leaves only "Apple".
        for (int i = 0; i < deletes; i++) row(editor, 0).findViewById(R.id.img_delete_cas).performClick();
        for (String item : items) {
            // The last row is read again for each item because every added item pushes the input
            // row further down.
            View input = row(editor, -1);
            ((EditText) input.findViewById(R.id.et_food_title_cas)).setText(item);
            // On the input row this click adds the typed text rather than deleting anything. The
            // second test shows that "Pear" is added and a blank "  " is not.
            input.findViewById(R.id.img_delete_cas).performClick();
        }
        // Pressing back is how the editor hands back its list. The result intent is read from the
        // editor only after this.
        editor.onBackPressed();
        Intent result = shadowOf(editor).getResultIntent();
        // "dataResult" names the extra that holds the list, so one helper serves all three
        // editors.
        String key = result.getStringExtra("dataResult");
        // Passing the original launch intent lets the screen match the result to its request and
        // refresh that field's summary.
        shadowOf(safe).receiveResult(open, Activity.RESULT_OK, result);
        // The returned list still ends with the editor's placeholder row, such as "Add a snack".
        return result.getStringArrayListExtra(key);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens each editor once, through a text field or an icon, then checks the summary, the Next
     * handoff and the stored copy.
     */
    @Test
    public void theThreeListsAreEditedThenTheChildGoesToTheEmergencyPlan() {
        Child sam = new Child();
        sam.firstName = "Sam";
        ChildSafeFoodOptionsActivity safe = open(sam);
        edit(safe, R.id.tv_snacks_csfo, ChildAddSnacksActivity.class, 0, "Crackers", "Apple");
        edit(safe, R.id.img_cooking_in_csfo, ChildCookingInActivity.class, 0, "Rice");
        edit(safe, R.id.tv_going_out_csfo, ChildGoingOutActivity.class, 0, "Plain fries");
        assertEquals("Crackers, Apple", text(safe, R.id.tv_snacks_csfo));
        safe.findViewById(R.id.btn_next_csfo).performClick();

        Intent next = shadowOf(safe).getNextStartedActivity();
        assertEquals(ChildLandingEmergencyActivity.class.getName(), next.getComponent().getClassName());
        Child child = (Child) next.getBundleExtra("ChildLandingEmergencyActivityBundle").getSerializable("ChildLandingEmergency");
        // Each field holds its items joined with ", ", so two snacks become "Crackers, Apple".
        assertEquals("Crackers, Apple|Rice|Plain fries", child.snacks + "|" + child.cooking_in + "|" + child.going_out);
        // The stored JSON copy already has cooking_in when Next is pressed, so progress survives
        // leaving the screen.
        assertEquals("Rice", new Gson().fromJson(new StorageService(safe).getChildProcessData(), Child.class).cooking_in);
    }

    @Test
    public void savedListsReopenEmptyItemsAreIgnoredAndEveryListIsNeeded() {
        Child sam = new Child();
        sam.firstName = "Sam";
        sam.snacks = "Crackers, Apple";
        sam.cooking_in = "Rice";
        ChildSafeFoodOptionsActivity safe = open(sam);
        assertEquals("Crackers, Apple", text(safe, R.id.tv_snacks_csfo));
        assertEquals("Rice", text(safe, R.id.tv_cooking_in_csfo));
        assertEquals("Add going-out foods", text(safe, R.id.tv_going_out_csfo));

        // One delete removes "Crackers", the blank entry is dropped and "Pear" is added, so the
        // editor returns Apple, Pear and its placeholder.
        assertEquals(Arrays.asList("Apple", "Pear", "Add a snack"), edit(safe, R.id.img_snacks_csfo, ChildAddSnacksActivity.class, 1, "  ", "Pear"));
        assertEquals("Apple, Pear", text(safe, R.id.tv_snacks_csfo));
        // Deleting the only cooking-in item leaves just the placeholder, and the summary falls
        // back to its prompt.
        assertEquals(Arrays.asList("Add a food cooked at home"), edit(safe, R.id.tv_cooking_in_csfo, ChildCookingInActivity.class, 1));
        assertEquals("Add cooking-in foods", text(safe, R.id.tv_cooking_in_csfo));

        // One list is now empty, so Next starts nothing and shows the toast instead.
        safe.findViewById(R.id.btn_next_csfo).performClick();
        assertNull(shadowOf(safe).getNextStartedActivity());
        assertEquals("Incomplete data for Snacks/Cooking-in/Going-out!", ShadowToast.getTextOfLatestToast());
    }
}
