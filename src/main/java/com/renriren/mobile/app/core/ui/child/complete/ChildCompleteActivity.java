/*
 * Shows the final step of adding a child, titled with the child's first name, and lets the user go
 * on to add a photo, leave, or log out. Clicks and back presses go to ChildCompletePresenter; the
 * ChildCompleteView methods below are what it calls back to show progress, messages, dialogs or a
 * new screen. The child comes from the launching intent or, failing that, from storage read
 * through the presenter. Each pause writes the child and process status 3 back through the
 * presenter, and the photo step is gated by an agree or disagree answer kept in shared
 * preferences.
 */
package com.renriren.mobile.app.core.ui.child.complete;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.landingEmergencyPlan.ChildLandingEmergencyActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.core.utils.CustomTextView;
import com.renriren.mobile.app.services.StorageService;

/**
 * Holds the child being completed in a field so the Next click, the storage modal and onPause all
 * work on the same object.
 */
public class ChildCompleteActivity extends BaseActivity implements ChildCompleteView, View.OnClickListener {


    private ImageView imageView_back_header, imageView_logo_header;
    private TextView textView_title;

    private ChildCompletePresenter presenter;
    private Child child;
    private ProgressDialog progressDialog;
    private Dialog dialogLogOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_complete);

        // Not cancelable, so the user cannot dismiss it while the presenter's work is still
        // running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title = findViewById(R.id.tv_title_ccom);
        Button button_next = findViewById(R.id.btn_next_ccom);

        button_next.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);

        // init() can read child data through the presenter, so the presenter is built and given
        // its StorageService before init() runs.
        presenter = new ChildCompletePresenterImpl(this);
        presenter.inject(new StorageService(this));

        init();
    }

    private void init() {

        // The header hides the logo and makes the back arrow invisible while keeping its space in
        // the layout.
        imageView_logo_header.setVisibility(View.GONE);
        imageView_back_header.setVisibility(View.INVISIBLE);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);

        // Built once and reused; showLogoutDialog and hideLogoutDialog only toggle its visibility,
        // and its yes and no views report through this activity's onClick.
        dialogLogOut = new Dialog(ChildCompleteActivity.this);
        dialogLogOut.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLogOut.setContentView(R.layout.custom_dialog_logout);
        dialogLogOut.setCancelable(false);

        if (dialogLogOut.getWindow() != null)
            dialogLogOut.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CustomTextView customTextView_yes = dialogLogOut.findViewById(R.id.tv_yes_logout);
        CustomTextView customTextView_no = dialogLogOut.findViewById(R.id.tv_no_logout);

        customTextView_yes.setOnClickListener(this);
        customTextView_no.setOnClickListener(this);

        if (getIntent().getExtras() != null && getIntent().getExtras().getBundle("ChildCompleteActivityBundle") != null) {
            Bundle bundle = getIntent().getExtras();
            Bundle extras = bundle.getBundle("ChildCompleteActivityBundle");
            child = (Child) extras.getSerializable("ChildComplete");
            if (child != null) {
                Log.e("ChildComplete", ";" + child.firstName);
                // String.replace swaps every occurrence of the word user in the heading for the
                // first name, not just the first one.
                textView_title.setText(getString(R.string.ccom_heading).replace("user", child.firstName));
            }
        }
        if (child == null) {// with no child from the intent, read the current child data from storage
            child = presenter.doReadChildData();
            if (child != null) {
                Log.e("ChildComplete", ";" + child.firstName);
                textView_title.setText(getString(R.string.ccom_heading).replace("user", child.firstName));
            }
        }
    }

    @Override
    public void setStatusBarColour() {
        // setStatusBarColor exists from Lollipop on and only takes effect when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both sit behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            final int color = ContextCompat.getColor(ChildCompleteActivity.this, R.color.colorWhite);
            final float factor = AppConstants.FACTOR_VALUE;
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(color, factor));
        }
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
    public void showMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToLanding() {

        // finishAffinity closes this activity and the ones below it in the task, so back from the
        // landing screen cannot return to this flow.
        finishAffinity();
        startActivity(new Intent(ChildCompleteActivity.this, LandingActivity.class));
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void navigateToAddPhoto(Child child) {
        // The check reads only the answer saved by saveUserDecision, not a system permission;
        // until the user agrees once, each Next tap shows the modal again.
        if (!isPermissionGranted(ChildCompleteActivity.this)) {
            showPermissionModal(ChildCompleteActivity.this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ChildPhotoActivity", child);
            Intent intent = new Intent(ChildCompleteActivity.this, ChildPhotoActivity.class);
            intent.putExtra("ChildPhotoActivityBundle", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id because this activity is the one listener for the header arrow,
        // the Next button and both logout dialog options.
        switch (v.getId()) {
            case R.id.img_left_header: //back button
                presenter.doCloseAction();
                break;

            case R.id.tv_no_logout: //no button
                presenter.doDialogCloseAction();
                break;

            case R.id.tv_yes_logout: // yes button
                presenter.doLogoutAction();
                break;

            case R.id.btn_next_ccom: //next button
                presenter.doAddPhotoAction(child);
                break;
        }
    }

    @Override
    public void showLogoutDialog() {
        // The isShowing checks let the presenter call show or hide repeatedly without stacking or
        // double-dismissing the dialog.
        if (!dialogLogOut.isShowing())
            dialogLogOut.show();
    }

    @Override
    public void hideLogoutDialog() {
        if (dialogLogOut.isShowing())
            dialogLogOut.dismiss();
    }

    @Override
    public void navigateToLogin() {
        startActivity(new Intent(ChildCompleteActivity.this, LoginActivity.class));
    }

    @Override
    public void navigateToRedLanding() {
        startActivity(new Intent(ChildCompleteActivity.this, ChildLandingEmergencyActivity.class));
    }


    /**
     * Preference file and key shared by saveUserDecision and isPermissionGranted; a missing key
     * reads as false.
     */
    private static final String PREFS_NAME = "MyAppPreferences";
    private static final String MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY = "permission_granted";

    public void saveUserDecision(Context context, boolean granted) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, granted);
        editor.apply();
    }


    public boolean isPermissionGranted(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(MANAGE_EXTERNAL_STORAGE_PERMISSION_GRANTED_KEY, false);
    }

    /**
     * Agreeing stores true and opens the photo screen with the same bundle keys as
     * navigateToAddPhoto, using the child field; disagreeing stores false and stays here.
     */
    public void showPermissionModal(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.manage_storage_permission_disclaimer)
                .setPositiveButton(R.string.manage_storage_permission_disclaimer_agree, (dialogInterface, i) -> {
                    saveUserDecision(context, true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ChildPhotoActivity", child);
                    Intent intent = new Intent(ChildCompleteActivity.this, ChildPhotoActivity.class);
                    intent.putExtra("ChildPhotoActivityBundle", bundle);
                    startActivity(intent);
                    dialogInterface.dismiss();
                })
                .setNegativeButton(R.string.manage_storage_permission_disclaimer_disagree, (dialogInterface, i) -> {
                    saveUserDecision(context, false);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Runs each time the activity leaves the foreground, for example when the photo screen starts,
     * so the stored child and status track this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        /**
         store child data and child process status as 3;
          */
        presenter.doStoreChildProfileStatus(3);
        presenter.doStoreChildData(child);
    }

    /**
     * super is not called, so the system back key never finishes the activity directly; it goes
     * through the same presenter action as the header arrow.
     */
    @Override
    public void onBackPressed() {
        presenter.doCloseAction();
    }
}
