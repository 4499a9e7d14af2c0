/*
 * Lets the user attach a profile photo to a caregiver passed in through the intent, then hands the
 * caregiver on to the add-message screen. Taps go to CaregiverAddPhotoPresenter, which calls back
 * into this activity's view methods. The camera path checks camera permission, then storage
 * permission, then launches the camera with a file Uri. The other path shows a consent dialog
 * until the user agrees, then opens ChildPhotoActivity. Both results arrive in onActivityResult,
 * which decodes the file, fixes its rotation, shows it as a circle and keeps a base64 JPEG data
 * URI for the Next tap.
 */
package com.renriren.mobile.app.core.ui.caregiver.addPhoto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.caregiver.addMessage.CareGiverAddMessageActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.core.utils.ImageEffects;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class CaregiverAddPhotoActivity extends BaseActivity implements View.OnClickListener, CaregiverAddPhotoView {
    /**
     * Activity request code for the camera intent. It must differ from 2, the code used to open
     * ChildPhotoActivity, because onActivityResult tells the two results apart by this code.
     */
    private static int RESULT_IMAGE_CLICK = 1;
    /**
     * File Uri the camera app writes into. It is set just before launch and read back when the
     * result arrives, so onSaveInstanceState and onCreate carry it across a recreated activity.
     */
    private Uri cameraImageUri;
    /**
     * Permission request codes 101 and 102 let onRequestPermissionsResult tell the camera request
     * from the storage request. They live in a separate space from the activity request codes 1
     * and 2.
     */
    private int CAMERA_REQUEST_CODE = 101;
    /**
     * Name of the private preferences file, and the key in it that records whether the user agreed
     * to the storage disclaimer shown by showPermissionModal.
     */
    private static final String PREFS_NAME = "MyAppPreferences";
    private static final String MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY = "permission_granted";
    private int STORAGE_REQUEST_CODE = 102;
    /**
     * Base64 JPEG data URI of the latest picture, prefixed with "data:image/jpeg;base64,". It
     * stays null until a picture is taken or picked, and is handed to the presenter as-is when
     * Next is tapped.
     */
    private String UPDATED_PROFILE_PICTURE;
    /**
     * Last path returned by ChildPhotoActivity; it is empty until that screen reports one.
     */
    private  String filePath="";
    private ImageView imageViewClose, imageViewProfilePicture;
    private TextView textViewSubTitle, textViewChangeProfilePicture;
    private Button buttonNext;
    private Caregiver caregiver;
    private CaregiverAddPhotoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caregiver_add_photo);
        // A screen recreated while the camera was open reads the photo from the same file.
        if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        imageViewClose = findViewById(R.id.img_left_header);
        imageViewProfilePicture = findViewById(R.id.img_profile_cap);
        textViewChangeProfilePicture = findViewById(R.id.tv_cp_cap);
        buttonNext = findViewById(R.id.btn_next_cap);
        textViewSubTitle = findViewById(R.id.tv_sub_cap);
        // Must follow the findViewById calls, because init writes to the close icon and the
        // subtitle view.
        init();
        imageViewClose.setOnClickListener(this);
        imageViewProfilePicture.setOnClickListener(this);
        textViewChangeProfilePicture.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        presenter = new CaregiverAddPhotoPresenterImpl(this);

    }

    void init(){
        imageViewClose.setVisibility(View.VISIBLE);
        imageViewClose.setImageResource(R.drawable.cga_close_gray);
        // The bundle and caregiver keys read here are the same pair that
        // navigateToCaregiverMessage writes.
        Bundle bundle = getIntent().getExtras().getBundle("CareGiverAddMessageActivityBundle");
        if(bundle!=null){
            caregiver = (Caregiver) bundle.getSerializable("BundleCaregiver");
            if(caregiver!=null){
                Log.e("Caregiver firstName",caregiver.firstName);
                // Only the text before the first space replaces the word "caregiver" in the
                // subtitle. For example, a firstName of "X Y" yields "X", and a firstName with no
                // space is used whole.
                if(caregiver.firstName.contains(" ")){
                    textViewSubTitle.setText(getString(R.string.cap_sub_heading).replace("caregiver",caregiver.firstName.substring(0,caregiver.firstName.indexOf(" "))));
                }else{
                    textViewSubTitle.setText(getString(R.string.cap_sub_heading).replace("caregiver",caregiver.firstName));
                }

            }
        }
    }
    @Override
    public void setStatusBarColour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(Color.WHITE, AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_header:
                presenter.doCloseAction();
                break;
            case R.id.btn_next_cap:
                presenter.doNextAction(UPDATED_PROFILE_PICTURE, caregiver);
                break;
            // The picture itself and the "change picture" text both start the same
            // camera-or-gallery action.
            case R.id.img_profile_cap:
            case R.id.tv_cp_cap:
                presenter.doAccessCameraAndGalleryAction();
                break;

        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Navigate to caregiver add message screen
     *
     * @param caregiver Caregiver details
     */
    @Override
    public void navigateToCaregiverMessage(Caregiver caregiver) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BundleCaregiver", caregiver);
        Intent intent = new Intent(this, CareGiverAddMessageActivity.class);
        intent.putExtra("CareGiverAddMessageActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void checkCameraPermission() {
        // First link of the camera chain. If camera permission is already held, the presenter is
        // asked to verify storage next. Otherwise the system dialog is shown, and its answer
        // resumes the chain in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                CaregiverAddPhotoActivity.this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            presenter.doVerifyStoragePermissionAction();
        } else {
            ActivityCompat.requestPermissions(
                    CaregiverAddPhotoActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE
            );
        }
    }

    @Override
    public void checkStoragePermission() {
        // From Android 10 the storage permission is no longer granted, nor needed for the picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
                CaregiverAddPhotoActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            presenter.doLaunchCameraAction();
        } else {
            ActivityCompat.requestPermissions(
                    CaregiverAddPhotoActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_REQUEST_CODE
            );
        }
    }

    @Override
    public void startCameraPreview() {
        // A new timestamped file is created for each launch, and its Uri is kept in cameraImageUri
        // so the result handler can decode the same file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // media type 1 is an image
        cameraImageUri = getOutputMediaFileUri(1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, RESULT_IMAGE_CLICK);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateNextButtonText(String message) {
        buttonNext.setText(message);
    }

    /**
     * Records the answer to the storage disclaimer. apply() writes in the background, but later
     * reads in this process already see the new value.
     */
    public void saveUserDecision(Context context, boolean decision) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, decision);
        editor.apply();
    }

    public boolean isPermissionGranted(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so the disclaimer is shown the first time and again after every
        // "disagree".
        return prefs.getBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, false);
    }

    /**
     * The dialog cannot be dismissed without choosing a button. "Agree" stores true and opens
     * ChildPhotoActivity with request code 2. "Disagree" stores false and opens nothing, so the
     * next tap shows the dialog again.
     */
    public void showPermissionModal(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.manage_storage_permission_disclaimer)
                .setPositiveButton(R.string.manage_storage_permission_disclaimer_agree, (dialog, which) -> {
                    saveUserDecision(context, true);
                    Intent intent = new Intent(CaregiverAddPhotoActivity.this, ChildPhotoActivity.class);
                    intent.putExtra("sourceType", "caregiver");
                    startActivityForResult(intent, 2);
                })
                .setNegativeButton(R.string.manage_storage_permission_disclaimer_disagree, (dialog, which) -> {
                    saveUserDecision(context, false);
                })
                .setCancelable(false)
                .show();
    }
    @Override
    public void navigateToChildPhoto() {
        // After the user has agreed once, the picker opens directly without the dialog.
        if (!isPermissionGranted(this)) {
            showPermissionModal(this);

        } else {
            Intent intent = new Intent(CaregiverAddPhotoActivity.this, ChildPhotoActivity.class);
            intent.putExtra("sourceType", "caregiver");
            startActivityForResult(intent, 2);
        }

    }

    private Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    private static File getOutputMediaFile(int type) {
        // Builds the public Pictures folder on external storage; the camera app writes the photo
        // there.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("Item Attachment", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }
        File mediaFile = null;
        // Create a media file name
        String timeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        // Only type 1 gets a file, named by the current millisecond count: a count of 1234 gives
        // 1234.jpg. Any other type returns null.
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is used only on RESULT_OK. A cancelled camera launch carries request
        // code 1, so it does not match the request-code-2 branch and the picture stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_IMAGE_CLICK) {
                Log.e("Image Name", cameraImageUri.getEncodedPath());
                // Decodes the full-size photo from the file the camera wrote, using the path part
                // of the file Uri.
                Bitmap bitmap = BitmapFactory.decodeFile(cameraImageUri.getPath());
                bitmap = imageOrientationValidator(bitmap, cameraImageUri.getEncodedPath());
                // The rotated bitmap is shown square at once. The Glide load below then replaces
                // it with a circular, center-cropped version.
                imageViewProfilePicture.setImageBitmap(bitmap);
                // The uploaded string comes from encodeImage, which resizes first. The Glide load
                // uses bitmapToByte, which does not resize.
                String base64Image = "data:image/jpeg;base64," + encodeImage(bitmap);
                Log.e("Encoded Image", base64Image);
                UPDATED_PROFILE_PICTURE = base64Image;
                // Tells the presenter a picture now exists; the presenter then updates the Next
                // button's text.
                presenter.doNextButtonUpdate();
                Glide.with(CaregiverAddPhotoActivity.this)
                        .asBitmap()
                        .load(bitmapToByte(bitmap))
                        .centerCrop()
                        .placeholder(R.drawable.aap_default_profile)
                        .into(new BitmapImageViewTarget(imageViewProfilePicture) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Without a bitmap from Glide, the square bitmap set earlier stays
                                // on screen.
                                if (resource == null) {
                                    return;
                                }
                                RoundedBitmapDrawable roundedBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(CaregiverAddPhotoActivity.this.getResources(), resource);
                                roundedBitmapDrawable.setCircular(true);
                                imageViewProfilePicture.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
            }
        }
        else if (requestCode == 2) {
            // ChildPhotoActivity reports the chosen file in the "filePath" extra. A missing extra
            // or an empty path leaves the current picture and UPDATED_PROFILE_PICTURE unchanged.
            if ( data != null && data.getExtras() != null && data.getExtras().containsKey("filePath")) {
                Log.e("Image file path", data.getExtras().getString("filePath"));
                filePath = data.getExtras().getString("filePath");
                if(!TextUtils.isEmpty(filePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    // The picked file goes through the same rotation, display, encoding and Next
                    // update as a camera photo.
                    bitmap = imageOrientationValidator(bitmap, filePath);
                    imageViewProfilePicture.setImageBitmap(bitmap);
                    String base64Image = "data:image/jpeg;base64," + encodeImage(bitmap);
                    Log.e("Encoded Image", base64Image);
                    UPDATED_PROFILE_PICTURE = base64Image;
                    presenter.doNextButtonUpdate();
                    Glide.with(CaregiverAddPhotoActivity.this)
                            .asBitmap()
                            .load(bitmapToByte(bitmap))
                            .centerCrop()
                            .placeholder(R.drawable.aap_default_profile)
                            .into(new BitmapImageViewTarget(imageViewProfilePicture) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    if (resource == null) {
                                        return;
                                    }
                                    RoundedBitmapDrawable roundedBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(CaregiverAddPhotoActivity.this.getResources(), resource);
                                    roundedBitmapDrawable.setCircular(true);
                                    imageViewProfilePicture.setImageDrawable(roundedBitmapDrawable);
                                }
                            });
                }
            }
        }
    }

    /**
     * Compresses the full-size bitmap to JPEG at quality 100. The result only feeds Glide for
     * display and is never uploaded.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * @param image image bitmap
     * @return image as base64 string
     */
    private String encodeImage(Bitmap image) {
        // The bitmap is resized by ImageEffects before encoding. Base64.DEFAULT inserts a line
        // break every 76 characters, so the resulting string contains newlines.
        Bitmap bmp = ImageEffects.resizeBitmap(image);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reads the EXIF orientation tag from the file at path and returns a rotated copy, or the same
     * bitmap when no rotation applies.
     */
    private Bitmap imageOrientationValidator(Bitmap bitmap, String path) {
        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("Orientation", "" + orientation + " : " + Build.MANUFACTURER + " ; " + bitmap.getHeight());
            // Rotation is applied only to bitmaps wider than tall. For example, a 4000x3000 bitmap
            // tagged ROTATE_90 becomes 3000x4000, while a 3000x4000 bitmap is never rotated,
            // whatever its tag says.
            if(bitmap.getHeight()<bitmap.getWidth()) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = TransformationUtils.rotateImage(bitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = TransformationUtils.rotateImage(bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = TransformationUtils.rotateImage(bitmap, 270);
                        break;
                    // A landscape bitmap without an orientation tag is treated like ROTATE_90 and
                    // turned upright.
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        bitmap = TransformationUtils.rotateImage(bitmap, 90);
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, the bitmap is returned unrotated and the flow
            // continues.
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted camera permission resumes the chain at the storage check, just as
        // checkCameraPermission does when permission was already held.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                presenter.doVerifyStoragePermissionAction();
            }
            // A denial ends the flow. Nothing is asked again.
        }
        else if (requestCode == STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                // A granted storage permission launches the camera through the presenter, the same
                // step checkStoragePermission takes directly.
                presenter.doLaunchCameraAction();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate. Without it, a camera result arriving after the
        // activity is recreated would find cameraImageUri null.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }
}
