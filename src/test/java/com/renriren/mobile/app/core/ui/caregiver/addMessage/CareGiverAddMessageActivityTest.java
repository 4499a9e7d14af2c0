/*
 * A Robolectric test of the invitation step. A caregiver arrives in a bundle, the screen shows a
 * default invitation built from the caregiver's first word and the active child's name, and
 * sending forwards a CaregiverShare to the send screen. The edit link opens a note screen, which
 * refuses an empty message and otherwise replaces the default text with its own. Each hop is
 * checked with shareTo, which verifies the target screen and unpacks the share from the given
 * outer bundle and inner key.
 */
package com.renriren.mobile.app.core.ui.caregiver.addMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.core.ui.caregiver.CaregiverTestData;
import com.renriren.mobile.app.core.ui.caregiver.note.CaregiverNoteActivity;
import com.renriren.mobile.app.core.ui.caregiver.send.CareGiverSendActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CareGiverAddMessageActivityTest {

    /**
     * Each target screen uses its own outer and inner keys, so callers pass both.
     */
    private static CaregiverShare shareTo(Intent intent, Class<?> screen, String outer, String inner) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (CaregiverShare) intent.getBundleExtra(outer).getSerializable(inner);
    }

    @Test
    public void theInvitationIsSentAsIsOrAsTheUsersOwnNote() {
        new StorageService(RuntimeEnvironment.getApplication()).saveActiveChild("1", "Mia", "");
        Caregiver caregiver = CaregiverTestData.caregiver("Aunt");
        // A picture set on the incoming caregiver must be copied unchanged onto the share.
        caregiver.profilePicture = "data:image/bmp;base64,AA==";
        Bundle bundle = new Bundle();
        bundle.putSerializable("BundleCaregiver", caregiver);
        CareGiverAddMessageActivity activity = Robolectric.buildActivity(CareGiverAddMessageActivity.class,
                new Intent().putExtra("CareGiverAddMessageActivityBundle", bundle)).setup().get();
        String invitation = ((TextView) activity.findViewById(R.id.tv_message_cgam)).getText().toString();
        // Only the first word of the fixture's firstName is used in the greeting, and the active
        // child's name appears twice.
        assertEquals("Hi Ann, I have added you to Mia's care network. You will find Mia's allergies and emergency plan in the app.",
                invitation);

        activity.findViewById(R.id.btn_send_cgam).performClick();
        CaregiverShare share = shareTo(shadowOf(activity).getNextStartedActivity(), CareGiverSendActivity.class,
                "CareGiverShareActivityBundle", "BundleCaregiverShare");
        // Sending without editing forwards the displayed text exactly.
        assertEquals(invitation, share.message);
        assertEquals("Ann Lee 5550101 Aunt data:image/bmp;base64,AA==", share.firstName + " " + share.phoneNumber
                + " " + share.relationship + " " + share.profilePicture);

        activity.findViewById(R.id.tv_edit_cgam).performClick();
        Intent note = shadowOf(activity).getNextStartedActivity();
        // The note intent must also carry a share, under the note screen's own keys.
        shareTo(note, CaregiverNoteActivity.class, "CareGiverNoteActivityBundle", "BundleCaregiverNote");
        CaregiverNoteActivity noteActivity = Robolectric.buildActivity(CaregiverNoteActivity.class, note).setup().get();
        EditText editText = noteActivity.findViewById(R.id.et_note_cgn);
        // Typing and then clearing leaves the field empty, so the check must use the current text
        // and not an earlier value.
        editText.setText("See you at six");
        editText.setText("");
        noteActivity.findViewById(R.id.btn_send_cgn).performClick();
        // An empty note starts nothing and only shows a toast.
        assertNull(shadowOf(noteActivity).getNextStartedActivity());
        assertEquals("Please write a message", ShadowToast.getTextOfLatestToast());

        editText.setText("See you at six");
        noteActivity.findViewById(R.id.btn_send_cgn).performClick();
        share = shareTo(shadowOf(noteActivity).getNextStartedActivity(), CareGiverSendActivity.class,
                "CareGiverShareActivityBundle", "BundleCaregiverShare");
        // The note text replaces the default invitation, while the caregiver's number still
        // travels with the share.
        assertEquals("See you at six", share.message);
        assertEquals("5550101", share.phoneNumber);
    }
}
