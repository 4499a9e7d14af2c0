/*
 * Robolectric tests that drive the child-profile screen through its views: they type a name, tap
 * next, then check the started intent, the toast and what StorageService holds. The first test
 * expects a padded first name to be trimmed and the child to be sent on to the birthday step
 * inside a bundle. The second test expects an empty first name to block navigation, and a reopened
 * screen with a profileState extra to refill its fields from stored child JSON.
 */
package com.renriren.mobile.app.core.ui.child.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.birthday.ChildBirthdayActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChildProfileActivityTest {

    /**
     * setup() runs the full create, start, resume and visible lifecycle with the given intent, so
     * each call returns a fresh, laid-out screen whose views can be found and clicked.
     */
    private ChildProfileActivity open(Intent intent) {
        return Robolectric.buildActivity(ChildProfileActivity.class, intent).setup().get();
    }

    @Test
    public void theNamedChildGoesOnToTheBirthdayAndIsStored() {
        ChildProfileActivity hub = open(new Intent(RuntimeEnvironment.getApplication(), ChildProfileActivity.class));
        assertEquals("What is your child's name?", ((TextView) hub.findViewById(R.id.tv_title_cp)).getText().toString());
        ((EditText) hub.findViewById(R.id.et_first_name_cp)).setText(" Sam ");
        ((EditText) hub.findViewById(R.id.et_last_name_cp)).setText("Lee");
        hub.findViewById(R.id.btn_next_cp).performClick();

        // getNextStartedActivity pops the intent the screen started, or returns null when none was
        // started.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChildBirthdayActivity.class.getName(), next.getComponent().getClassName());
        // The child travels as a Serializable under "ChildName", inside the bundle extra
        // "ChildNameActivityBundle".
        Child child = (Child) next.getBundleExtra("ChildNameActivityBundle").getSerializable("ChildName");
        // The typed " Sam " is expected here without its spaces, so the screen trims before it
        // builds the Child.
        assertEquals("Sam", child.firstName);
        assertEquals("Lee", child.lastName);
        // After a successful next tap, the stored child process state is expected to be 0.
        assertEquals(0, new StorageService(hub).getChildProcessState());
    }

    @Test
    public void anEmptyNameStaysAndAReturnResumesTheStoredChild() {
        ChildProfileActivity hub = open(new Intent(RuntimeEnvironment.getApplication(), ChildProfileActivity.class));
        hub.findViewById(R.id.btn_next_cp).performClick();
        // Null means no activity was started, so the empty first name kept the user on this
        // screen.
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals("Please enter your child's first name", ShadowToast.getTextOfLatestToast());

        // Seeds a half-finished child as JSON. The reopened screen, given profileState 0, is
        // expected to read it back into its fields.
        new StorageService(hub).saveChildProcessData("{\"firstName\":\"Ana\",\"lastName\":\"Ruiz\"}");
        ChildProfileActivity resumed = open(new Intent(hub, ChildProfileActivity.class).putExtra("profileState", 0));
        assertEquals("Ana", ((EditText) resumed.findViewById(R.id.et_first_name_cp)).getText().toString());
    }
}
