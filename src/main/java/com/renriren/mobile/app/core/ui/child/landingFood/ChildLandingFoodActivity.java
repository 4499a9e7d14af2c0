/*
 * Shows the yellow safe-food landing screen for a child and hands its taps to
 * ChildLandingFoodPresenterImpl. onCreate wires the views and injects storage into the presenter.
 * init then takes the child from the intent or, when there are no extras, from storage through the
 * presenter and interactor. Back and the header arrow open the child profile and finish this
 * screen, and the safe-food taps pass the child on. The logout dialog's Yes clears credentials and
 * opens login. On pause, the child and a profile status of 1 are saved.
 */
package com.renriren.mobile.app.core.ui.child.landingFood;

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
import com.renriren.mobile.app.core.ui.child.SafeFoodOptions.ChildSafeFoodOptionsActivity;
import com.renriren.mobile.app.core.ui.child.profile.ChildProfileActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.core.utils.CustomTextView;
import com.renriren.mobile.app.services.StorageService;

public class ChildLandingFoodActivity extends BaseActivity implements ChildLandingFoodView,View.OnClickListener {

    private ChildLandingFoodPresenter presenter;
    private TextView textView_safe_food;
    private ImageView imageView_safe_food;
    private ImageView imageView_back_header,imageView_logo_header;
    /**
     * Passed to the safe-food screen on tap and saved on pause. When it is null, Gson stores the
     * text null, which reads back as null.
     */
    private Child child;
    private TextView textView_heading;
    private Dialog dialogLogOut;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_child_landing_food);

        textView_safe_food = findViewById(R.id.tv_sf_clf);
        imageView_safe_food = findViewById(R.id.img_sf_clf);

        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_heading = findViewById(R.id.tv_heading_clf);

        // The safe-food label and image both call doSafeFoodsAction, so either one opens the
        // safe-food options.
        textView_safe_food.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);
        imageView_safe_food.setOnClickListener(this);

        presenter = new ChildLandingFoodPresenterImpl(this);
        // Injection must come before init, because the interactor's storage field stays unset
        // until now and init's storage branch reads through it.
        presenter.inject(new StorageService(this));

        init();
    }

    /*-----------------------------------------------------------------------------------------------------------
     * Local Functions
     *-----------------------------------------------------------------------------------------------------------*/

    private void init(){

        imageView_logo_header.setVisibility(View.GONE);
        imageView_back_header.setVisibility(View.VISIBLE);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        imageView_back_header.setColorFilter(Color.WHITE);

        //-----------------------------------------------------------------------------------------
        // Intialize the dialog for logout

        dialogLogOut = new Dialog(this);
        // The no-title feature has to be requested before setContentView, or Android throws.
        dialogLogOut.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLogOut.setContentView(R.layout.custom_dialog_logout);
        // With cancel turned off, only the Yes and No buttons inside the dialog can dismiss it.
        dialogLogOut.setCancelable(false);
        if (dialogLogOut.getWindow() != null) {
            dialogLogOut.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        CustomTextView tvYes = dialogLogOut.findViewById(R.id.tv_yes_logout);
        CustomTextView tvNo = dialogLogOut.findViewById(R.id.tv_no_logout);

        // These dialog buttons report to this activity's onClick, which routes them by id to the
        // presenter's logout and close actions.
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        //-----------------------------------------------------------------------------------------

        // read the child from the intent bundle, or else from storage, and show its name in the heading
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // getBundle returns the inner bundle the caller built around the serialized child, so
            // both keys must match what the caller wrote.
            Bundle bundleNew = bundle.getBundle("ChildLandingFoodActivityBundle");
            child = (Child) bundleNew.getSerializable("ChildLandingFood");
            if(child!=null){
                Log.e("ChildLandingFood",";"+child.firstName );
                // replace swaps every "user" in the heading string for the first name. With a
                // null child, the layout's default heading stays.
                textView_heading.setText(getString(R.string.clf_heading).replace("user",child.firstName));
            }
        }
        else{
            // Reached when the intent has no extras, as when the emergency landing opens this
            // screen with a bare intent. The child is the JSON last saved through the interactor.
            child = presenter.doReadChildData();
            if(child!=null){
                Log.e("ChildLandingFood",";"+child.firstName+" : "+child.snacks );
                textView_heading.setText(getString(R.string.clf_heading).replace("user",child.firstName));
            }
        }

    }

    /*-----------------------------------------------------------------------------------------------------------
     * ChildLandingFoodView Methods
     *-----------------------------------------------------------------------------------------------------------*/

    @Override
    public void setStatusBarColour() {
        // setStatusBarColor needs API 21 and the background-drawing flag. The colour is
        // colorYellow run through ColorUtils.getFactorColor with AppConstants.FACTOR_VALUE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this,R.color.colorYellow), AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void onClick(View v) {
        // Yes runs the presenter's logout: clear credentials, hide the dialog, finish, open login.
        // No only hides the dialog, and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.tv_no_logout: {
                presenter.doDialogCloseAction();
                break;
            }
            case R.id.tv_yes_logout: {
                presenter.doLogoutAction();
                break;
            }
            case R.id.tv_sf_clf: {
                presenter.doSafeFoodsAction(child);
                break;
            }
            case R.id.img_left_header: {
                presenter.doBackAction();
                break;
            }
            case R.id.img_sf_clf: {
                presenter.doSafeFoodsAction(child);
                break;
            }
        }
    }

    @Override
    public void navigateToSafeFoods(Child child) {

        // The child is nested under ChildSafeFoodOptions inside
        // ChildSafeFoodOptionsActivityBundle, so ChildSafeFoodOptionsActivity must read the same
        // two keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildSafeFoodOptions",child);

        Intent intent = new Intent(this, ChildSafeFoodOptionsActivity.class);
        intent.putExtra("ChildSafeFoodOptionsActivityBundle",bundle);
        startActivity(intent);
    }

    /**
     * The presenter calls this after starting the profile screen on back, and after clearing
     * credentials on logout.
     */
    @Override
    public void closeScreen() { finish(); }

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
        // In the logout path this is started after closeScreen, so this screen is already
        // finishing and does not stay behind the login screen.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToBlueLanding() {
        // ChildProfileActivity receives profileState 0 as an int extra on this back path.
        Intent intent = new Intent(this, ChildProfileActivity.class);
        intent.putExtra("profileState",0);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Status 1 and the child are saved on every pause, and a pause comes before any screen
        // started from here is created.
        presenter.doStoreChildProfileStatus(1);
        presenter.doStoreChildData(child);
    }

    @Override
    public void onBackPressed() {
        // super is skipped, so back always opens the child profile and closes this screen through
        // the presenter's doBackAction.
        presenter.doBackAction();
    }
}
