/*
 * Runs the admin's profile edit screen: it shows and edits name, phone, email, relationship,
 * country, zip code and profile photo. The activity is a passive view; clicks go to an
 * AdminProfileEditPresenter, which calls back the display, navigation, dialog and permission
 * methods here. onCreate binds the views, and init builds the spinner and dialogs, then, once the
 * photo view is laid out, asks the presenter for each stored field. A new photo comes from the
 * camera, after a chain of permission checks, or from ChildPhotoActivity. It is turned upright,
 * shown as a circle and kept as a base64 JPEG data URI that the Done button sends with the form
 * fields. The camera file and its URI are shared between the capture launch, onActivityResult and
 * saved instance state.
 */
package com.renriren.mobile.app.core.ui.admin.profileEdit;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.TargetCountry;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.ui.forgotPassword.ForgotPasswordActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.ui.startupWizard.StartupWizardActivity;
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
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each callback here only changes views or starts screens; the decisions about when to fetch,
 * save, delete or navigate belong to the presenter.
 */
public class AdminProfileEditActivity extends BaseActivity
        implements AdminProfileEditView, View.OnClickListener {

    /**
     * Created once in init; showProgress and hideProgress check isShowing, so repeated calls
     * neither stack nor dismiss an unshown dialog.
     */
    private ProgressDialog progressDialog;
    private ImageView imageView_admin_profile, imageView_close, imageView_logo_header;
    private EditText editText_fname, editText_lname, editText_phone, editText_email, editTextZipCode;
    private TextView textView_header_title, textView_done;
    private TextView textView_relationship, textView_password, textView_delete;
    private ImageView imageView_relationship, imageView_password;

    /**
     * Set as a side effect of getOutputMediaFileUri when the camera starts, then read back in
     * onActivityResult to decode the captured image.
     */
    private File photo;
    /**
     * The flag is stored in the "MyAppPreferences" file and holds the user's last answer to the
     * storage disclaimer dialog.
     */
    private static final String MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY = "permission_granted";
    private static final String PREFS_NAME = "MyAppPreferences";

    private Dialog dialogNetworkError;
    private AdminProfileEditPresenter presenter;
    private Uri cameraImageUri;
    /**
     * Both are 0 until the runnable posted in init measures the laid-out photo view.
     */
    private int adminProfileHeight = 0, adminProfileWidth = 0;
    /**
     * Request codes: 101 and 102 for permission prompts, 103 for the password screen and 1 for the
     * camera capture; the relationship and photo screens use the literal 2.
     */
    private int CAMERA_REQUEST_CODE = 101;
    private int STORAGE_REQUEST_CODE = 102;
    private int FORGOT_PASSWORD_REQUEST_CODE = 103;
    private static int RESULT_IMAGE_CLICK = 1;

    /**
     * Stays an empty string until a new photo is chosen on this screen; it then holds a string of
     * the form "data:image/jpeg;base64,<encoded bytes>".
     */
    private String UPDATED_PROFILE_PICTURE = "", filePath = "";
    private Spinner spinnerCountryList;

    /**
     * One dialog, built once in init, is reused for every delete prompt; only its subtitle is set
     * each time it is shown.
     */
    private Dialog dialogDeleteConfirmation;
    private TextView customTextViewOK, customTextViewCancel, customTextViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_profile_edit);
        // A screen recreated while the camera was open reads the photo from the same file.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
            photo = (File) savedInstanceState.getSerializable("photo");
        }

        // Installing a VM policy built with no options replaces any earlier one, so no VM-level
        // StrictMode detection stays active for this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        imageView_logo_header = findViewById(R.id.img_logo_header);
        imageView_close = findViewById(R.id.img_left_header);
        textView_done = findViewById(R.id.tv_right_header);
        textView_header_title = findViewById(R.id.tv_center_header);

        imageView_admin_profile = findViewById(R.id.img_profile_ape);

        editText_fname = findViewById(R.id.et_fname_ape);
        editText_lname = findViewById(R.id.et_lname_ape);
        editText_phone = findViewById(R.id.tv_phone_ape);
        editText_email = findViewById(R.id.et_email_ape);

        textView_relationship = findViewById(R.id.tv_relationship_ape);
        imageView_relationship = findViewById(R.id.img_relationship_ape);
        imageView_password = findViewById(R.id.img_password_ape);
        textView_password = findViewById(R.id.tv_password_ape);
        textView_delete = findViewById(R.id.tv_delete_ape);

        spinnerCountryList = findViewById(R.id.spnr_country_list_ape);

        editTextZipCode = findViewById(R.id.et_zipcode_ape);

        // init must follow the findViewById calls because it configures the spinner, header views
        // and photo view those calls return.
        init();

        imageView_admin_profile.setOnClickListener(this);
        imageView_close.setOnClickListener(this);
        imageView_relationship.setOnClickListener(this);
        imageView_password.setOnClickListener(this);
        textView_relationship.setOnClickListener(this);
        textView_password.setOnClickListener(this);
        textView_done.setOnClickListener(this);
        textView_delete.setOnClickListener(this);

        // The presenter is assigned after init, but init only queues the fetch calls on the photo
        // view, and they run after onCreate returns, so presenter is set by then.
        presenter = new AdminProfileEditPresenterImpl(this);
        NetworkService networkService = new NetworkService();
        // The network service gets this activity injected before it is handed to the presenter
        // together with a storage service built on the same context.
        networkService.inject(this);
        presenter.inject(new StorageService(this), networkService);
    }

    /**
     * Builds the widgets that need no presenter: the country spinner, two custom dialogs, the
     * progress dialog and the header bar. It ends by queuing the first data load.
     */
    void init() {
        ArrayList<String> list = TargetCountry.getCountries();
        // The raw ArrayAdapter shows each country's display name.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner_layout_ape, list);
        spinnerCountryList.setAdapter(arrayAdapter);

        // The delete prompt reuses the force-upgrade dialog layout; its OK and cancel views send
        // clicks to onClick under tv_ok_fu and tv_cancel_fu.
        dialogDeleteConfirmation = new Dialog(this);
        dialogDeleteConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDeleteConfirmation.setContentView(R.layout.custom_dialog_force_upgrade);
        // Neither custom dialog can be cancelled by back or an outside tap, so each closes only
        // through its buttons and the presenter.
        dialogDeleteConfirmation.setCancelable(false);
        if (dialogDeleteConfirmation.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialogDeleteConfirmation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        customTextViewOK = dialogDeleteConfirmation.findViewById(R.id.tv_ok_fu);
        customTextViewTitle = dialogDeleteConfirmation.findViewById(R.id.tv_subtitle_fu);
        customTextViewCancel = dialogDeleteConfirmation.findViewById(R.id.tv_cancel_fu);

        customTextViewOK.setOnClickListener(this);
        customTextViewCancel.setOnClickListener(this);

        dialogNetworkError = new Dialog(this);
        dialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        dialogNetworkError.setCancelable(false);
        if (dialogNetworkError.getWindow() != null) {
            dialogNetworkError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Its only button is wired to onClick as tv_ok_ne, which asks the presenter to close the
        // dialog.
        CustomTextView customTextView = dialogNetworkError.findViewById(R.id.tv_ok_ne);

        customTextView.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        imageView_close.setImageResource(R.drawable.cga_close_gray);
        textView_done.setText("Done");
        textView_header_title.setText("Edit profile");

        imageView_close.setVisibility(View.VISIBLE);
        imageView_logo_header.setVisibility(View.GONE);

        textView_done.setVisibility(View.VISIBLE);
        textView_header_title.setVisibility(View.VISIBLE);


        //Get the dimensions of the View

        imageView_admin_profile.post(new Runnable() {
            @Override
            public void run() {
                adminProfileHeight = imageView_admin_profile.getMeasuredHeight();
                adminProfileWidth = imageView_admin_profile.getMeasuredWidth();
                Log.e("Dimensions", adminProfileHeight + " : " + adminProfileHeight);
                // Capping the view at its first measured size keeps later bitmaps from growing it.
                imageView_admin_profile.setMaxHeight(adminProfileHeight);
                imageView_admin_profile.setMaxWidth(adminProfileWidth);

                // Each fetch is answered through the matching display method below, for example
                // doFetchAdminName through displayAdminName.
                presenter.doFetchAdminProfilePictureAction();
                presenter.doFetchAdminName();
                presenter.doFetchAdminNumber();
                presenter.doFetchAdminEmail();
                presenter.doFetchAdminRelationship();
                presenter.doFetchAdminCountry();
                presenter.doFetchAdminZip();
            }
        });
    }

    @Override
    public void setStatusBarColour() {
        // The status bar colour API exists only from Lollipop, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(Color.WHITE, AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void displayAdminProfilePicture(String profilePictureUrl) {
        // Glide decodes the URL to a bitmap and shows the placeholder meanwhile; the overridden
        // setResource draws the result as a circular drawable instead of the plain bitmap.
        Glide.with(this).asBitmap().load(profilePictureUrl).placeholder(R.drawable.about_profile_picture).into(new BitmapImageViewTarget(imageView_admin_profile) {
            @Override
            protected void setResource(Bitmap resource) {
                // A null result leaves whatever the view already shows, normally the placeholder.
                if (resource == null) return;
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView_admin_profile.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public void displayAdminName(String firstName, String lastName) {
        editText_fname.setText(firstName);
        editText_lname.setText(lastName);

        // Setting text programmatically can leave a field focused, so focus is cleared from both
        // name fields after filling them.
        editText_fname.clearFocus();
        editText_lname.clearFocus();
    }

    @Override
    public void displayAdminNumber(String number) {
        editText_phone.setText(number);
    }

    @Override
    public void displayAdminEmail(String email) {
        editText_email.setText(email);
    }

    @Override
    public void displayAdminRelationship(String relation) {
        textView_relationship.setText(relation);
    }

    @Override
    public void checkCameraPermission() {
        // Both CAMERA and WRITE_EXTERNAL_STORAGE must already be held to launch directly; from
        // Android 10 storage is no longer granted, nor needed. Otherwise both are requested under
        // CAMERA_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
            presenter.doLaunchCameraAction();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void checkStoragePermission() {
        // This checks storage only (not needed from Android 10); once granted, it goes straight to
        // the camera launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            presenter.doLaunchCameraAction();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void startCameraPreview() {
        // The camera app saves the full-size image to the EXTRA_OUTPUT location, so
        // onActivityResult decodes photo rather than reading a thumbnail from the returned intent.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture intent writes the full image to this URI. Its file is kept in a field because
        // onActivityResult reads the photo back from it. The authority must match a FileProvider
        // declared with that authority, or getUriForFile throws IllegalArgumentException.
        cameraImageUri = getOutputMediaFileUri(1);
        i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The capture result comes back in onActivityResult under RESULT_IMAGE_CLICK, which is 1.
        startActivityForResult(i, RESULT_IMAGE_CLICK);
    }

    @Override
    public void navigateToChildRelationshipSceen() {
        // The relationship picker is opened in admin mode; the chosen value comes back in
        // onActivityResult as result code 103 with a selectedRelation extra.
        Intent intent = new Intent(AdminProfileEditActivity.this, ChildAddRelationshipActivity.class);
        intent.putExtra("adminUpdate", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 2 is shared with the photo screen, so onActivityResult tells the two apart
        // by their extras, not by the code.
        startActivityForResult(intent, 2);
    }

    @Override
    public void navigateToForgotPassword() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        // Here the adminUpdate extra is the int 103, whereas the relationship screen receives a
        // boolean under the same key.
        intent.putExtra("adminUpdate", FORGOT_PASSWORD_REQUEST_CODE);
        startActivityForResult(intent, FORGOT_PASSWORD_REQUEST_CODE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToLandingScreen() {
        startActivity(new Intent(this, LandingActivity.class));
        // finishAffinity closes this activity and those below it in the task, so back cannot
        // return to the edit screen; the two screen methods below do the same.
        finishAffinity();
    }

    @Override
    public void showProgress() {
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
    public void navigateToWelcomeScreen() {
        startActivity(new Intent(this, StartupWizardActivity.class));
        finishAffinity();
    }

    @Override
    public void showNetworkErrorDialog() {
        dialogNetworkError.show();
    }

    @Override
    public void hideNetworkErrorDialog() {
        dialogNetworkError.dismiss();
    }

    /**
     * apply commits asynchronously; the in-memory preferences already return the new value to
     * isPermissionGranted straight away.
     */
    public void saveUserDecision(Context context, boolean granted) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, granted);
        editor.apply();
    }

    public boolean isPermissionGranted(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so the disclaimer is shown on the first visit and again after any
        // refusal, since a stored false reads the same as no answer.
        return prefs.getBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, false);
    }

    /**
     * Agreeing stores true and opens the photo screen at once; disagreeing stores false and opens
     * nothing.
     */
    public void showPermissionModal(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.manage_storage_permission_disclaimer)
                .setPositiveButton(R.string.manage_storage_permission_disclaimer_agree, (dialog, which) -> {
                    //Save 'true' to the user's shared preferences to indicate their acceptance
                    saveUserDecision(context, true);
                    Intent intent = new Intent(this, ChildPhotoActivity.class);
                    intent.putExtra("sourceType", "adminEdit");
                    startActivityForResult(intent, 2);
                })
                .setNegativeButton(R.string.manage_storage_permission_disclaimer_disagree, (dialog, which) -> {
                    //Save 'false' to the user's shared preferences to indicate their refusal
                    saveUserDecision(context, false);
                })
                .setCancelable(false) // Prevents the modal from being dismissed by tapping outside
                .show();
    }

    @Override
    public void navigateToChildPhoto() {
        // With true stored, the photo screen opens directly and the disclaimer is skipped; it then
        // opens with request code 2 and sourceType "adminEdit".
        if (!isPermissionGranted(this)) {
            // Permission has not been granted yet, show the modal
            showPermissionModal(this);
        } else {
            Intent intent = new Intent(this, ChildPhotoActivity.class);
            intent.putExtra("sourceType", "adminEdit");
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void displayAdminZip(String zipCode) {
        editTextZipCode.setText(zipCode);
    }

    @Override
    public void displayAdminCountry(int position) {
        // The position indexes the list from TargetCountry.getCountries that init gave the
        // spinner, so both must use the same order.
        spinnerCountryList.setSelection(position);
    }

    @Override
    public void showDeleteAccountConfirmationPopup() {
        // The subtitle is set each time because the shared force-upgrade layout has its own text.
        customTextViewTitle.setText(getString(R.string.ape_confirm_delete));
        dialogDeleteConfirmation.show();
    }

    @Override
    public void hideDeleteAccountConfirmationPopup() {
        dialogDeleteConfirmation.dismiss();
    }

    @Override
    public void navigateToLoginScreen() {
        startActivity(new Intent(this, LoginActivity.class));
        finishAffinity();
    }

    private Uri getOutputMediaFileUri(int type) {
        // The assignment inside the call stores the file in photo, so the URI given to the camera
        // and the file read back later are the same.
        return FileProvider.getUriForFile(this, "com.renriren.mobile.app.android.provider", photo = getOutputMediaFile(type));
    }

    /**
     * Builds a path in the Pictures folder of external storage and creates the folder if needed.
     * Type 1 yields "<current millis>.jpg"; any other type, or a folder that cannot be made,
     * returns null.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("Item Attachment", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }
        if (type == 1) {
            String timeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
            return new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");
        } else {
            return null;
        }
    }

    /**
     * Maps each clicked view id to one presenter action. The relationship and password text views
     * also send clicks here, but their ids match no case, so they reach default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_header: {
                presenter.doCloseAction();
                break;
            }
            case R.id.tv_right_header: {
                // UPDATED_PROFILE_PICTURE is still an empty string unless a new photo was picked
                // or taken on this screen. Only the zip code is trimmed. The country is sent as
                // the selected country's display name.
                presenter.doUpdateAdminDetailAction(UPDATED_PROFILE_PICTURE, editText_fname.getText().toString()
                        , editText_lname.getText().toString(), textView_relationship.getText().toString(),
                        editText_email.getText().toString(), editText_phone.getText().toString(), spinnerCountryList.getSelectedItem().toString(),
                        editTextZipCode.getText().toString().trim());
                break;
            }
            case R.id.img_password_ape: {
                presenter.doForgotPasswordAction();
                break;
            }
            // Tapping the photo lets the presenter choose between the camera permission chain and
            // navigateToChildPhoto.
            case R.id.img_profile_ape: {
                presenter.doAccessCameraAndGalleryAction();
                break;
            }
            case R.id.img_relationship_ape: {
                presenter.doListRelationshipsAction();
                break;
            }
            // Dialog buttons share this listener, so dialog ids are handled next to the screen's
            // own views.
            case R.id.tv_ok_ne: {
                presenter.doNetworkDialogCloseAction();
                break;
            }
            case R.id.tv_delete_ape: {
                presenter.doDeleteAccountAction();
                break;
            }
            case R.id.tv_ok_fu: {
                presenter.doConfirmedDeleteAccountAction();
                break;
            }
            case R.id.tv_cancel_fu: {
                presenter.doCancelDeleteAccountAction();
                break;
            }

            default:
                break;
        }
    }


    /**
     * Handles the camera capture and password results when RESULT_OK, reads a photo path for
     * request code 2 otherwise, and then separately checks for a relationship result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_IMAGE_CLICK) {
                // cameraImageUri and photo survive recreation through onSaveInstanceState and the
                // restore in onCreate, so they still point at the capture file here.
                Log.e("Image Name", cameraImageUri.getEncodedPath());

                // Decodes the full file and rotates it to match its EXIF orientation before it is
                // shown or encoded.
                Bitmap bitmap = imageOrientationValidator(BitmapFactory.decodeFile(photo.getPath()),
                        photo.getPath());

                // The plain bitmap shows at once; the Glide load below then replaces it with a
                // circular version built from the same pixels.
                imageView_admin_profile.setImageBitmap(bitmap);
                // Only this string, not the file path, reaches the presenter when Done is tapped.
                String ENCODED_IMAGE = "data:image/jpeg;base64," + encodeImage(bitmap);
                Log.e("Encoded Image", ENCODED_IMAGE);
                UPDATED_PROFILE_PICTURE = ENCODED_IMAGE;

                Glide.with(this).asBitmap().load(bitmapToByte(bitmap)).placeholder(R.drawable.about_profile_picture).circleCrop().into(new BitmapImageViewTarget(imageView_admin_profile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource != null) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView_admin_profile.setImageDrawable(circularBitmapDrawable);
                        }
                    }
                });


            } else if (requestCode == FORGOT_PASSWORD_REQUEST_CODE) {
                // The password screen's message, under the "result" extra, is shown as a toast.
                if (data != null) {
                    Toast.makeText(this, data.getStringExtra("result"), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 2) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("filePath")) {
                    String filePath = data.getExtras().getString("filePath");
                    Log.e("Image file path", filePath);

                    if (!TextUtils.isEmpty(filePath)) {
                        // From here the gallery path follows the same steps as a camera capture:
                        // rotate, show, encode into UPDATED_PROFILE_PICTURE, then redraw as a
                        // circle.
                        Bitmap bitmap = imageOrientationValidator(BitmapFactory.decodeFile(filePath), filePath);

                        imageView_admin_profile.setImageBitmap(bitmap);
                        String ENCODED_IMAGE = "data:image/jpeg;base64," + encodeImage(bitmap);
                        Log.e("Encoded Image", ENCODED_IMAGE);
                        UPDATED_PROFILE_PICTURE = ENCODED_IMAGE;

                        Glide.with(this)
                                .asBitmap()
                                .load(bitmapToByte(bitmap))
                                .placeholder(R.drawable.aap_default_profile)
                                .circleCrop()
                                .into(new BitmapImageViewTarget(imageView_admin_profile) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        if (resource != null) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            imageView_admin_profile.setImageDrawable(circularBitmapDrawable);
                                        }
                                    }
                                });
                    }
                }

            }
        }

        // This tests the result code, not the request code: the relationship screen returns 103
        // with selectedRelation. Password screen results arrive as RESULT_OK under request 103, so
        // they never match.
        if (resultCode == 103) {
            if (data != null) {
                String SelectedRelation = data.getStringExtra("selectedRelation");
                textView_relationship.setText(SelectedRelation);
            }
        }
    }

    /**
     * Full-size JPEG at quality 100, used only to feed Glide; encodeImage resizes before
     * compressing.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Resizes with ImageEffects.resizeBitmap, compresses to JPEG at quality 100 and
     * base64-encodes. Base64.DEFAULT wraps the output with line breaks every 76 characters.
     */
    private String encodeImage(Bitmap bm) {
        Bitmap bitmap = ImageEffects.resizeBitmap(bm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Only grantResults[0] is checked, which is CAMERA given the order of the request. If
            // it is granted, the flow goes on to the storage check. A denial ends the flow.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.doVerifyStoragePermissionAction();
            }

        } else if (requestCode == STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.doLaunchCameraAction();
            }

        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending capture's URI and file so a recreated activity can still read the
        // photo in onActivityResult.
        outState.putParcelable("cameraImageUri", cameraImageUri);
        outState.putSerializable("photo", photo);
    }

    /**
     * Rotates only bitmaps wider than tall, by the angle the EXIF tag names, for example a
     * 4000x3000 image tagged ROTATE_90 becomes 3000x4000. Portrait and square bitmaps, and other
     * tags, return unchanged.
     */
    private Bitmap imageOrientationValidator(Bitmap bitmap, String path) {

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("Orientation", orientation + " : " + Build.MANUFACTURER + " ; " + bitmap.getHeight());


            // Upright images are left as they are, so a 3000x4000 bitmap tagged ROTATE_90 is not
            // turned.
            if (bitmap.getHeight() < bitmap.getWidth()) {
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = TransformationUtils.rotateImage(bitmap, 90);

                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = TransformationUtils.rotateImage(bitmap, 180);

                        break;
                    // A landscape image with an undefined orientation tag is rotated by 90
                    // degrees, the same as ROTATE_90.
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        bitmap = TransformationUtils.rotateImage(bitmap, 90);

                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = TransformationUtils.rotateImage(bitmap, 270);

                        break;

                    default:
                        break;

                }
            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, the decoded bitmap is returned without rotation.
            e.printStackTrace();
        }

        return bitmap;

    }
}
