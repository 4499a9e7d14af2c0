/*
 * Robolectric tests of the photo picker that other screens start for a result with a "sourceType"
 * extra. The picker launches a chooser that wraps a gallery GET_CONTENT intent. It offers the
 * camera as an initial intent only when the needed permissions are granted, and asks for them
 * first with request code 3. A picked or captured image is copied under the app's files directory,
 * and its path comes back in "filePath" with a code that is neither RESULT_OK nor 103. A cancelled
 * pick finishes with no result intent. One test lowers SDK_INT to 28 to cover the extra storage
 * permission needed there, and restores it in a finally block.
 */
package com.renriren.mobile.app.core.ui.child.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.TextView;

import com.renriren.mobile.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChildPhotoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Started as every photo screen starts it: "sourceType", for a result. */
    private ChildPhotoActivity picker(String sourceType) {
        // CAMERA is granted before the screen is built, so the chooser includes the camera without
        // asking for permission first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ChildPhotoActivity.class,
                new Intent(app, ChildPhotoActivity.class).putExtra("sourceType", sourceType)).setup().get();
    }

    @Test
    public void pickedImageIsCopiedAndItsPathReturnedWithANonOkCode() throws IOException {
        ChildPhotoActivity activity = picker("childEdit");
        assertEquals("Add a photo", ((TextView) activity.findViewById(R.id.tv_title_cp)).getText().toString());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser carries the gallery intent as EXTRA_INTENT, asking for any image type.
        Intent gallery = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        File picked = new File(app.getCacheDir(), "picked.jpg");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(picked.toPath(), bytes);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertTrue(activity.isFinishing());
        int code = shadowOf(activity).getResultCode();
        // Callers such as the add-place screen read filePath under a non-OK code, so the code is
        // only checked to be neither OK nor 103.
        assertNotEquals(Activity.RESULT_OK, code);
        assertNotEquals(103, code);
        String path = shadowOf(activity).getResultIntent().getStringExtra("filePath");
        // The returned path points to a new copy under the files directory, with the same bytes as
        // the picked file.
        assertTrue(path.startsWith(app.getFilesDir().getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void cancelledPickFinishesWithoutAPath() {
        ChildPhotoActivity activity = picker("medicationLocation");
        // A cancelled pick with null data still finishes, but it sets no result intent, so callers
        // get no path.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void theCameraIsOfferedOnceItsPermissionIsGrantedAndItsPhotoReturned() throws IOException {
        // CAMERA is not granted here, so the first launch recorded is the permission request, with
        // request code 3.
        ChildPhotoActivity asking = Robolectric.buildActivity(ChildPhotoActivity.class,
                new Intent(app, ChildPhotoActivity.class).putExtra("sourceType", "admin")).setup().get();
        assertEquals(3, shadowOf(asking).getNextStartedActivityForResult().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, so the chooser opens without the camera as an
        // initial intent.
        asking.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertNull(shadowOf(asking).getNextStartedActivityForResult().intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS));

        ChildPhotoActivity activity = picker("admin");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The camera intent carries an EXTRA_OUTPUT Uri; registering bytes for that Uri stands in
        // for the photo the camera would write there.
        Intent capture = (Intent) pick.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(app.getContentResolver()).registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream(new byte[]{5, 6, 7}));
        // An OK result with null data is read as a camera capture, so the bytes at the output Uri
        // are copied and their path returned.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        String path = shadowOf(activity).getResultIntent().getStringExtra("filePath");
        assertArrayEquals(new byte[]{5, 6, 7}, Files.readAllBytes(new File(path).toPath()));

        // Before Android 10 the camera's gallery picture also needs the storage permission, asked with the camera's.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            ChildPhotoActivity old = picker("admin");
            assertEquals(3, shadowOf(old).getNextStartedActivityForResult().requestCode);
            old.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
            assertNull(shadowOf(old).getNextStartedActivityForResult().intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS));
        } finally {
            // SDK_INT is set back to 35 in finally so later tests do not run at level 28.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
