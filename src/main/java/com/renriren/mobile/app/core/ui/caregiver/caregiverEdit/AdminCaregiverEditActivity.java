/*
 * Lets a caregiver's name, phone number, relationship and profile photo be edited, or the
 * caregiver deleted, through a presenter built with this activity as its view and driven by the
 * overridden view methods. The caregiver arrives as a serialized LandingCaregiverListItem extra,
 * which init splits into form fields, and every click is forwarded to the presenter. A new photo
 * comes from the camera or from ChildPhotoActivity. It is decoded, turned upright from its EXIF
 * orientation and shown as a circle. It is kept as a base64 JPEG data URI that the Done click
 * sends with the field texts. Camera use runs as a chain: camera permission, then storage
 * permission below Android 10, then capture, with the capture file's URI kept across recreation. A
 * consent dialog remembered in shared preferences stands before the photo picker.
 */
package com.renriren.mobile.app.core.ui.caregiver.caregiverEdit;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;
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

/**
 * Class is used to update the details of a caregiver connected to the admin
 */
public class AdminCaregiverEditActivity extends BaseActivity implements View.OnClickListener,AdminCaregiverEditView {
    /**
     * Shared-preferences file holding the answer to the storage consent dialog; written by
     * saveUserDecision and read by isPermissionGranted.
     */
    private static final String PREFS_NAME = "MyAppPreferences";

    /**
     * Boolean key inside PREFS_NAME; while it is absent it reads as false, so the consent dialog
     * shows on first use.
     */
    private static final String MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY = "permission_granted";

    private AdminCaregiverEditPresenter presenter;
    /**
     * Request code for the camera capture, checked in onActivityResult; it differs from 2, used
     * for the photo picker, and 103, used for the relationship picker.
     */
    private final static int RESULT_IMAGE_CLICK = 1;
    private ImageView imageViewClose, imageViewLogo, imageView_dp;
    private TextView textViewHeaderDone, textViewRelationship, textViewHeaderTitle, textViewDelete;
    private ProgressDialog progressDialog;
    private EditText editTextFirstName, editTextLastName, editTextNumber;
    private RelativeLayout relativeLayoutRelationship;
    private Dialog dialogNetworkError;
    private Uri cameraImageUri;
    /**
     * Measured size of the profile image, known only after layout, so both stay 0 until the
     * runnable posted in init runs.
     */
    private int profileHeight = 0, profileWidth = 0;
    /**
     * Base64 JPEG data URI of a newly chosen photo, sent by the Done click; it stays empty when no
     * new photo was picked on this screen.
     */
    private String UPDATED_PROFILE_PICTURE = "";
    /**
     * Request codes for the camera and storage permission prompts, matched in
     * onRequestPermissionsResult to continue the capture chain.
     */
    private int CAMERA_REQUEST_CODE = 101, STORAGE_REQUEST_CODE = 102;
    private LandingCaregiverListItem caregiverListItem;
    /**
     * filePath keeps the last path returned by the photo picker; firstName and lastName are split
     * from the caregiver's full name in init and stay empty without that extra.
     */
    private String filePath = "", firstName = "", lastName = "";

    /**
     * function is used during the creation of the activity
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_caregiver_edit);
        // A screen recreated while the camera was open reads the photo from the same file.
        if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        imageViewClose = findViewById(R.id.img_left_header);
        imageViewLogo = findViewById(R.id.img_logo_header);
        textViewHeaderDone = findViewById(R.id.tv_right_header);
        editTextFirstName = findViewById(R.id.et_fname_ace);
        editTextLastName = findViewById(R.id.et_lname_ace);
        editTextNumber = findViewById(R.id.et_phone_ace);
        textViewRelationship = findViewById(R.id.tv_relationship_ace);
        textViewHeaderTitle = findViewById(R.id.tv_center_header);
        imageView_dp = findViewById(R.id.img_profile_ace);
        relativeLayoutRelationship = findViewById(R.id.rl_relationship_ace);
        textViewDelete = findViewById(R.id.tv_delete_ace);

        relativeLayoutRelationship.setOnClickListener(this);
        imageView_dp.setOnClickListener(this);
        textViewHeaderDone.setOnClickListener(this);
        textViewDelete.setOnClickListener(this);
        imageViewClose.setOnClickListener(this);

        // init reads the views found above, so it has to run after all the findViewById calls.
        init();
        // The presenter gets this activity as its view; inject then gives it a StorageService and
        // a NetworkService that was itself handed this activity.
        presenter = new AdminCaregiverEditPresenterImpl(this);
        NetworkService networkService = new NetworkService();
        networkService.inject(this);
        presenter.inject(new StorageService(this), networkService);
    }

    /**
     * function is used to change the colour of the native Status bar
     */
    @Override
    public void setStatusBarColour() {
        // setStatusBarColor and this flag exist only from Lollipop on, so older devices keep the
        // default bar colour; the flag is what lets the window paint the bar background in the
        // chosen colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int whiteColor = ContextCompat.getColor(this, R.color.colorWhite);
            // finally change the color
            window.setStatusBarColor(ColorUtils.getFactorColor(whiteColor, AppConstants.FACTOR_VALUE));
        }
    }

    /**
     * function is used to initialize the layout items
     */
    void init() {

        // The network error dialog is built once and reused; it cannot be dismissed by back or an
        // outside touch, so only its OK button, routed through onClick to the presenter, closes
        // it.
        dialogNetworkError = new Dialog(this);
        dialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        dialogNetworkError.setCancelable(false);
        if (dialogNetworkError.getWindow() != null) {
            // A transparent window background means only the custom layout draws a background, not
            // the default dialog frame.
            dialogNetworkError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        CustomTextView textViewOk = dialogNetworkError.findViewById(R.id.tv_ok_ne);
        textViewOk.setOnClickListener(this);

        // One non-cancellable progress dialog, shown and hidden by showProgress and hideProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        imageViewClose.setVisibility(View.VISIBLE);
        imageViewLogo.setVisibility(View.GONE);
        textViewHeaderDone.setVisibility(View.VISIBLE);
        textViewHeaderTitle.setVisibility(View.VISIBLE);
        imageViewClose.setImageResource(R.drawable.cga_close_gray);

        textViewHeaderTitle.setText("Edit caregiver's profile");
        textViewHeaderDone.setText("Done");

        // Without extras the form stays empty and caregiverListItem stays null.
        if (getIntent().getExtras() != null) {
            caregiverListItem = (LandingCaregiverListItem) getIntent().getSerializableExtra("caregiverDetails");

            if (caregiverListItem != null) {
                Log.e("ID", caregiverListItem.getCaregiverID());

                // The first name is the first space-separated word of the trimmed full name, and
                // the last name is everything after the first space: "Ana Maria Lee" gives "Ana"
                // and "Maria Lee", while a single word leaves the last name empty.
                firstName = caregiverListItem.getName().trim().split(" ")[0];

                if (caregiverListItem.getName().trim().contains(" ")) {
                    lastName = caregiverListItem.getName().trim().substring(caregiverListItem.getName().trim().indexOf(" ") + 1);
                }

                editTextFirstName.setText(firstName);
                editTextLastName.setText(lastName);
                editTextNumber.setText(caregiverListItem.getPhoneNumber());
                textViewRelationship.setText(caregiverListItem.getRelationship());
                // Puts the first name into the title, so "Edit caregiver's profile" becomes "Edit
                // Ana's profile".
                textViewHeaderTitle.setText(textViewHeaderTitle.getText().toString().replace("caregiver", firstName));

                // Posted so it runs after layout, when the measured size exists; that size then
                // caps the view so the loaded picture cannot enlarge it.
                imageView_dp.post(new Runnable() {
                    @Override
                    public void run() {
                        profileHeight = imageView_dp.getMeasuredHeight();
                        profileWidth = imageView_dp.getMeasuredWidth();
                        imageView_dp.setMaxHeight(profileHeight);
                        imageView_dp.setMaxWidth(profileWidth);

                        // Glide loads the stored profile picture as a bitmap, showing the
                        // placeholder meanwhile, and the target wraps the result in a circular
                        // drawable instead of setting it directly.
                        Glide.with(AdminCaregiverEditActivity.this)
                                .asBitmap()
                                .load(caregiverListItem.getProfilePicture())
                                .placeholder(R.drawable.about_profile_picture)
                                .into(new BitmapImageViewTarget(imageView_dp) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        if (resource == null)
                                            return;

                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        imageView_dp.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * function to handle click events on the UI items
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every click goes to the presenter. The Done case sends the current field texts, the
        // pending photo data URI (empty if unchanged), and the ID and priority flag from the
        // original caregiver item.
        switch (v.getId()) {
            case R.id.img_left_header:
                presenter.doCloseAction();
                break;
            case R.id.tv_right_header:
                presenter.doUpdateCaregiverDetails(UPDATED_PROFILE_PICTURE, editTextFirstName.getText().toString(), editTextLastName.getText().toString(), textViewRelationship.getText().toString(), editTextNumber.getText().toString(), caregiverListItem.getCaregiverID(), caregiverListItem.isPriority());
                break;
            case R.id.img_profile_ace:
                presenter.doAccessCameraAndGalleryAction();
                break;
            case R.id.rl_relationship_ace:
                presenter.doListRelationshipsAction();
                break;
            case R.id.tv_delete_ace:
                presenter.doDeleteCaregiverAction(caregiverListItem.getCaregiverID());
                break;
            case R.id.tv_ok_ne:
                presenter.doNetworkDialogCloseAction();
                break;
        }
    }

    /**
     * function is used to navigate to the screen to select the caregiver - child relationship
     */
    @Override
    public void navigateToChildRelationshipScreen() {
        // Opens the relationship picker in update mode; onActivityResult has a branch that copies
        // a selectedRelation string extra into the relationship field.
        Intent intent = new Intent(this, ChildAddRelationshipActivity.class);
        intent.putExtra("caregiverUpdate", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 103);
    }

    /**
     * function is used to start the camera screen
     */
    @Override
    public void startCameraPreview() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a new timestamp-named file; EXTRA_OUTPUT asks the camera app to write
        // the full-size JPEG there instead of returning a thumbnail, and the URI stays in the
        // field for onActivityResult.
        cameraImageUri = getOutputMediaFileUri(1);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(cameraIntent, RESULT_IMAGE_CLICK);
    }

    /**
     * function is used to close the current screen
     */
    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * function returns the file URI
     *
     * @param type
     * @return
     */
    private Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * function returns the file object
     *
     * @param mediaType
     * @return
     */
    private static File getOutputMediaFile(int mediaType) {
        // Files go into a Pictures folder at the root of external storage, created on first use;
        // null is returned when that folder cannot be made or when mediaType is anything other
        // than 1.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);

        //Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()) {
            if (! mediaStorageDir.mkdirs()){
                Log.e("Item Attachment", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }

        File mediaFile;
        if (mediaType == 1) {
            // The name is the current time in milliseconds plus .jpg, so captures taken in
            // different milliseconds do not overwrite each other.
            String timeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");
        }
        else {
            return null;
        }

        return mediaFile;
    }

    /**
     * function is called when a started activity returns a result
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // The camera wrote its picture to cameraImageUri; that file is decoded, turned
            // upright, shown, encoded and stored as the pending picture.
            if(requestCode == RESULT_IMAGE_CLICK) {
                final Bitmap bitmap;

                Log.e("Image Name", cameraImageUri.getEncodedPath());
                // Decodes the whole file at the saved URI's path and rotates it by the EXIF
                // orientation read from that same path.
                bitmap = imageOrientationValidator(BitmapFactory.decodeFile(cameraImageUri.getPath()), cameraImageUri.getEncodedPath());

                imageView_dp.setImageBitmap(bitmap);

                // The data URI prefix followed by the base64 of the resized JPEG becomes the value
                // that Done sends.
                String base64Image = "data:image/jpeg;base64,";
                base64Image += encodeImage(bitmap);
                Log.e("Encoded Image", base64Image);

                UPDATED_PROFILE_PICTURE = base64Image;

                // Glide reloads the unresized JPEG bytes with centre crop so the circular drawable
                // fills the view, replacing the square bitmap set just before.
                Glide.with(AdminCaregiverEditActivity.this)
                        .asBitmap()
                        .load(bitmapToByte(bitmap))
                        .centerCrop()
                        .placeholder(R.drawable.about_profile_picture)
                        .into(new BitmapImageViewTarget(imageView_dp) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                if (resource == null)
                                    return;

                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView_dp.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        } else if (requestCode == 2) {
            // A non-empty filePath extra goes through the same decode, rotate, encode and circular
            // display steps as a camera capture, with a different placeholder; a missing or empty
            // path leaves the picture and UPDATED_PROFILE_PICTURE as they were.
            if (data != null && data.getExtras() != null){
                if (data.getExtras().containsKey("filePath")) {
                    Log.e("Image file path", data.getExtras().getString("filePath"));
                    filePath = data.getExtras().getString("filePath");

                    if (!TextUtils.isEmpty(filePath)) {
                        Bitmap bitmap = imageOrientationValidator(BitmapFactory.decodeFile(filePath), filePath);
                        imageView_dp.setImageBitmap(bitmap);

                        String imageAddress = "data:image/jpeg;base64,";
                        imageAddress = imageAddress + encodeImage(bitmap);
                        Log.e("Encoded Image", imageAddress);

                        UPDATED_PROFILE_PICTURE = imageAddress;

                        Glide.with(AdminCaregiverEditActivity.this)
                                .asBitmap()
                                .load(bitmapToByte(bitmap))
                                .centerCrop()
                                .placeholder(R.drawable.aap_default_profile)
                                .into(new BitmapImageViewTarget(imageView_dp) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        if (resource == null)
                                            return;

                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        imageView_dp.setImageDrawable(circularBitmapDrawable);
                                    }
                                });


                    }
                }
            }
        } else if (resultCode == 103 && data != null) {
            textViewRelationship.setText(data.getStringExtra("selectedRelation"));
        }
    }

    /**
     * function converts the bitmap to byte array
     *
     * @param bitmap
     * @return
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        // Quality 100 JPEG with no resizing; used only to feed Glide, so it has no effect on the
        // size of what is uploaded.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * function encodes the image to base64 format
     *
     * @param bitmap
     * @return
     */
    private String encodeImage(Bitmap bitmap) {
        // Resizes through ImageEffects first, so the uploaded image can differ in size from the
        // displayed one, then encodes it as a quality 100 JPEG; the DEFAULT flag wraps the base64
        // text with line breaks.
        bitmap = ImageEffects.resizeBitmap(bitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * function is used to check if camera permission is granted or not
     */
    @Override
    public void checkCameraPermission() {
        // First link of the capture chain: without camera permission the system prompt is shown
        // and onRequestPermissionsResult picks up the answer; with it, the presenter is asked to
        // verify storage next.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE);
        }
        else presenter.doVerifyStoragePermissionAction();
    }

    /**
     * function is used to check if storage permission is granted or not
     */
    @Override
    public void checkStoragePermission() {
        // From Android 10 the storage permission is no longer granted, nor needed for the picture.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // Prompts for write access only below Android 10 when it is missing; in every other
            // case the chain goes straight to the presenter's camera launch.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_REQUEST_CODE);
        }
        else presenter.doLaunchCameraAction();
    }

    /**
     * function is used to show the progress dialog
     */
    @Override
    public void showProgress() {
        // Uses the single dialog built in init; it stays up until hideProgress because it cannot
        // be cancelled.
        progressDialog.show();
    }

    /**
     * function is used to hide the progress dialog
     */
    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * function to display a toast message
     * @param message
     */
    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * function is navigate to the landing screen
     */
    @Override
    public void navigateToLandingScreen() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back does not return to this edit screen or to the screens that led to it.
        Intent landingIntent = new Intent(this, LandingActivity.class);
        startActivity(landingIntent);
        finishAffinity();
    }

    /**
     * function is called on permission grant or denial actions
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the chain at the step after the granted permission; an empty grantResults array,
        // which the platform gives when the request is interrupted, counts as a denial.
        if (requestCode == CAMERA_REQUEST_CODE){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.doVerifyStoragePermissionAction();
            }
            // A denial ends the chain. Nothing is asked again.
        }
        else if (requestCode == STORAGE_REQUEST_CODE){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.doLaunchCameraAction();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app runs while this activity is in the background, where the system may
        // destroy it, so the pending URI, possibly null, is saved under the key that onCreate
        // reads.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * function is used to verify the image file and reposition the image orientation
     *
     * @param bitmap   image file
     * @param filePath the file path of the image
     * @return
     */
    private Bitmap imageOrientationValidator(Bitmap bitmap, String filePath) {
        ExifInterface ei;
        try {
            // The orientation tag is read from the file, because a decoded Bitmap carries no EXIF
            // data; a missing tag counts as normal and leaves the bitmap unchanged.
            ei = new ExifInterface(filePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Log.e( "Orientation", orientation+" : "+Build.MANUFACTURER);
            // Rotation happens only when the bitmap is wider than tall: a 4000x3000 bitmap tagged
            // ROTATE_90 comes back as 3000x4000, while a 3000x4000 bitmap with the same tag is
            // returned unchanged. An undefined tag is treated like ROTATE_90.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = (bitmap.getHeight() < bitmap.getWidth()) ? TransformationUtils.rotateImage(bitmap, 90) : bitmap;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = (bitmap.getHeight() < bitmap.getWidth()) ? TransformationUtils.rotateImage(bitmap, 180) : bitmap;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = (bitmap.getHeight() < bitmap.getWidth()) ? TransformationUtils.rotateImage(bitmap, 270) : bitmap;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    bitmap = (bitmap.getHeight() < bitmap.getWidth()) ? TransformationUtils.rotateImage(bitmap, 90) : bitmap;
                    break;
            }
        } catch (IOException e) {
            // When the file's EXIF data cannot be read, the decoded bitmap is returned without
            // rotation.
            e.printStackTrace();
        }
        return bitmap;
    }

    /***
     * function is used to display the network error dialog
     */
    @Override
    public void showNetworkErrorDialog() {
        // Shows the dialog built once in init, which stays up until hideNetworkErrorDialog because
        // it cannot be cancelled.
        dialogNetworkError.show();
    }

    /***
     * function is used to hide the network error dialog
     */
    @Override
    public void hideNetworkErrorDialog() {
        dialogNetworkError.dismiss();
    }

    /**
     * function is used to store the user's permission decision
     *
     * @param isGranted
     */
    public void saveUserDecision(Context context, boolean isGranted) {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // isPermissionGranted call right after already sees it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, isGranted);
        editor.apply();
    }

    /**
     * function is used to get the stored permission value
     *
     * @param context
     * @return
     */
    public boolean isPermissionGranted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns false until an agreement has been stored, and also after a refusal.
        return sharedPreferences.getBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, false);
    }

    /**
     * function is used to show dialog for permission prompt
     * @param context
     */
    public void showPermissionModal(Context context) {
        // The dialog cannot be cancelled, so the user must choose. Agreeing stores true and opens
        // the photo picker exactly as navigateToChildPhoto does once consent exists. Refusing
        // stores false and opens nothing, so the dialog comes back on the next attempt.
        new AlertDialog.Builder(context)
                .setMessage(R.string.manage_storage_permission_disclaimer)
                .setPositiveButton(R.string.manage_storage_permission_disclaimer_agree, (dialogInterface, i) -> {
                    saveUserDecision(context,true);
                    Intent intent = new Intent(this, ChildPhotoActivity.class);
                    intent.putExtra("sourceType","caregiverEdit");
                    startActivityForResult(intent, 2);
                })
                .setNegativeButton(R.string.manage_storage_permission_disclaimer_disagree, (dialogInterface, i) -> saveUserDecision(context,false))
                .setCancelable(false)
                .show();
    }

    /**
     * function is used to navigate to the child photo screen for picking photos
     */
    @Override
    public void navigateToChildPhoto() {
        // The consent dialog appears on each attempt until the user agrees once; after that the
        // picker opens directly, told by sourceType that it was started from caregiver editing.
        if (!isPermissionGranted(this)) {
            showPermissionModal(this);
        }
        else {
            Intent intent = new Intent(this, ChildPhotoActivity.class);
            intent.putExtra("sourceType", "caregiverEdit");
            startActivityForResult(intent, 2);
        }
    }
}
