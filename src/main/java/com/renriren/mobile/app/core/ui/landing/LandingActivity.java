/*
 * Shows the home screen and passes nearly every user action to LandingPresenter, which answers
 * through the LandingView methods below. onCreate wires the views, dialogs and presenter. onResume
 * refetches the care network and starts listening to the accelerometer, and onPause stops
 * listening. The caregiver and child lists arrive from the presenter and are kept in fields, so
 * clicks, the child picker and the favourites screen all use the last lists received. The logout
 * and network error dialogs are built once and reused.
 */
package com.renriren.mobile.app.core.ui.landing;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.admin.profileEdit.AdminProfileEditActivity;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.browser.BrowserActivity;
import com.renriren.mobile.app.core.ui.caregiver.add.CaregiverAddActivity;
import com.renriren.mobile.app.core.ui.caregiver.caregiverEdit.AdminCaregiverEditActivity;
import com.renriren.mobile.app.core.ui.caregiver.favourites.CaregiverFavouritesActivity;
import com.renriren.mobile.app.core.ui.child.profile.ChildProfileActivity;
import com.renriren.mobile.app.core.ui.circleLayout.CircleLayout;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

/**
 * Home screen: the active child's care network as a list or as bubbles around the child's picture.
 * Every flow comes back here with finishAffinity. A shake asks to log out.
 */
public class LandingActivity extends BaseActivity implements LandingView, View.OnClickListener, SensorEventListener {

    /** A shake is an acceleration above this many g. */
    private static final float SHAKE_THRESHOLD_G = 2.7f;

    private LandingPresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Each is built once in onCreate; the show and hide methods check isShowing, so a repeated
     * show or hide does nothing.
     */
    private Dialog dialogNetworkError, dialogExit, dialogLogOut;
    private TextView textView_exit_subtitle, textView_exit_ok, textView_exit_cancel;
    private TextView textView_child_name, textView_switch_child, textView_toggle, textView_popup_one, textView_popup_two;
    private ImageView imageView_admin, imageView_child;
    private ListView listView_caregivers;
    private CircleLayout circleLayout;
    private SensorManager sensorManager;

    /**
     * True while the list is shown; the toggle asks the presenter for the opposite, so before any
     * show call the first tap requests the list.
     */
    private boolean isListView;
    /**
     * Both start empty, so taps before the presenter's data arrive see no items and a caregiver
     * count of 0.
     */
    private ArrayList<LandingChildListItem> childList = new ArrayList<>();
    private ArrayList<LandingCaregiverListItem> caregiverList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        textView_child_name = findViewById(R.id.tv_child_name_landing);
        textView_switch_child = findViewById(R.id.tv_switch_child_landing);
        textView_toggle = findViewById(R.id.tv_toggle_landing);
        textView_popup_one = findViewById(R.id.tv_popup_one_landing);
        textView_popup_two = findViewById(R.id.tv_popup_two_landing);
        imageView_admin = findViewById(R.id.img_admin_landing);
        imageView_child = findViewById(R.id.img_child_landing);
        listView_caregivers = findViewById(R.id.lv_caregivers_landing);
        circleLayout = findViewById(R.id.cl_orbit_landing);

        for (int id : new int[]{R.id.tv_child_name_landing, R.id.tv_switch_child_landing, R.id.tv_add_child_landing,
                R.id.img_admin_landing, R.id.tv_toggle_landing, R.id.tv_edit_favourites_landing,
                R.id.tv_add_caregiver_landing, R.id.img_child_landing, R.id.tv_popup_one_landing,
                R.id.tv_popup_two_landing}) {
            findViewById(id).setOnClickListener(this);
        }
        // The lambda reads presenter at click time, after onCreate has assigned it further down.
        listView_caregivers.setOnItemClickListener((parent, view, position, id) ->
                presenter.doOnCaregiverSelectedAction(position, caregiverList));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        dialogNetworkError = newDialog(R.layout.custom_dialog_network_error);
        dialogNetworkError.findViewById(R.id.tv_ok_ne).setOnClickListener(this);

        // The force upgrade layout serves as the shared exit and caregiver limit popup, and
        // showExitDialog fills in its texts.
        dialogExit = newDialog(R.layout.custom_dialog_force_upgrade);
        textView_exit_subtitle = dialogExit.findViewById(R.id.tv_subtitle_fu);
        textView_exit_ok = dialogExit.findViewById(R.id.tv_ok_fu);
        textView_exit_cancel = dialogExit.findViewById(R.id.tv_cancel_fu);
        textView_exit_ok.setOnClickListener(this);
        textView_exit_cancel.setOnClickListener(this);

        dialogLogOut = newDialog(R.layout.custom_dialog_logout);
        dialogLogOut.findViewById(R.id.tv_yes_logout).setOnClickListener(this);
        dialogLogOut.findViewById(R.id.tv_no_logout).setOnClickListener(this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        presenter = new LandingPresenterImpl(this);
        NetworkService networkService = new NetworkService();
        networkService.inject(this);
        presenter.inject(new StorageService(this), networkService);
        // Purple popup steps go 1, 2, 3: creation sends 1, a tap on popup one sends 2 and a tap on
        // popup two sends 3.
        presenter.doTriggerAppcenterEvent("HomeScreen");
        presenter.doShowPurplePopupsAction(1);
    }

    private Dialog newDialog(int layout) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Not cancelable, so the back key and outside taps leave these dialogs open, and only
        // their buttons close them.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every return, so changes made on other screens show.
        presenter.doFetchCareNetworkData();
        // Devices without an accelerometer skip registration, and shaking then does nothing.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no sensor events arrive while the screen is
        // paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Values are in m/s² and include gravity, so a phone at rest reads about 1 g, while 30
        // m/s² on one axis gives about 3.06 g, above 2.7. Every event over the line calls the
        // presenter, so one shake can report several times.
        if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) > SHAKE_THRESHOLD_G) {
            presenter.doOnShakeDetected();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the screen directly; leaving goes through
        // the exit popup and exitApp.
        presenter.doShowAppExitPopup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_child_name_landing:
            case R.id.img_child_landing:
                presenter.doOpenAdminLinkAction();
                break;
            case R.id.tv_switch_child_landing:
                showChildPicker();
                break;
            case R.id.tv_add_child_landing:
                presenter.doAddChild();
                break;
            case R.id.img_admin_landing:
                presenter.doOpenAdminProfileAction();
                break;
            case R.id.tv_toggle_landing:
                presenter.doToggleDisplay(!isListView);
                break;
            case R.id.tv_edit_favourites_landing:
                presenter.doEditFavouritesAction(caregiverList);
                break;
            case R.id.tv_add_caregiver_landing:
                presenter.doAddCareGiverAction(caregiverList.size());
                break;
            case R.id.tv_popup_one_landing:
                presenter.doShowPurplePopupsAction(2);
                break;
            case R.id.tv_popup_two_landing:
                presenter.doShowPurplePopupsAction(3);
                break;
            case R.id.tv_ok_ne:
                presenter.doNetworkDialogCloseAction();
                break;
            case R.id.tv_ok_fu:
                // Both popup buttons send their current label, as set by showExitDialog, so one
                // handler serves the exit and limit popups.
                presenter.doExitAppAction(textView_exit_ok.getText().toString(), caregiverList);
                break;
            case R.id.tv_cancel_fu:
                presenter.doHideAppExitPopup(textView_exit_cancel.getText().toString());
                break;
            case R.id.tv_yes_logout:
                presenter.doLogoutAction();
                break;
            case R.id.tv_no_logout:
                presenter.doDialogCloseAction();
                break;
        }
    }

    private void showChildPicker() {
        // Names are taken in childList order, so the picked index matches the list passed to
        // doSelectChild; an empty list shows an empty picker.
        String[] names = new String[childList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = childList.get(i).child.firstName;
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> presenter.doSelectChild(childList, which))
                .show();
    }

    /** Glide into a circle, as the other screens load pictures. */
    void loadCircularPicture(final ImageView imageView, String url, int placeholder) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .centerCrop()
                .placeholder(placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null bitmap leaves whatever the view already shows, such as the
                        // placeholder.
                        if (resource == null)
                            return;
                        // centerCrop has already filled the target's bounds, and setCircular then
                        // clips that bitmap to a circle.
                        RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circular.setCircular(true);
                        imageView.setImageDrawable(circular);
                    }
                });
    }

    /*-----------------------------------------------------------------------------------------------------------
     * LandingView Methods
     *-----------------------------------------------------------------------------------------------------------*/

    @Override
    public void setStatusBarColour() {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWelcomeBlue), AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void showBubbleView() {
        isListView = false;
        listView_caregivers.setVisibility(View.GONE);
        circleLayout.setVisibility(View.VISIBLE);
        textView_toggle.setText(R.string.landing_show_list);
    }

    @Override
    public void showListView() {
        isListView = true;
        circleLayout.setVisibility(View.GONE);
        listView_caregivers.setVisibility(View.VISIBLE);
        textView_toggle.setText(R.string.landing_show_circle);
    }

    @Override
    public void showProgress() {
        // Guarded so that a second show or dismiss is skipped while the dialog is already in that
        // state.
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
    public void showMessage(String Message) {
        Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToCareGiverInfo() {
        // No caregiver info screen exists; caregiver details open through navigateToCaregiverDetailsScreen.
    }

    @Override
    public void navigateToCareGiverAdd() {
        startActivity(new Intent(this, CaregiverAddActivity.class));
    }

    @Override
    public void showDialog() {
        if (!dialogLogOut.isShowing()) {
            dialogLogOut.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (dialogLogOut.isShowing()) {
            dialogLogOut.dismiss();
        }
    }

    @Override
    public void navigateToLogin() {
        // The logout dialog is closed before the screen goes; finishAffinity then finishes this
        // activity and those below it, leaving the login screen.
        dismissDialog();
        startActivity(new Intent(this, LoginActivity.class));
        finishAffinity();
    }

    @Override
    public void showChildSelection(boolean status) {
        textView_switch_child.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void navigateToContacts(boolean isAddManually) {
        // The add screen offers both the contacts and the manual entry.
        startActivity(new Intent(this, CaregiverAddActivity.class));
    }

    @Override
    public void navigateToAdminProfile() {
        startActivity(new Intent(this, AdminProfileEditActivity.class));
    }

    @Override
    public void navigateToCaregiverDetailsScreen(LandingCaregiverListItem caregiverListItem) {
        Intent intent = new Intent(this, AdminCaregiverEditActivity.class);
        // The caregiver item travels in the intent itself under "caregiverDetails".
        intent.putExtra("caregiverDetails", caregiverListItem);
        startActivity(intent);
    }

    @Override
    public void navigateToCaregiverFavouritesScreen(ArrayList<LandingCaregiverListItem> careGiverList) {
        Bundle bundle = new Bundle();
        // The list travels as a Serializable under "ARRAYLIST", inside a bundle stored under
        // "BUNDLE".
        bundle.putSerializable("ARRAYLIST", careGiverList);
        Intent intent = new Intent(this, CaregiverFavouritesActivity.class);
        intent.putExtra("BUNDLE", bundle);
        startActivity(intent);
    }

    @Override
    public void navigateToAddChild() {
        startActivity(new Intent(this, ChildProfileActivity.class));
    }

    @Override
    public void hidePopupOne() {
        textView_popup_one.setVisibility(View.GONE);
    }

    @Override
    public void showPopupOne() {
        textView_popup_one.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPopupTwo() {
        textView_popup_two.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePoupTwo() {
        textView_popup_two.setVisibility(View.GONE);
    }

    @Override
    public void removePopupsFromView() {
        // Clearing both popups also stops the pulse on the child's picture.
        hidePopupOne();
        hidePoupTwo();
        stopProfilePulse();
    }

    @Override
    public void loadAdminProfilePicture(String url) {
        loadCircularPicture(imageView_admin, url, R.drawable.landing_header_right);
    }

    @Override
    public void loadChildProfilePicture(String url) {
        loadCircularPicture(imageView_child, url, R.drawable.landing_default_profile);
    }

    @Override
    public void displayCaregiverList(ArrayList<LandingCaregiverListItem> careGiverList) {
        // Stores the presenter's list so that later item clicks, the favourites screen and the add
        // count use it.
        caregiverList = careGiverList;
        listView_caregivers.setAdapter(new LandingCaregiverListAdapter(this, careGiverList));
    }

    @Override
    public void displayCaregiverOrbitView(ArrayList<LandingCaregiverListItem> careGiverList) {
        // Keeps the child's picture, the centre view, and puts one bubble per caregiver on the ring.
        for (int i = circleLayout.getChildCount() - 1; i >= 0; i--) {
            // Walks backwards so that removing a view never shifts the indexes still to visit.
            if (circleLayout.getChildAt(i) != imageView_child) {
                circleLayout.removeViewAt(i);
            }
        }
        // 56 dp in pixels: at density 2.0 each bubble is 112 px square, and the cast drops any
        // fraction.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < careGiverList.size(); i++) {
            final int position = i;
            ImageView bubble = new ImageView(this);
            bubble.setLayoutParams(new CircleLayout.LayoutParams(size, size));
            bubble.setContentDescription(careGiverList.get(i).getName());
            // The click passes the list held in caregiverList, which displayCaregiverList sets, so
            // the bubble's position indexes that list.
            bubble.setOnClickListener(v -> presenter.doOnCaregiverSelectedAction(position, caregiverList));
            circleLayout.addView(bubble);
            // Bubbles are added in list order, and each picture loads after its bubble is
            // attached, with the admin header image as placeholder.
            loadCircularPicture(bubble, careGiverList.get(i).getProfilePicture(), R.drawable.landing_header_right);
        }
    }

    @Override
    public void displayChildList(ArrayList<LandingChildListItem> childList) {
        // Only kept for the switch child picker; nothing is drawn here.
        this.childList = childList;
    }

    @Override
    public void displayUserName(String userName) {
        textView_child_name.setText(userName);
    }

    @Override
    public void showChildData(String link) {
        Intent intent = new Intent(this, BrowserActivity.class);
        // BrowserActivity gets the link under "adminLink".
        intent.putExtra("adminLink", link);
        startActivity(intent);
    }

    @Override
    public void showNetworkErrorDialog() {
        if (!dialogNetworkError.isShowing()) {
            dialogNetworkError.show();
        }
    }

    @Override
    public void hideNetworkErrorDialog() {
        if (dialogNetworkError.isShowing()) {
            dialogNetworkError.dismiss();
        }
    }

    @Override
    public void stopProfilePulse() {
        imageView_child.clearAnimation();
    }

    @Override
    public void startProfilePulse() {
        // A pivot of 0.5, 0.5 relative to the view scales it around its centre from 100% to 110%;
        // each way takes 600 ms, and with REVERSE and INFINITE it repeats until stopProfilePulse
        // clears it.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        imageView_child.startAnimation(pulse);
    }

    @Override
    public void showAppExitPopup() {
        showExitDialog(R.string.landing_exit_app, R.string.landing_exit_ok, R.string.landing_exit_cancel);
    }

    @Override
    public void hideAppExitPopup() {
        if (dialogExit.isShowing()) {
            dialogExit.dismiss();
        }
    }

    @Override
    public void exitApp() {
        finish();
    }

    @Override
    public void showCaregiverLimitPopup() {
        showExitDialog(R.string.landing_caregiver_limit, R.string.landing_limit_ok, R.string.landing_limit_cancel);
    }

    /** The exit and limit popups share one dialog; the labels tell the presenter which one answered. */
    private void showExitDialog(int subtitle, int ok, int cancel) {
        // The texts are replaced on every call, so a popup that is already showing changes its
        // content in place rather than opening again.
        textView_exit_subtitle.setText(subtitle);
        textView_exit_ok.setText(ok);
        textView_exit_cancel.setText(cancel);
        if (!dialogExit.isShowing()) {
            dialogExit.show();
        }
    }
}
