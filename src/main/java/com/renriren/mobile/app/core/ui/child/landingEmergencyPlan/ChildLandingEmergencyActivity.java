/*
 * Shows the red emergency-plan landing screen for a child and hands its taps to a presenter.
 * onCreate wires the views, builds the presenter and gives it a StorageService. init then loads
 * the child, either from the launching intent or from storage, and fills the heading with the
 * child's name. The view-interface methods let the presenter open the epinephrine, login or yellow
 * food landing screens, show or hide the logout dialog and finish. On pause, the child and a
 * profile status of 2 are handed to the presenter for storing.
 */
package com.renriren.mobile.app.core.ui.child.landingEmergencyPlan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.landingFood.ChildLandingFoodActivity;
import com.renriren.mobile.app.core.ui.child.whichEpinephrine.ChildWhichEpinephrineActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.core.utils.CustomTextView;
import com.renriren.mobile.app.services.StorageService;

public class ChildLandingEmergencyActivity extends BaseActivity implements ChildLandingEmergencyView, View.OnClickListener {

    private ChildEmergencyPlanPresenter presenter;
    private TextView textView_emergency_plan;
    private ImageView imageView_emergency_plan;
    private ImageView imageView_back_header, imageView_logo_header;
    /**
     * Set once in init and reused by both emergency-plan taps and by onPause, which stores it even
     * when it is null.
     */
    private Child child;
    private TextView textView_heading;
    /**
     * Built once in init; showLogoutDialog and hideLogoutDialog check isShowing, so calling either
     * one twice changes nothing.
     */
    private Dialog dialogLogOut;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_child_landing_emergency);

        textView_emergency_plan = findViewById(R.id.tv_ep_cle);
        imageView_emergency_plan = findViewById(R.id.img_ep_cle);

        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_heading = findViewById(R.id.tv_heading_cle);

        // The label and the image both call doEmergencyPlanAction, giving two tap targets for the
        // same step.
        textView_emergency_plan.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);
        imageView_emergency_plan.setOnClickListener(this);

        presenter = new ChildEmergencyPlanPresenterImpl(this);
        // Storage is injected before init runs, because init may read the child from storage
        // through the presenter.
        presenter.inject(new StorageService(this));

        init();
    }

    /*-----------------------------------------------------------------------------------------------------------
     * Local Functions
     *-----------------------------------------------------------------------------------------------------------*/

    private void init() {

        imageView_logo_header.setVisibility(View.GONE);
        imageView_back_header.setVisibility(View.VISIBLE);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        imageView_back_header.setColorFilter(Color.WHITE);

        //-----------------------------------------------------------------------------------------
        // Intialize the dialog for logout

        dialogLogOut = new Dialog(this);
        // Window features must be requested before setContentView, or Android rejects the request.
        dialogLogOut.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLogOut.setContentView(R.layout.custom_dialog_logout);
        // Not cancelable, so back presses and outside touches leave the dialog open, and only its
        // Yes and No buttons close it.
        dialogLogOut.setCancelable(false);
        if (dialogLogOut.getWindow() != null) {
            dialogLogOut.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        CustomTextView tvYes = dialogLogOut.findViewById(R.id.tv_yes_logout);
        CustomTextView tvNo = dialogLogOut.findViewById(R.id.tv_no_logout);

        // The dialog's buttons share this activity's click listener, and onClick tells them apart
        // by their view ids.
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        //-----------------------------------------------------------------------------------------

        // read the child from the intent bundle, or else from storage, and show its name in the heading
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The caller nests the child in an inner bundle, so both keys must match what the
            // sending screen wrote, just as navigateToWhichEpinephrine writes its own pair.
            Bundle bundleNew = bundle.getBundle("ChildLandingEmergencyActivityBundle");
            child = (Child) bundleNew.getSerializable("ChildLandingEmergency");
            if (child != null) {
                Log.e("ChildLandingFood", ";" + child.firstName);
                textView_heading.setText(getString(R.string.cle_heading).replace("user", child.firstName));
            }
        } else {
            // When the intent has no extras at all, the child is the last copy kept in storage.
            child = presenter.doReadChildData();
            if (child != null) {
                Log.e("ChildLandingFood", ";" + child.firstName);
                textView_heading.setText(getString(R.string.cle_heading).replace("user", child.firstName));
            }
        }
    }

    /*-----------------------------------------------------------------------------------------------------------
     * ChildLandingEmergencyView Methods
     *-----------------------------------------------------------------------------------------------------------*/

    @Override
    public void setStatusBarColour() {
        // setStatusBarColor exists from API 21, and the window must draw system bar backgrounds
        // for the colour to show. The colour is colorRed passed through ColorUtils.getFactorColor
        // with AppConstants.FACTOR_VALUE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this,R.color.colorRed), AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void onClick(View v) {
        // The ids come from both the activity layout and the dialog layout. A click on any other
        // view falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.tv_no_logout: {
                presenter.doDialogCloseAction();
                break;
            }
            case R.id.tv_yes_logout: {
                presenter.doLogoutAction();
                break;
            }
            case R.id.tv_ep_cle: {
                presenter.doEmergencyPlanAction(child);
                break;
            }
            case R.id.img_left_header: {
                presenter.doBackAction();
                break;
            }
            case R.id.img_ep_cle: {
                presenter.doEmergencyPlanAction(child);
                break;
            }
        }
    }

    @Override
    public void navigateToWhichEpinephrine(Child child) {

        // The child goes into an inner bundle under ChildWhichEpinephrine, which is itself stored
        // under ChildWhichEpinephrineActivityBundle, so the target screen must unwrap both keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildWhichEpinephrine", child);

        Intent intent = new Intent(this, ChildWhichEpinephrineActivity.class);
        intent.putExtra("ChildWhichEpinephrineActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showLogoutDialog() {
        if (!dialogLogOut.isShowing()) {
            dialogLogOut.show();
        }
    }

    @Override
    public void hideLogoutDialog() {
        if (dialogLogOut.isShowing()) {
            dialogLogOut.dismiss();
        }
    }

    @Override
    public void navigateToLogin() {
        // A plain intent with no flags, so other activities already in the task are not cleared
        // here.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToYellowLanding() {
        // No extras are attached, so the food landing's init finds getExtras null and loads the
        // child from storage.
        Intent intent = new Intent(this, ChildLandingFoodActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs before any activity started from here is created, so whatever the presenter
        // stores is already in place when that screen starts.
        presenter.doStoreChildProfileStatus(2);
        presenter.doStoreChildData(child);
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back never finishes the activity by itself; the presenter
        // decides what happens.
        presenter.doBackAction();
    }
}
