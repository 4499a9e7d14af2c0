/*
 * Lets the user choose a profile picture from the camera or from a picker screen, shows it as a
 * circle and keeps it as a base64 JPEG data URI for the presenter's next step. Clicks go to the
 * presenter, which calls back into this view's methods. The camera path runs camera permission,
 * then storage permission, then a capture into a timestamped file whose Uri survives recreation
 * through the saved state. The picker path first needs a stored agreement to a storage disclaimer,
 * then returns a file path under request code 2. Both paths then decode, fix orientation, encode
 * and show the picture as a circle.
 */
package com.renriren.mobile.app.core.ui.admin.addPhoto;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.ui.child.profile.ChildProfileActivity;
import com.renriren.mobile.app.core.ui.welcome.WelcomeActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.core.utils.CustomTextView;
import com.renriren.mobile.app.core.utils.ImageEffects;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class AdminAddPhotoActivity extends BaseActivity implements View.OnClickListener, AdminAddPhotoView {

    private Button buttonNext;
    private ImageView imageViewClose, imageViewProfilePicture;
    private TextView textViewChangeProfilePicture;
    /**
     * Holds the last chosen picture as "data:image/jpeg;base64,..." text; it stays null until a
     * photo is accepted and is passed unchanged to doNextAction.
     */
    private String UPDATED_PROFILE_PICTURE;
    private AdminAddPhotoPresenter presenter;

    private Dialog dialogNetworkError;
    private ProgressDialog progressDialog;

    /**
     * Request codes that tell the two permission answers apart in onRequestPermissionsResult.
     */
    private int CAMERA_REQUEST_CODE = 101;
    private int STORAGE_REQUEST_CODE = 102;
    /**
     * Request code for the camera capture; the picker screen uses the literal 2 instead.
     */
    private static int RESULT_IMAGE_CLICK = 1;
    /**
     * File Uri the camera writes into; it is saved in onSaveInstanceState and read back in
     * onCreate so the result still finds the file.
     */
    private Uri cameraImageUri;
    private String filePath = "";

    /**
     * Preferences file and key recording whether the user agreed to the storage disclaimer shown
     * before the picker.
     */
    private static final String PREFS_NAME = "MyAppPreferences";
    private static final String MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY = "permission_granted";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_add_photo);
        // A screen recreated while the camera was open reads the photo from the same file.
        if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        imageViewClose = findViewById(R.id.img_left_header);
        imageViewProfilePicture = findViewById(R.id.img_profile_aap);
        textViewChangeProfilePicture = findViewById(R.id.tv_cp_aap);
        buttonNext = findViewById(R.id.btn_next_aap);
        // init must follow the findViewById calls because it sets the close icon on
        // imageViewClose.
        init();

        imageViewClose.setOnClickListener(this);
        imageViewProfilePicture.setOnClickListener(this);
        textViewChangeProfilePicture.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        presenter = new AdminAddPhotoPresenterImpl(this);

        // The network service receives this activity before both services are handed to the
        // presenter.
        NetworkService networkService = new NetworkService();
        networkService.inject(this);

        presenter.inject(networkService, new StorageService(this));
    }

    void init() {
        dialogNetworkError = new Dialog(this);
        dialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        // Not cancelable, so the dialog closes only through its OK button, which goes through
        // onClick to the presenter.
        dialogNetworkError.setCancelable(false);

        // Guarded because getWindow can return null; the transparent background leaves only the
        // custom layout visible.
        if (dialogNetworkError.getWindow() != null) {
            dialogNetworkError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        CustomTextView textView = dialogNetworkError.findViewById(R.id.tv_ok_ne);
        textView.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        imageViewClose.setVisibility(View.VISIBLE);
        imageViewClose.setImageResource(R.drawable.cga_close_gray);

    }

    @Override
    public void setStatusBarColour() {
        // setStatusBarColor exists only from API 21, so older devices keep the default bar; the
        // colour is white adjusted by AppConstants.FACTOR_VALUE through ColorUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(Color.WHITE, AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void onClick(View view) {
        // The picture and the change-picture text lead to the same action; the OK id belongs to
        // the network error dialog's button.
        switch (view.getId()) {
            case R.id.btn_next_aap :
                presenter.doNextAction(this.UPDATED_PROFILE_PICTURE);
                break;
            case R.id.img_left_header :
                presenter.doCloseAction();
                break;
            case R.id.img_profile_aap :
                presenter.doAccessCameraAndGalleryAction();
                break;
            case R.id.tv_cp_aap :
                presenter.doAccessCameraAndGalleryAction();
                break;
            case R.id.tv_ok_ne :
                presenter.doNetworkDialogCloseAction();
                break;
        }
    }

    @Override
    public void showProgress() {
        // Checking isShowing keeps repeated calls from showing the dialog twice or dismissing one
        // that is hidden.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void updateNextButtonText(String text) {
        this.buttonNext.setText(text);
    }

    @Override
    public void updateProfilePicture(String data) {
        presenter.doUpdateProfilePictureAction(data);
    }

    @Override
    public void closeScreen() {
        this.finish();
    }

    @Override
    public void navigateToWelcome() {
        Intent intent = new Intent(AdminAddPhotoActivity.this, WelcomeActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void checkCameraPermission() {
        // First step of the camera chain: when granted it moves straight to the storage check,
        // otherwise the answer arrives in onRequestPermissionsResult under CAMERA_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(AdminAddPhotoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            presenter.doVerifyStoragePermissionAction();
        } else {
            ActivityCompat.requestPermissions(AdminAddPhotoActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void checkStoragePermission() {
        // From Android 10 the storage permission is no longer granted, nor needed for the picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(AdminAddPhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)  {
            presenter.doLaunchCameraAction();
        } else {
            ActivityCompat.requestPermissions(AdminAddPhotoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void startCameraPreview() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app writes the full-size photo to this file and the
        // result intent's data is not read; the field must be set before launch because
        // onActivityResult reads it.
        cameraImageUri = getOutputMediaFileUri(1);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, RESULT_IMAGE_CLICK);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(AdminAddPhotoActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creating file uri to store the image
     */
    private Uri getOutputMediaFileUri(int type) {

        // Uri.fromFile throws a NullPointerException when getOutputMediaFile returns null, as it
        // does when the directory cannot be made or the type is not 1.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning image file
     */
    private static File getOutputMediaFile(int type) {

        // External storage pictures location
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("Item Attachment", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }

        // Create a media file name
        if (type == 1) {
            // Only type 1 gives a file, named by the current epoch milliseconds plus ".jpg" in the
            // shared Pictures directory; only the path is made here, and the camera app creates
            // the file.
            String timeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
            return new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK capture is processed; the picker branch below is reached only when the
        // result code is anything else.
        if (resultCode == RESULT_OK) {

            if (requestCode == RESULT_IMAGE_CLICK) {
                Log.e("Image Name", cameraImageUri.getEncodedPath());
                // Decodes the file the camera wrote at full size; the rotation runs before display
                // and encoding so both use the same bitmap.
                Bitmap bitmap = BitmapFactory.decodeFile(cameraImageUri.getPath());
                bitmap = imageOrientationValidator(bitmap, cameraImageUri.getEncodedPath());
                imageViewProfilePicture.setImageBitmap(bitmap);
                // The prefix turns the Base64 text into a JPEG data URI, the form doNextAction
                // later receives.
                String encodedImage = "data:image/jpeg;base64," + encodeImage(bitmap);

                Log.e("Encoded Image", encodedImage);
                this.UPDATED_PROFILE_PICTURE = encodedImage;
                // The field is set first, so the presenter's button update happens with a picture
                // already stored.
                this.presenter.doNextButtonUpdate();
                // Glide decodes the same picture from JPEG bytes, crops it to the view's centre
                // and replaces the square bitmap set above with a circular drawable; the
                // placeholder shows until loading ends.
                Glide.with(this)
                        .asBitmap()
                        .load(bitmapToByte(bitmap))
                        .centerCrop()
                        .placeholder(R.drawable.aap_default_profile)
                        .into(new BitmapImageViewTarget(imageViewProfilePicture) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // A null resource leaves the view unchanged.
                                if (resource == null)
                                    return;
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(AdminAddPhotoActivity.this.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageViewProfilePicture.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        } else if (requestCode == 2) {
           // The picker must return its path under the "filePath" extra; a missing intent, missing
           // extras or missing key leave the current picture as it is.
           if (data!= null && data.getExtras() != null && data.getExtras().containsKey("filePath")) {
               Log.e("Image file path", data.getExtras().getString("filePath"));
               this.filePath = data.getExtras().getString("filePath");
               // An empty path is ignored the same way, so UPDATED_PROFILE_PICTURE keeps its
               // earlier value.
               if(!TextUtils.isEmpty(this.filePath)) {
                   Bitmap bitmap = BitmapFactory.decodeFile(this.filePath);
                   bitmap = imageOrientationValidator(bitmap, this.filePath);
                   imageViewProfilePicture.setImageBitmap(bitmap);
                   String encodedImage = "data:image/jpeg;base64," + encodeImage(bitmap);

                   Log.e("Encoded Image", encodedImage);
                   this.UPDATED_PROFILE_PICTURE = encodedImage;
                   this.presenter.doNextButtonUpdate();
                   Glide.with(this)
                           .asBitmap()
                           .load(bitmapToByte(bitmap))
                           .centerCrop()
                           .placeholder(R.drawable.aap_default_profile)
                           .into(new BitmapImageViewTarget(imageViewProfilePicture) {
                               @Override
                               protected void setResource(Bitmap resource) {
                                   if (resource == null)
                                       return;
                                   RoundedBitmapDrawable circularBitmapDrawable =
                                           RoundedBitmapDrawableFactory.create(AdminAddPhotoActivity.this.getResources(), resource);
                                   circularBitmapDrawable.setCircular(true);
                                   imageViewProfilePicture.setImageDrawable(circularBitmapDrawable);
                               }
                           });
               }
           }
        }
    }

    /**
     * Full-size JPEG at quality 100 used only as Glide's display source, unlike encodeImage, which
     * works on the result of ImageEffects.resizeBitmap.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private String encodeImage(Bitmap bitmap) {
        // The upload text comes from the bitmap resizeBitmap returns; Base64.DEFAULT wraps lines
        // every 76 characters, so the resulting string contains newlines.
        Bitmap compressedBitmap = ImageEffects.resizeBitmap(bitmap);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Rotates only landscape bitmaps by their EXIF tag: a 4000x3000 image tagged ROTATE_90 comes
     * back as 3000x4000, while a portrait or square image is returned untouched whatever its tag.
     */
    private Bitmap imageOrientationValidator(Bitmap bitmap, String path) {

        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            // A file without the tag counts as normal and is not rotated; flip and transpose tags
            // fall through the switch unchanged.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Log.e("Orientation", orientation + " : " + Build.MANUFACTURER + " ; " + bitmap.getHeight());

            // Only landscape bitmaps are rotated, according to their EXIF orientation
            if (bitmap.getHeight() < bitmap.getWidth()) {
                switch (orientation) {

                    // An undefined tag is treated like ROTATE_90, so a landscape picture with no
                    // usable orientation still turns into portrait.
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = TransformationUtils.rotateImage(bitmap, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = TransformationUtils.rotateImage(bitmap, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = TransformationUtils.rotateImage(bitmap, 270);
                        break;
                }
            }

        } catch (IOException e) {
            // An unreadable file only logs the error; the bitmap is returned as decoded.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Answers to checkCameraPermission and checkStoragePermission arrive here; each grant
     * continues the chain at the same step the already-granted path takes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denial ends the chain. Nothing is asked again. The chain moves on only when
        // the first result is granted, and an empty result array counts as a denial.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                presenter.doVerifyStoragePermissionAction();
            }
        } else if (requestCode == STORAGE_REQUEST_CODE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                presenter.doLaunchCameraAction();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void showNetworkErrorDialog() {
        dialogNetworkError.show();
    }

    @Override
    public void hideNetworkErrorDialog() {
        dialogNetworkError.dismiss();
    }

    @Override
    public void navigateToChildProfile() {
        Intent intent = new Intent(AdminAddPhotoActivity.this, ChildProfileActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Stores the disclaimer answer with apply, which writes asynchronously; isPermissionGranted
     * reads the same key.
     */
    public void saveUserDecision(Context context, boolean permissionGranted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, permissionGranted);
        editor.apply();
    }

    public boolean isPermissionGranted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to false, so the disclaimer shows until an agreement has been stored.
        return sharedPreferences.getBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, false);
    }

    /**
     * Not cancelable, so the user must pick a button: agreeing stores true and opens the picker
     * with request code 2, declining stores false and opens nothing.
     */
    public void showPermissionModal(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.manage_storage_permission_disclaimer)
                .setPositiveButton(R.string.manage_storage_permission_disclaimer_agree, (dialog, which) -> {
                    saveUserDecision(context, true);
                    Intent intent = new Intent(AdminAddPhotoActivity.this, ChildPhotoActivity.class);
                    intent.putExtra("sourceType", "admin");
                    startActivityForResult(intent, 2);
                })
                .setNegativeButton(R.string.manage_storage_permission_disclaimer_disagree, (dialog, which) -> {
                    // Storing false means the next navigateToChildPhoto call shows the disclaimer
                    // again.
                    saveUserDecision(context, false);
                })
                .setCancelable(false)
                .show();
    }


    @Override
    public void navigateToChildPhoto() {
        // Once agreement is stored the disclaimer is skipped and the picker opens directly with
        // the same extra and request code as the agree button.
        if (!isPermissionGranted(this)) {
            showPermissionModal(this);
        } else {
            Intent intent = new Intent(AdminAddPhotoActivity.this, ChildPhotoActivity.class);
            intent.putExtra("sourceType", "admin");
            startActivityForResult(intent, 2);
        }
    }
}
