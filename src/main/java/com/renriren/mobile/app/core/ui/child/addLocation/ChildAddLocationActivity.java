/*
 * Screen where the user describes where a child's medication is kept and attaches an optional
 * photo of that place, acting as the view for ChildAddLocationPresenter. Clicks and text edits are
 * forwarded to the presenter, which calls back into the view methods here to toggle the Next
 * styling, restore saved data, show the purple hint bubble and navigate. A chosen or restored
 * photo is kept in encodedMedicationLocationPhoto as a JPEG data URI, which is what doNextAction
 * and the activity result carry onward. The child arrives in one of two intent bundles, and only
 * the edit-profile one marks the flow as an update.
 */
package com.renriren.mobile.app.core.ui.child.addLocation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.emergencyContacts.ChildEmergencyContactsActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.utils.ImageEffects;
import com.renriren.mobile.app.services.StorageService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ChildAddLocationActivity extends BaseActivity implements ChildAddLocationView, View.OnClickListener, TextWatcher {

    /**
     * Preferences file and key that store the user's answer to the in-app storage disclaimer
     * dialog; the stored flag is read instead of asking the system for a permission.
     */
    private static final String PREFS_NAME = "MyAppPreferences";
    private static final String MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY = "permission_granted";
    private ChildAddLocationPresenter presenter;
    private ImageView imageView_back_header;
    private ImageView imageView_logo_header;
    private TextView textView_title;
    private Button button_next;
    private EditText editText_location;
    private ImageView imageViewCamergaGallery;
    private LinearLayout linearLayoutBubble;
    private TextView textViewGotIt;
    private TextView textViewAlert;
    /**
     * Last file path returned by ChildPhotoActivity, empty until a photo has been picked.
     */
    private String filePath = "";
    /**
     * Starts empty, so doNextAction and the activity result get an empty string when no photo was
     * picked or restored; otherwise holds the "data:image/jpeg;base64," prefix followed by the
     * encoded bytes.
     */
    private String encodedMedicationLocationPhoto = "";
    /**
     * Measured size of the photo view, zero until the posted runnable in init runs;
     * displayLocationData uses it as the Glide override size.
     */
    private int height;
    private int width;
    /**
     * Stays null when neither expected bundle key is present, and is then passed to doNextAction
     * as null.
     */
    private Child child;
    /**
     * Set only on the edit-profile entry path and forwarded to doNextAction so the presenter can
     * tell an edit from a new child.
     */
    private boolean isChildUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_add_location);
        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title = findViewById(R.id.tv_title_caml);
        button_next = findViewById(R.id.btn_next_caml);
        editText_location = findViewById(R.id.et_location_caml);
        imageViewCamergaGallery = findViewById(R.id.img_cg_cal);
        linearLayoutBubble = findViewById(R.id.ll_bubble_cal);
        textViewGotIt = findViewById(R.id.tv_gi_cal);
        textViewAlert = findViewById(R.id.tv_alert_cal);
        button_next.setOnClickListener(this);
        imageViewCamergaGallery.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);
        editText_location.addTextChangedListener(this);
        textViewGotIt.setOnClickListener(this);
        // The storage service must be injected before init and the popup check, since both may
        // reach the presenter.
        presenter = new ChildAddLocationPresenterImpl(this);
        presenter.inject(new StorageService(this));
        init();
        // Runs before the posted runnable in init, so the bubble state is settled before the
        // intent bundle is read.
        presenter.doVerifyPurplePopupState();
    }


    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_back_header.setVisibility(View.VISIBLE);
        imageView_back_header.setImageResource(R.drawable.cga_close_gray);

        // Posting defers the work until after the first layout pass, when the measured size is no
        // longer zero; the intent is read in the same runnable so restoreLocationDataAction sees
        // the final width and height.
        imageViewCamergaGallery.post(new Runnable() {
            @Override
            public void run() {
                height = imageViewCamergaGallery.getMeasuredHeight();
                width = imageViewCamergaGallery.getMeasuredWidth();
                // Pinning min and max to the measured size stops a later bitmap from resizing the
                // view.
                imageViewCamergaGallery.setMaxHeight(height);
                imageViewCamergaGallery.setMaxWidth(width);
                imageViewCamergaGallery.setMinimumHeight(height);
                imageViewCamergaGallery.setMinimumWidth(width);
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // Two entry points carry the child under different outer and inner keys; both
                    // give the same hint and restore behaviour, but only the second sets
                    // isChildUpdate.
                    if (bundle.containsKey("ChildAddMedicationLocationActivityBundle")) {
                        Bundle bundleP = bundle.getBundle("ChildAddMedicationLocationActivityBundle");
                        child = (Child) bundleP.getSerializable("ChildAddMedicationLocation");
                        if (child != null) {
                            Log.e("ChildComplete", ";" + child.firstName);
                            // String.replace swaps every literal "user" in the resource text, so a
                            // heading containing "user" twice gets the first name twice.
                            editText_location.setHint(getString(R.string.caml_sub_heading).replace("user", child.firstName));
                            // Saved location data is restored only when there is non-empty text,
                            // and the photo alert text changes only in that case.
                            if (child.medication_location_text != null && child.medication_location_text.length() > 0) {
                                presenter.restoreLocationDataAction(child.medication_location_text);
                                textViewAlert.setText(getString(R.string.caml_include_photo).replace("user", child.firstName));
                            }
                        }

                    } else if (bundle.containsKey("ChildEditProfileActivityBundle")) {
                        Bundle bundleP = bundle.getBundle("ChildEditProfileActivityBundle");
                        child = (Child) bundleP.getSerializable("ChildEditProfileActivity");
                        if (child != null) {
                            isChildUpdate = true;
                            Log.e("ChildComplete", ";" + child.firstName);
                            editText_location.setHint(getString(R.string.caml_sub_heading).replace("user", child.firstName));
                            if (child.medication_location_text != null && child.medication_location_text.length() > 0) {
                                presenter.restoreLocationDataAction(child.medication_location_text);
                                textViewAlert.setText(getString(R.string.caml_include_photo).replace("user", child.firstName));
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.btn_next_caml:
                // Sends the current text, the encoded photo (possibly empty), the child and the
                // update flag; the presenter decides what happens next.
                presenter.doNextAction(editText_location.getText().toString(), encodedMedicationLocationPhoto, child, isChildUpdate);
                break;
            case R.id.tv_gi_cal:
                presenter.doSetPurplePopupState(true);
                break;
            case R.id.img_left_header:
                presenter.doBackAction();
                break;
            case R.id.img_cg_cal:
                presenter.doCameraGalleryAction();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every change, including the setText calls made by displayLocationData, so
        // restored text also reaches the presenter.
        presenter.doTextUpdateAction(s.toString());
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableNext() {
        // Changes only colours and the arrow icon; the button is never disabled, so taps still
        // reach doNextAction in either state.
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cgi_next_white, 0);
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    @Override
    public void disableNext() {
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayButton));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_next_gray, 0);
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorGrayText));
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void navigateToMedicationLocation(String data) {
        Log.e("data", data);
        Intent intent = new Intent();
        intent.putExtra("newLocation", data);
        intent.putExtra("base64Data", encodedMedicationLocationPhoto);
        setResult(2, intent);
        finish();
    }

    @Override
    public void navigateToChildPhoto() {
        // Gated on the stored dialog answer, not on a system permission check; while the stored
        // flag is false, each tap shows the dialog again.
        if (isPermissionGranted(this) == false) {
            showPermissionModal(this);
        } else {
            Intent intent = new Intent(this, ChildPhotoActivity.class);
            intent.putExtra("sourceType", "medicationLocation");
            // Request code 2 is the value onActivityResult checks to pick up the returned file
            // path.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo request is handled; a result without extras or without "filePath" leaves
        // the current photo and encoding unchanged.
        if (requestCode == 2) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("filePath")) {
                    Log.e("Image file path", data.getExtras().getString("filePath"));
                    filePath = data.getExtras().getString("filePath");
                    if (!TextUtils.isEmpty(filePath)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        // The full-size decoded bitmap is rotated first, so the displayed image
                        // and the encoded data share the corrected orientation.
                        bitmap = imageOrientationValidator(bitmap, filePath);
                        imageViewCamergaGallery.setImageBitmap(bitmap);
                        // encodeImage resizes before compressing, so the stored string comes from
                        // a smaller copy than the bitmap shown.
                        String stringEncodedString = "data:image/jpeg;base64," + encodeImage(bitmap);
                        Log.e("Encoded Image", stringEncodedString);
                        encodedMedicationLocationPhoto = stringEncodedString;
                        // The plain bitmap set just above is replaced once Glide delivers the
                        // centre-cropped, circular version built from the full-size JPEG bytes.
                        Glide.with(this)
                                .asBitmap()
                                .load(bitmapToByte(bitmap))
                                .centerCrop()
                                .placeholder(R.drawable.aap_default_profile)
                                .into(new BitmapImageViewTarget(imageViewCamergaGallery) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        if (resource == null) {
                                            return;
                                        }
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        imageViewCamergaGallery.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Returns the same bitmap unchanged when it is already portrait or square, when the tag is
     * normal or missing (the default read is ORIENTATION_NORMAL), or when the EXIF data cannot be
     * read.
     */
    private Bitmap imageOrientationValidator(Bitmap bitmap, String path) {

        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            // Example: a 4000x3000 photo tagged ORIENTATION_ROTATE_90 passes the width check and
            // comes back as 3000x4000; the same tag on a 3000x4000 photo changes nothing.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Log.e("Orientation", orientation + " : " + Build.MANUFACTURER);

            // Only landscape bitmaps are rotated; an undefined orientation is treated as a 90 degree rotation
            if (bitmap.getHeight() < bitmap.getWidth()) {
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

                    case ExifInterface.ORIENTATION_UNDEFINED:
                        bitmap = TransformationUtils.rotateImage(bitmap, 90);
                        break;
                }
            }
        } catch (
                IOException e) {
            // On a read failure the decoded bitmap is returned as is, without rotation.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Compresses at quality 100 without resizing, giving Glide full-size JPEG bytes to crop for
     * display.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * The bitmap is resized by ImageEffects before compressing, so the string size depends on that
     * limit. Base64.DEFAULT wraps lines. Base64 turns every 3 bytes into 4
     * characters, so a 300 KB JPEG becomes about 400 KB of text.
     */
    private String encodeImage(Bitmap bitmap) {
        bitmap = ImageEffects.resizeBitmap(bitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Opens the emergency contacts screen with the child wrapped in a bundle; this screen is not
     * finished, so it stays on the back stack.
     */
    @Override
    public void navigateToEmergencyContacts(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildEmergencyContacts", child);
        Intent intent = new Intent(this, ChildEmergencyContactsActivity.class);
        intent.putExtra("ChildEmergencyContactsActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void displayLocationData(String text, byte[] newImage) {
        editText_location.setText(text);
        Glide.with(this).
                asBitmap()
                .load(newImage)
                .centerCrop()
                .override(width, height)
                .placeholder(R.drawable.caml_cam_gray)
                .into(new BitmapImageViewTarget(imageViewCamergaGallery) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null resource returns early, leaving encodedMedicationLocationPhoto at
                        // its previous value.
                        if (resource == null) {
                            return;
                        }
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageViewCamergaGallery.setImageDrawable(circularBitmapDrawable);
                        String stringEncodedString = "data:image/jpeg;base64," + encodeImage(resource);
                        Log.e("Encoded Image", stringEncodedString);
                        encodedMedicationLocationPhoto = stringEncodedString;
                    }
                });
    }

    @Override
    public void displayLocationData(String text, String photoUrl) {
        editText_location.setText(text);
        Glide.with(this).
                asBitmap()
                .load(photoUrl)
                .centerCrop()
                .override(width, height)
                .placeholder(R.drawable.caml_cam_gray)
                .into(new BitmapImageViewTarget(imageViewCamergaGallery) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource == null) {
                            return;
                        }
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageViewCamergaGallery.setImageDrawable(circularBitmapDrawable);
                        String stringEncodedString = "data:image/jpeg;base64," + encodeImage(resource);
                        Log.e("Encoded Image", stringEncodedString);
                        encodedMedicationLocationPhoto = stringEncodedString;
                    }
                });
    }

    /**
     * Stores the dialog answer with apply, which writes to disk asynchronously; a later read in
     * this process already sees the new value.
     */
    public void saveUserDecision(Context context, boolean granted) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, granted);
        editor.apply();
    }

    /**
     * Returns false until an answer has been saved, so the dialog appears on the first camera or
     * gallery tap.
     */
    public boolean isPermissionGranted(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, false);
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so one of the two
     * buttons must be chosen.
     */
    public void showPermissionModal(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.manage_storage_permission_disclaimer)
                .setPositiveButton(R.string.manage_storage_permission_disclaimer_agree, (dialog, which) -> {
                    saveUserDecision(context, true);
                    Intent intent = new Intent(this, ChildPhotoActivity.class);
                    intent.putExtra("sourceType", "medicationLocation");
                    startActivityForResult(intent, 2);
                })
                .setNegativeButton(R.string.manage_storage_permission_disclaimer_disagree, (dialog, which) -> {
                    saveUserDecision(context, false);
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void hidePurplePopup() {
        // Hides the hint bubble; tapping its "got it" text sends true to doSetPurplePopupState.
        linearLayoutBubble.setVisibility(View.GONE);
    }

    @Override
    public void showPurplePopup() {
        // Shows the hint bubble; which of the two methods is called depends on the state the
        // presenter checks in onCreate.
        linearLayoutBubble.setVisibility(View.VISIBLE);
    }
}
