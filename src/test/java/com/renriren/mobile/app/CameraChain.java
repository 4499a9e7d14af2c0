package com.renriren.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.renriren.mobile.app.core.ui.admin.profileEdit.AdminProfileEditActivityTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Consumer;

/** Test helper: walks a photo screen's camera chain (camera permission, storage permission, camera). */
public final class CameraChain {

    /**
     * A denied camera permission is not asked for again. Once the camera is granted, the camera starts
     * (this Android never grants the storage permission). The screen is then recreated, as when the
     * system reclaims it behind the camera, and the photo is handed to the new instance, which is returned.
     */
    public static <T extends Activity> T takePhoto(ActivityController<T> controller, Consumer<T> checkCameraPermission) throws IOException {
        T activity = controller.get();
        checkCameraPermission.accept(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        checkCameraPermission.accept(activity);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        AdminProfileEditActivityTest.writeJpeg(new File(Environment.getExternalStorageDirectory(), "Pictures/" + output.getLastPathSegment()));
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return controller.get();
    }
}
