/*
 * Android screen for editing a child's first and last name, birthday, gender and profile picture.
 * It acts as the view for a presenter: clicks go to ChildEditInfoPresenter, and the presenter
 * calls back into the display, enable/disable, permission and navigation methods here. The Child
 * object, taken from the launching intent or from saved state, is the shared state: gender
 * buttons, the date picker and both picture handlers write into it, and Done hands it to the
 * presenter with the typed names. A new picture comes from the camera after a camera-then-storage
 * permission chain, or from ChildPhotoActivity after a stored one-time disclosure, and is rotated
 * by EXIF, encoded as a base64 JPEG data URI and drawn as a circle. The first display call is
 * posted from init and runs after onCreate returns, so by then the presenter exists and has its
 * services.
 */
package com.renriren.mobile.app.core.ui.child.editInfo;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements ChildEditInfoView so the presenter can drive the widgets, and takes every click
 * through the single onClick switch below.
 */
public class ChildEditInfoActivity extends BaseActivity implements ChildEditInfoView, View.OnClickListener {

    private ImageView imageViewLogo,imageViewProfilePicture;
    private ImageView imageViewBack;
    private TextView textViewHeader,textViewDone;
    private EditText editTextFirstName,editTextLastName;
    private TextView textViewBirthday,textViewMale,textViewFemale,textViewOther;
    /**
     * Created near the end of onCreate; init's posted runnable still reaches it because that
     * runnable only runs after onCreate has returned.
     */
    private ChildEditInfoPresenter presenter;

    //for uploading new profile picture via camera
    private static int RESULT_IMAGE_CLICK = 1;
    /**
     * File URI the camera app writes into; onActivityResult reads the photo back from this path,
     * and it is saved across recreation.
     */
    private Uri cameraImageUri;
    /**
     * Matched against the request code in onRequestPermissionsResult to continue the camera chain.
     */
    private int CAMERA_REQUEST_CODE = 101;
    private int STORAGE_REQUEST_CODE = 102;
    /**
     * Starts empty and is set to the same data URI written to child.profilePicture each time a new
     * picture is taken or chosen.
     */
    private String UPDATED_PROFILE_PICTURE = "";

    //network issue dialog
    private Dialog dialogNetworkError;

    private ProgressDialog progressDialog;

    /**
     * Model under edit; init starts it as an empty Child, the intent extra replaces it, and saved
     * state may replace it again in onCreate.
     */
    private Child child;

    /**
     * Preference file and key that remember the answer given in the storage disclosure modal shown
     * before ChildPhotoActivity.
     */
    private static final String PREFS_NAME = "MyAppPreferences";
    private static final String MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY = "permission_granted";

    //image file path to be uploaded
    private String filePath="";

    /**
     * Both stay zero until init's posted runnable measures the picture view.
     */
    private int height,width;//used for the maximum height and maximum width of profile picture



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_edit_info);

        //empty VM policy so that file:// URIs can be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        imageViewLogo= findViewById(R.id.img_logo_header);
        imageViewBack= findViewById(R.id.img_left_header);
        textViewHeader= findViewById(R.id.tv_center_header);
        textViewDone= findViewById(R.id.tv_right_header);
        imageViewProfilePicture= findViewById(R.id.img_profile_cei);
        editTextFirstName= findViewById(R.id.et_fname_cei);
        editTextLastName= findViewById(R.id.et_lname_cei);
        textViewBirthday= findViewById(R.id.tv_dob_cei);
        textViewMale= findViewById(R.id.tv_male_cei);
        textViewFemale= findViewById(R.id.tv_female_cei);
        textViewOther= findViewById(R.id.tv_other_cei);

        //initialize values
        init();

        // A screen recreated while the camera was open reads the photo from the same file and
        // keeps the edits made so far.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
            // Restoring after init still takes effect, because the posted runnable reads the child
            // field only when it runs, so the restored child is the one displayed.
            child = (Child) savedInstanceState.getSerializable("child");
        }

        //add click listener
        textViewMale.setOnClickListener(this);
        textViewFemale.setOnClickListener(this);
        textViewOther.setOnClickListener(this);
        textViewBirthday.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        textViewDone.setOnClickListener(this);
        imageViewProfilePicture.setOnClickListener(this);

        //initiate presenter
        presenter = new ChildEditInfoPresenterImpl(this);
        // The network service gets this activity injected first, then both services go to the
        // presenter in one call.
        NetworkService service = new NetworkService();
        service.inject(this);
        presenter.inject(new StorageService(ChildEditInfoActivity.this), service);
    }

    /**
     * Sets up the header, both dialogs and the child, then defers the first display until the
     * picture view has a measured size.
     */
    private void init()
    {
        // An empty Child keeps the gender, birthday and picture writes from hitting null when no
        // bundle is passed.
        child=new Child();

        //hide or set visibility of some widget
        imageViewLogo.setVisibility(View.GONE);
        imageViewBack.setVisibility(View.VISIBLE);
        textViewHeader.setVisibility(View.VISIBLE);
        textViewDone.setVisibility(View.VISIBLE);

        //set properties of some widget
        imageViewBack.setImageResource(R.drawable.cga_close_gray);
        textViewHeader.setText(getString(R.string.cei_header_text));
        textViewDone.setText(getString(R.string.cei_done));

        //initialize dialog
        dialogNetworkError = new Dialog(this);
        dialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        dialogNetworkError.setCancelable(false);
        if (dialogNetworkError.getWindow() != null)
            dialogNetworkError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CustomTextView textViewOK = dialogNetworkError.findViewById(R.id.tv_ok_ne);
        textViewOK.setOnClickListener(this);

        //will be use as page loader
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        //get passed data from ChildEditProfileActivity
        Bundle extras=getIntent().getExtras();
        if (extras!=null && extras.containsKey("ChildEditProfileActivityBundle"))
        {
            // The child sits in a nested bundle: the outer extra 'ChildEditProfileActivityBundle'
            // holds it under 'ChildEditProfileActivity'.
            Bundle bundle = getIntent().getExtras().getBundle("ChildEditProfileActivityBundle");
            child=(Child) bundle.getSerializable("ChildEditProfileActivity");
            if (child!=null) {
                Log.e("ChildEditInfoActivity", ";" + child.firstName);
            }
        }

        //to get image maximum height and width
        imageViewProfilePicture.post(new Runnable() {
            @Override
            public void run() {
                // Measured size exists only after layout, which is why this runs in a posted
                // runnable; using it as max height and width keeps later bitmaps from growing the
                // view.
                height=imageViewProfilePicture.getMeasuredHeight();
                width=imageViewProfilePicture.getMeasuredWidth();
                imageViewProfilePicture.setMaxHeight(height);
                imageViewProfilePicture.setMaxWidth(width);
                Log.e("Height and Width",height+" : "+width);

                // execute when view is rendered
                //load presenter
                presenter.doShowChildInfoAction(child);
            }
        });


    }

    @Override
    public void setStatusBarColour() {
        // setStatusBarColor exists only from Lollipop, so older versions keep their default status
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
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void displayChildName(String firstName, String lastName) {
        editTextFirstName.setText(firstName.trim());
        // Swaps the literal 'user' in the trimmed header for the first name, so a header reading
        // 'About user' with first name 'Ana' becomes 'About Ana'; a second call finds no 'user'
        // left and leaves the header as it is.
        textViewHeader.setText(textViewHeader.getText().toString().trim().replace("user",firstName));
        editTextLastName.setText(lastName.trim());
    }

    @Override
    public void diplayChildProfilePicture(String profilePicture) {
        //display profile picture
        Glide.with(this)
                .asBitmap()
                .load(profilePicture) // or URI/path
                .centerCrop()
                .placeholder(R.drawable.cep_dp_default)
                .into(new BitmapImageViewTarget(imageViewProfilePicture) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null result leaves the placeholder in place.
                        if (resource==null) return;
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageViewProfilePicture.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void displayChildBirthday(String birthDate) {
        textViewBirthday.setText(birthDate);
    }

    @Override
    public void displayChildGender(String gender) {
        // Routed through the presenter so a loaded gender takes the same path as a click and the
        // presenter picks which enable and disable calls to make.
        presenter.doGenderUpdateAction(gender);
    }

    @Override
    public void enableMale() {
        textViewMale.setTextColor(ContextCompat.getColor(this,R.color.colorWhite));
        textViewMale.setBackgroundResource(R.drawable.cn_male_blue);
        // Only the enable methods write child.gender; the disable methods change looks only, so
        // the stored gender is whichever was enabled last.
        child.gender="Male";
    }

    @Override
    public void enableFemale() {
        textViewFemale.setTextColor(ContextCompat.getColor(this,R.color.colorWhite));
        textViewFemale.setBackgroundResource(R.drawable.cn_female_blue);
        child.gender="Female";
    }

    @Override
    public void enableOther() {
        textViewOther.setTextColor(ContextCompat.getColor(this,R.color.colorWhite));
        textViewOther.setBackgroundResource(R.drawable.cn_others_blue);
        child.gender="Other";
    }

    /**
     * Restores the grey look; the disable methods leave child.gender untouched.
     */
    @Override
    public void disableMale() {
        textViewMale.setTextColor(ContextCompat.getColor(this,R.color.colorGrayText));
        textViewMale.setBackgroundResource(R.drawable.cn_male_gray);
    }

    @Override
    public void disableFemale() {
        textViewFemale.setTextColor(ContextCompat.getColor(this,R.color.colorGrayText));
        textViewFemale.setBackgroundResource(R.drawable.cn_female_gray);
    }

    @Override
    public void disableOther() {
        textViewOther.setTextColor(ContextCompat.getColor(this,R.color.colorGrayText));
        textViewOther.setBackgroundResource(R.drawable.cn_others_gray);
    }

    @Override
    public void showCalendar() {
        //prepare date picker
        final Calendar myCalendar = Calendar.getInstance();
        // The picker opens on today's date, and the chosen date is stored as MM/dd/yyyy in the
        // default locale.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

        DatePickerDialog datePicker = new DatePickerDialog(ChildEditInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Month is zero-based in both DatePicker and Calendar, so picking March 5 of 2020
                // calls set(2020, 2, 5) and formats to '03/05/2020'.
                newDate.set(year, monthOfYear, dayOfMonth);
                // The same formatted string goes both into the child, for Done, and to the
                // presenter, for display.
                child.birthDate=dateFormatter.format(newDate.getTime());
                presenter.doSetBirthday(dateFormatter.format(newDate.getTime()));
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current moment so a future birthday can't be chosen.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePicker.show();
    }

    /**
     * First link of the camera chain: camera permission, then the storage check via the presenter,
     * then the camera launch.
     */
    @Override
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            //If the user has already allowed the permission, then go on to the storage permission check.
            presenter.doVerifyStoragePermission();
        } else {
            //   Requesting the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void checkStoragePermission() {
        // From Android 10 the storage permission is no longer granted, nor needed for the picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //If the user has already allowed the permission, then start the camera.
            presenter.doLaunchCameraAction();
        } else {
            //   Requesting the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void startCameraPreview() {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI is kept in a field because onActivityResult reads the photo from this file
        // rather than from the result intent.
        cameraImageUri = getOutputMediaFileUri(1); // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri); // set the image file name
        // start the image capture Intent
        startActivityForResult(intent, RESULT_IMAGE_CLICK);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * One switch serves every listener registered in onCreate and init, including the network
     * dialog's OK button, and each case forwards to the presenter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.img_left_header:
                presenter.doCloseAction();
                break;
            case R.id.img_profile_cei:
                presenter.doAccessCameraAndGalleryAction();
                break;
            case R.id.tv_male_cei:
                presenter.doGenderUpdateAction("Male");
                break;
            case R.id.tv_female_cei:
                presenter.doGenderUpdateAction("Female");
                break;
            case R.id.tv_other_cei:
                presenter.doGenderUpdateAction("Other");
                break;
            case R.id.tv_dob_cei:
                presenter.doCalendarClickedAction();
                break;
            case R.id.tv_ok_ne:
                presenter.doNetworkDialogCloseAction();
                break;
            case R.id.tv_right_header:
                // Names are passed as typed, untrimmed, together with the child that already holds
                // gender, birthday and any new picture.
                presenter.doOnDoneAction(editTextFirstName.getText().toString(),editTextLastName.getText().toString(),child);
                break;
        }
    }

    //create file
    private Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    //create file
    private static File getOutputMediaFile(int type){
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);

        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                Log.e("Item Attachment", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }

        File mediaFile;
        if(type == 1){
            String timeStamp =String.valueOf(Calendar.getInstance().getTimeInMillis());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");
        }  else {
            return null;
        }

        return mediaFile;
    }

    //receive result from camera or from the child photo screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== RESULT_OK)
        {
            if (requestCode == RESULT_IMAGE_CLICK)
            {
                //log the captured image path
                Log.e("Image Name",cameraImageUri.getEncodedPath());

                Bitmap bitmap;
                //sets the selected image to imageview
                bitmap= imageOrientationValidator(BitmapFactory.decodeFile(cameraImageUri.getPath()),cameraImageUri.getEncodedPath());
                imageViewProfilePicture.setImageBitmap(bitmap);

                //encode to base64 string
                String encodedBitmap = "data:image/jpeg;base64,"+encodeImage(bitmap);

                Log.e("Encoded Image", encodedBitmap);

                //update profile picture string
                UPDATED_PROFILE_PICTURE=encodedBitmap;

                //the updated image to child model
                child.profilePicture=encodedBitmap;

                //display image using glide
                Glide.with(this)
                        .asBitmap()
                        .load(bitmapToByte(bitmap)) // or URI/path
                        .centerCrop()
                        .placeholder(R.drawable.about_profile_picture)
                        .into(new BitmapImageViewTarget(imageViewProfilePicture) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                if (resource==null) return;
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageViewProfilePicture.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        }else if (requestCode==2)
        {
            // Needs a non-empty 'filePath' extra; without one the current picture stays.
            if (data!=null && data.getExtras()!=null && data.getExtras().containsKey("filePath")) {
                Log.e("Image file path",data.getExtras().getString("filePath"));
                filePath = data.getExtras().getString("filePath");
                if (TextUtils.isEmpty(filePath))
                    return;

                //display image in imageview
                Bitmap bitmap;
                //sets the selected image to imageview
                bitmap= imageOrientationValidator(BitmapFactory.decodeFile(filePath),filePath);
                imageViewProfilePicture.setImageBitmap(bitmap);

                //encode to base64 string
                String encodedBitmap = "data:image/jpeg;base64,"+encodeImage(bitmap);

                Log.e("Encoded Image", encodedBitmap);

                //update profile picture string
                UPDATED_PROFILE_PICTURE=encodedBitmap;

                //the updated image to child model
                child.profilePicture=encodedBitmap;

                //display image using glide
                Glide.with(this)
                        .asBitmap()
                        .load(bitmapToByte(bitmap)) // or URI/path
                        .centerCrop()
                        .placeholder(R.drawable.aap_default_profile)
                        .into(new BitmapImageViewTarget(imageViewProfilePicture) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                if (resource==null) return;
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageViewProfilePicture.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        }


    }

    //convert bitmap to byte array
    private  byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    //encode image taken from phone
    private String encodeImage(Bitmap bm)
    {
        bm= ImageEffects.resizeBitmap(bm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    //validate camera and storage permission , Granted and Deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial ends the chain and nothing is asked again. On a grant, the chain continues
        // from camera to storage to launching the camera, in that order.
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Each request asks for a single permission, so only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                //go on to the storage permission check
                presenter.doVerifyStoragePermission();
            }
        }


        if (requestCode == STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                //start the camera
                presenter.doLaunchCameraAction();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so the camera result can still locate its file after recreation.
        outState.putParcelable("cameraImageUri", cameraImageUri);
        // The typed names go with the child, since the restored child is shown again.
        child.firstName = editTextFirstName.getText().toString();
        child.lastName = editTextLastName.getText().toString();
        // Written back before saving so the restored child carries the names typed so far; Child
        // must be Serializable for this put and the matching get in onCreate.
        outState.putSerializable("child", child);
    }

    //check image orientation
    private Bitmap imageOrientationValidator(Bitmap bitmap, String path) {
        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Log.e("Orientation", orientation+" : "+ Build.MANUFACTURER);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    if (bitmap.getHeight()<bitmap.getWidth())
                    {
                        bitmap = TransformationUtils.rotateImage(bitmap, 90);
                    }
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    if (bitmap.getHeight()<bitmap.getWidth())
                    {
                        bitmap = TransformationUtils.rotateImage(bitmap, 180);
                    }
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    if (bitmap.getHeight()<bitmap.getWidth())
                    {
                        bitmap = TransformationUtils.rotateImage(bitmap, 270);
                    }
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    if (bitmap.getHeight()<bitmap.getWidth())
                    {
                        bitmap = TransformationUtils.rotateImage(bitmap, 90);
                    }
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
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
    public void navigateToChildPhoto() {
        if (!isPermissionGranted(this)) {
            showPermissionModal(this);
        } else {
            Intent intent = new Intent(this, ChildPhotoActivity.class);
            intent.putExtra("sourceType", "childEdit");
            startActivityForResult(intent, 2);
        }
    }

    /**
     * apply writes to disk in the background but updates the in-memory value at once, so
     * isPermissionGranted sees the new answer immediately.
     */
    public void saveUserDecision(Context context, boolean granted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, granted);
        editor.apply();
    }

    /**
     * Defaults to false, so a user who never answered counts as not having agreed.
     */
    public boolean isPermissionGranted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, false);
    }

    /**
     * The modal can't be dismissed without a choice: agreeing stores true and opens
     * ChildPhotoActivity with the same extra and request code as navigateToChildPhoto, while
     * declining stores false, so the modal appears again on the next tap.
     */
    public void showPermissionModal(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.manage_storage_permission_disclaimer);

        builder.setPositiveButton(R.string.manage_storage_permission_disclaimer_agree, (dialog, which) -> {
            saveUserDecision(context, true);

            Intent intent = new Intent(this, ChildPhotoActivity.class);
            intent.putExtra("sourceType", "childEdit");
            startActivityForResult(intent, 2);
        });

        builder.setNegativeButton(R.string.manage_storage_permission_disclaimer_disagree, (dialog, which) -> {
            saveUserDecision(context, false);
        });

        builder.setCancelable(false);
        builder.show();
    }
}
