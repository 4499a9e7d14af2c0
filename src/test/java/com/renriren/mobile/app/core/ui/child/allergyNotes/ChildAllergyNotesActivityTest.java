/*
 * Tests ChildAllergyNotesActivity in its two roles. It opens from a list row's notes link with a
 * "position" extra and returns its text with result code 2. It also opens after the list's Next
 * for notes on all allergies, then goes on to ChildEverHadReactionActivity. notes checks that the
 * button reads "Skip" while the field is empty and "Next" once text is typed, then clicks it.
 */
package com.renriren.mobile.app.core.ui.child.allergyNotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.allergyList.ChildAllergyListActivity;
import com.renriren.mobile.app.core.ui.child.allergyList.ChildAllergyListActivityTest;
import com.renriren.mobile.app.core.ui.child.everHadReaction.ChildEverHadReactionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildAllergyNotesActivityTest {

    private static ChildAllergyNotesActivity notes(Intent intent, String text) {
        // setup() resumes the screen, so the button text it checks is the one shown on arrival.
        ChildAllergyNotesActivity screen = Robolectric.buildActivity(ChildAllergyNotesActivity.class, intent).setup().get();
        Button next = screen.findViewById(R.id.btn_next_can);
        assertEquals("Skip", next.getText().toString());
        ((EditText) screen.findViewById(R.id.et_notes_can)).setText(text);
        assertEquals("Next", next.getText().toString());
        next.performClick();
        return screen;
    }

    @Test
    public void notesPerAllergenAndForAllAreKeptOnTheChildThenReactions() {
        Child sam = new Child();
        sam.firstName = "Sam";
        ChildAllergyListActivity list = ChildAllergyListActivityTest.open("ChildBirthdayActivityBundle", "ChildBirthday", sam);
        // The row is first selected and then rebuilt from the adapter, so the notes link is tapped
        // on a view bound after the selection.
        ChildAllergyListActivityTest.row(list, 1).findViewById(R.id.ll_row_allergy_group).performClick();
        ChildAllergyListActivityTest.row(list, 1).findViewById(R.id.tv_notes_allergy_group).performClick();
        Intent perAllergen = shadowOf(list).getNextStartedActivity();
        // The position tells the notes screen which row its text belongs to.
        assertEquals(1, perAllergen.getIntExtra("position", -1));
        ChildAllergyNotesActivity one = notes(perAllergen, "Hives within minutes");
        assertEquals(2, shadowOf(one).getResultCode());
        // Result code 2 is what the list screen expects back, and it attaches the text to that
        // row.
        shadowOf(list).receiveResult(perAllergen, 2, shadowOf(one).getResultIntent());

        list.findViewById(R.id.btn_next_cal).performClick();
        // The list's Next opens the same notes screen for general notes.
        ChildAllergyNotesActivity all = notes(shadowOf(list).getNextStartedActivity(), "Carries an epinephrine pen");
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(ChildEverHadReactionActivity.class.getName(), next.getComponent().getClassName());
        Child child = (Child) next.getBundleExtra("ChildAllergyListActivityBundle").getSerializable("ChildAllergyList");
        // General notes go to foodNotes, and per-allergen notes go to allergenNotes and
        // allergy_full, so the two never mix.
        assertEquals("Carries an epinephrine pen", child.foodNotes);
        assertEquals("Tree nuts: Hives within minutes", child.allergenNotes);
        assertEquals("[{\"allergen\":\"Tree nuts\",\"notes\":\"Hives within minutes\"}]", child.allergy_full);
    }
}
