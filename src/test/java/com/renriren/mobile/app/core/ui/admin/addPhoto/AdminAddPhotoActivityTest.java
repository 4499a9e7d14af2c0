/*
 * Tests for the admin add-photo screen, each against a fresh server from the TestServer rule. The
 * picker test signs up, confirms the photo dialog, returns a small JPEG by file path, and checks
 * that Next uploads it, stores the URL locally and on the server, then starts WelcomeActivity and
 * finishes the screen. The camera test enters through CameraChain and checks only that the
 * recreated screen took the photo. The last test checks that Next without a photo leaves the
 * server's picture empty and that the header's left image closes the screen.
 */
package com.renriren.mobile.app.core.ui.admin.addPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.CameraChain;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.ui.welcome.WelcomeActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AdminAddPhotoActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pops the next started activity, so each call uses up one queued entry.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickedPhotoIsShownUploadedAndThenWelcome() throws IOException {
        server.signUp(context, "pat@example.com");
        AdminAddPhotoActivity a = Robolectric.buildActivity(AdminAddPhotoActivity.class).setup().get();
        a.findViewById(R.id.tv_cp_aap).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click finish starting the picker before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ChildPhotoActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("admin", picker.getStringExtra("sourceType"));

        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked file comes back as RESULT_FIRST_USER with a filePath extra, and the button
        // label then reads Next.
        shadowOf(a).receiveResult(picker, Activity.RESULT_FIRST_USER, new Intent().putExtra("filePath", photo.getPath()));
        assertEquals("Next", ((Button) a.findViewById(R.id.btn_next_aap)).getText().toString());

        a.findViewById(R.id.btn_next_aap).performClick();
        // The upload is asynchronous; peek waits for a queued start without using it up, so
        // started(a) can still read it.
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        String picture = new StorageService(context).getAdmin().profilePicture;
        // The stored picture URL lies under the server's photos path, and the server's admin
        // record holds the same URL.
        assertTrue(picture.startsWith(server.baseUrl() + "photos/"));
        assertTrue(server.http("GET", "api/admin", null).contains(picture));
    }

    @Test
    public void aCameraPhotoReachesTheRecreatedScreen() throws IOException {
        // Needs no sign-up, because only the label is checked once the photo reaches the recreated
        // instance.
        AdminAddPhotoActivity a = CameraChain.takePhoto(Robolectric.buildActivity(AdminAddPhotoActivity.class).setup(),
                AdminAddPhotoActivity::checkCameraPermission);
        assertEquals("Next", ((Button) a.findViewById(R.id.btn_next_aap)).getText().toString());
    }

    @Test
    public void skipUploadsNothingAndCloseEndsTheScreen() {
        server.signUp(context, "pat@example.com");
        AdminAddPhotoActivity a = Robolectric.buildActivity(AdminAddPhotoActivity.class).setup().get();
        // With no photo chosen, Next starts Welcome at once, and the server's admin keeps an empty
        // profilePicture.
        a.findViewById(R.id.btn_next_aap).performClick();
        assertEquals(WelcomeActivity.class.getName(), started(a));
        assertTrue(server.http("GET", "api/admin", null).contains("\"profilePicture\":\"\""));

        // A second fresh instance, so the close action is checked apart from the first screen's
        // navigation.
        AdminAddPhotoActivity b = Robolectric.buildActivity(AdminAddPhotoActivity.class).setup().get();
        b.findViewById(R.id.img_left_header).performClick();
        assertTrue(b.isFinishing());
    }
}
