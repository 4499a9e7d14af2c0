/*
 * The presenter decides what happens, and this activity does the Android work. onCreate hands the
 * presenter storage and network services and, on a fresh start only, calls doStartAction with the
 * mode. Clicks become presenter actions, and the presenter calls back view methods such as
 * openImagePicker, returnFilePath and displayPhoto. A chooser result is copied by copyToFile, and
 * the path goes to doPhotoPickedAction. displayPhoto keeps a JPEG data URI in encodedPhoto, which
 * Done sends with the child to doFinishAction.
 */
package com.renriren.mobile.app.core.ui.child.photo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.core.utils.ImageEffects;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Two modes. Picker mode ("sourceType" extra, started for a result by the photo screens): the user
 * picks an image or takes one with the camera; it is kept in the app's files and its path returned as "filePath".
 * Complete mode ("ChildPhotoActivityBundle" from ChildCompleteActivity): an optional photo, then
 * the finished child is created on the server and home opens.
 */
public class ChildPhotoActivity extends BaseActivity implements ChildPhotoView, View.OnClickListener {

    /**
     * Request code for the chooser, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 3;
    /** Every caller reads "filePath" only when the result code is not RESULT_OK (nor 103). */
    private static final int RESULT_PHOTO_PICKED = 2;

    private ChildPhotoPresenter presenter;
    private ImageView imageViewPhoto;
    private Button buttonDone;
    private ProgressDialog progressDialog;
    /**
     * True when the starting intent has a "sourceType" extra of any value; it is given to the
     * presenter on start, pick and cancel.
     */
    private boolean isPickerMode;
    private Child child;
    /**
     * Null until displayPhoto succeeds; after that it holds a full data URI, not bare base64.
     */
    private String encodedPhoto;
    /**
     * Limits the permission prompt to once per activity instance.
     */
    private boolean cameraAsked;
    /**
     * The gallery entry created for the camera shot; it is read when the chooser result carries no
     * data URI.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_photo);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        ImageView imageViewBack = findViewById(R.id.img_left_header);
        imageViewBack.setImageResource(R.drawable.cgm_back_white);
        findViewById(R.id.img_logo_header).setVisibility(View.GONE);
        findViewById(R.id.img_right_header).setVisibility(View.GONE);
        imageViewPhoto = findViewById(R.id.img_photo_cp);
        buttonDone = findViewById(R.id.btn_done_cp);
        imageViewBack.setOnClickListener(this);
        imageViewPhoto.setOnClickListener(this);
        findViewById(R.id.tv_pick_cp).setOnClickListener(this);
        buttonDone.setOnClickListener(this);

        isPickerMode = getIntent().hasExtra("sourceType");
        Bundle bundle = getIntent().getBundleExtra("ChildPhotoActivityBundle");
        if (bundle != null) {
            // The bundle must hold a Child here, since its firstName is read on the next lines.
            child = (Child) bundle.getSerializable("ChildPhotoActivity");
            TextView textViewTitle = findViewById(R.id.tv_title_cp);
            textViewTitle.setText(getString(R.string.cp_heading).replace("user", child.firstName));
        }

        NetworkService networkService = new NetworkService();
        networkService.inject(this);
        presenter = new ChildPhotoPresenterImpl(this);
        presenter.inject(new StorageService(this), networkService);
        // After recreation savedInstanceState is non-null, so the start action is not repeated,
        // for example on rotation.
        if (savedInstanceState == null) {
            presenter.doStartAction(isPickerMode);
        }
    }

    @Override
    public void setStatusBarColour() {
        getWindow().setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_header:
                presenter.doBackAction();
                break;
            case R.id.img_photo_cp:
            case R.id.tv_pick_cp:
                presenter.doPickPhotoAction();
                break;
            case R.id.btn_done_cp:
                presenter.doFinishAction(child, encodedPhoto);
                break;
        }
    }

    @Override
    public void openImagePicker() {
        // Both checks must pass for the camera to be offered.
        boolean cameraGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                // Before Android 10 the new gallery picture (the insert below) needs the storage permission too.
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        // Not granted and not yet asked: prompt and return. Not granted but already asked: open
        // the picker without the camera. Granted: open it with the camera.
        if (!cameraGranted && !cameraAsked) {
            // Asked once; the picker opens when the answer comes, with the camera only if granted.
            cameraAsked = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // Any app that can supply an image may answer.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, getString(R.string.cp_pick));
        if (cameraGranted) {
            // The camera saves the photo as a new picture of the gallery; it is then read like a picked one.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // EXTRA_INITIAL_INTENTS adds the camera as an extra option beside the content apps.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        startActivityForResult(chooser, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any answer, granted or denied, is handed back to doPickPhotoAction; since cameraAsked is
        // already true, a further openImagePicker call does not prompt again.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            presenter.doPickPhotoAction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A picked image comes back as the result's data URI; a camera shot written to
            // EXTRA_OUTPUT usually returns none, so the next branch falls back to cameraUri.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // copyToFile may give null, which is passed on unchanged.
                presenter.doPhotoPickedAction(copyToFile(data.getData()), isPickerMode);
            } else if (resultCode == RESULT_OK && cameraUri != null) {
                presenter.doPhotoPickedAction(copyToFile(cameraUri), isPickerMode);
            } else {
                // Any other outcome, including backing out of the chooser, counts as a cancel.
                presenter.doPickCancelledAction(isPickerMode);
            }
        }
    }

    /** Copies the picked image into the app's files dir; null if it cannot be read. */
    private String copyToFile(Uri uri) {
        // A millisecond timestamp gives each copy its own name in the app's private files dir.
        File file = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // Both streams close automatically; the output file is created when opened, before the
        // input is checked.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    public void returnFilePath(String filePath) {
        Intent data = new Intent();
        data.putExtra("filePath", filePath);
        setResult(RESULT_PHOTO_PICKED, data);
        finish();
    }

    @Override
    public void displayPhoto(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            showMessage("The photo could not be read");
            return;
        }
        imageViewPhoto.setImageBitmap(bitmap);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The full bitmap is shown, but only the ImageEffects.resizeBitmap result is JPEG-encoded,
        // at quality 90.
        ImageEffects.resizeBitmap(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the base64 on one line; the prefix forms a data URI of the kind the
        // location adapter splits at its first comma.
        encodedPhoto = "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        buttonDone.setText(R.string.cp_finish);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToLanding() {
        // finishAffinity closes this activity and those below it with the same affinity, so back
        // from the landing screen does not return to them.
        finishAffinity();
        startActivity(new Intent(this, LandingActivity.class));
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
