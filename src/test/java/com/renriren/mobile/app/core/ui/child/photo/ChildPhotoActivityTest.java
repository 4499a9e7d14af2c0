package com.renriren.mobile.app.core.ui.child.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChildPhotoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Started as every photo screen starts it: "sourceType", for a result. */
    private ChildPhotoActivity picker(String sourceType) {
        return Robolectric.buildActivity(ChildPhotoActivity.class,
                new Intent(app, ChildPhotoActivity.class).putExtra("sourceType", sourceType)).setup().get();
    }

    @Test
    public void pickedImageIsCopiedAndItsPathReturnedWithANonOkCode() throws IOException {
        ChildPhotoActivity activity = picker("childEdit");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File picked = new File(app.getCacheDir(), "picked.jpg");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(picked.toPath(), bytes);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertTrue(activity.isFinishing());
        int code = shadowOf(activity).getResultCode();
        assertNotEquals(Activity.RESULT_OK, code);
        assertNotEquals(103, code);
        String path = shadowOf(activity).getResultIntent().getStringExtra("filePath");
        assertTrue(path.startsWith(app.getFilesDir().getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void cancelledPickFinishesWithoutAPath() {
        ChildPhotoActivity activity = picker("medicationLocation");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
