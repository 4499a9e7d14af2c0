/*
 * Robolectric tests for the optional photo step of adding a caregiver. start builds the screen
 * from a bundled fixture caregiver, and nextCaregiver taps the next button and unpacks the
 * caregiver handed to the invitation screen. The tests cover a photo chosen through the photo
 * screen, a camera photo taken through CameraChain, and skipping. With no photo the button reads
 * Skip and no picture is set; after a photo it reads Next and the photo travels as a JPEG data
 * URI.
 */
package com.renriren.mobile.app.core.ui.caregiver.addPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renriren.mobile.app.CameraChain;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.ui.caregiver.CaregiverTestData;
import com.renriren.mobile.app.core.ui.caregiver.addMessage.CareGiverAddMessageActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CaregiverAddPhotoActivityTest {

    /**
     * Holds the JPEG written by the first test and is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static CaregiverAddPhotoActivity start() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BundleCaregiver", CaregiverTestData.caregiver("Aunt"));
        // nextCaregiver reads the same outer and inner keys back from the intent sent to the
        // invitation screen.
        Intent intent = new Intent().putExtra("CareGiverAddMessageActivityBundle", bundle);
        return Robolectric.buildActivity(CaregiverAddPhotoActivity.class, intent).setup().get();
    }

    private static Caregiver nextCaregiver(CaregiverAddPhotoActivity activity) {
        activity.findViewById(R.id.btn_next_cap).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CareGiverAddMessageActivity.class.getName(), next.getComponent().getClassName());
        return (Caregiver) next.getBundleExtra("CareGiverAddMessageActivityBundle").getSerializable("BundleCaregiver");
    }

    @Test
    public void aPhotoFromThePhotoScreenGoesOnWithTheCaregiver() throws Exception {
        CaregiverAddPhotoActivity activity = start();
        assertEquals("Add a photo of Ann", ((TextView) activity.findViewById(R.id.tv_sub_cap)).getText().toString());
        // Tapping the picture opens a choice dialog, and its positive button picks the
        // photo-screen route.
        activity.findViewById(R.id.img_profile_cap).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the click, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChildPhotoActivity.class.getName(), photo.intent.getComponent().getClassName());
        // The value caregiver separates this caller from the edit screen, which sends
        // caregiverEdit.
        assertEquals("caregiver", photo.intent.getStringExtra("sourceType"));

        File file = folder.newFile("photo.jpg");
        // A real 40 by 30 JPEG is written so the screen receives a decodable image file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The result comes back with result code 2 and the file's path under filePath.
        shadowOf(activity).receiveResult(photo.intent, 2, new Intent().putExtra("filePath", file.getPath()));
        assertEquals("Next", ((Button) activity.findViewById(R.id.btn_next_cap)).getText().toString());

        Caregiver caregiver = nextCaregiver(activity);
        assertEquals("Aunt", caregiver.relationship);
        // Only the data URI prefix is checked, not the encoded bytes.
        assertTrue(caregiver.profilePicture.startsWith("data:image/jpeg;base64,"));
    }

    @Test
    public void aCameraPhotoReachesTheRecreatedScreen() throws Exception {
        // CameraChain is given a fresh controller for the same intent and the permission-check
        // entry point, and the activity it returns must carry the camera photo.
        CaregiverAddPhotoActivity activity = CameraChain.takePhoto(Robolectric.buildActivity(CaregiverAddPhotoActivity.class,
                start().getIntent()).setup(), CaregiverAddPhotoActivity::checkCameraPermission);
        assertTrue(nextCaregiver(activity).profilePicture.startsWith("data:image/jpeg;base64,"));
    }

    @Test
    public void thePhotoIsOptional() {
        CaregiverAddPhotoActivity activity = start();
        assertEquals("Skip", ((Button) activity.findViewById(R.id.btn_next_cap)).getText().toString());
        Caregiver caregiver = nextCaregiver(activity);
        assertEquals("Ann Lee", caregiver.firstName);
        // Skipping leaves profilePicture null, not an empty string.
        assertNull(caregiver.profilePicture);
    }
}
