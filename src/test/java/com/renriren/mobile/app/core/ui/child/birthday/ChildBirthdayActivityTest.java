/*
 * Tests ChildBirthdayActivity. Next is refused with a toast until a date is picked. A picked date
 * shows as month/day/year and is passed on inside the Child to ChildAllergyListActivity. The
 * allergy list forwards the new birthday, not the older one in the stored process data.
 */
package com.renriren.mobile.app.core.ui.child.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.allergyList.ChildAllergyListActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChildBirthdayActivityTest {

    @Test
    public void aPickedDateLeadsToTheAllergyList() {
        Child sam = new Child();
        sam.firstName = "Sam";
        // The allergen makes the resumed child look like one that has already been through later
        // steps.
        sam.allergyList.put("Milk", "3");
        // A child resumed from the hub, whose stored copy still has an older birthday.
        Child stored = new Gson().fromJson(new Gson().toJson(sam), Child.class);
        stored.birthDate = "01/01/2010";
        new StorageService(RuntimeEnvironment.getApplication()).saveChildProcessData(new Gson().toJson(stored));
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildName", sam);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildBirthdayActivity.class).putExtra("ChildNameActivityBundle", bundle);
        ChildBirthdayActivity screen = Robolectric.buildActivity(ChildBirthdayActivity.class, intent).setup().get();

        screen.findViewById(R.id.btn_next_cb).performClick();
        // Nothing is started until a date is chosen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Please select the birthday to proceed further!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_birthday_cb).performClick();
        // Tapping the birthday field opens a DatePickerDialog, which the test drives directly.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so (2015, 2, 5) is 5 March 2015 and shows as
        // "03/05/2015", with the month padded to two digits.
        picker.updateDate(2015, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog's click posted, so the field shows the date before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("03/05/2015", ((TextView) screen.findViewById(R.id.tv_birthday_cb)).getText().toString());
        screen.findViewById(R.id.btn_next_cb).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChildAllergyListActivity.class.getName(), next.getComponent().getClassName());
        Child child = (Child) next.getBundleExtra("ChildBirthdayActivityBundle").getSerializable("ChildBirthday");
        assertEquals("Sam", child.firstName);
        assertEquals("03/05/2015", child.birthDate);
        // The allergy list is built from the exact intent the birthday screen produced.
        ChildAllergyListActivity list = Robolectric.buildActivity(ChildAllergyListActivity.class, next).setup().get();
        list.findViewById(R.id.btn_next_cal).performClick();
        child = (Child) shadowOf(list).getNextStartedActivity().getBundleExtra("ChildAllergyListActivityBundle").getSerializable("ChildAllergyList");
        // The stored copy still has 01/01/2010, yet the intent's date is the one carried forward.
        assertEquals("03/05/2015", child.birthDate);
    }
}
