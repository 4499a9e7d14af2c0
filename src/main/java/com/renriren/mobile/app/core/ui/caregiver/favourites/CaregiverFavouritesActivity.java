/*
 * Shows a list of caregivers, passed in as a serialized list in the launching intent, with a star
 * on each row for marking favourites, and leaves the decisions to a presenter. onCreate binds the
 * header and list views, and init builds the network-error and progress dialogs and reads the
 * list. The presenter is then wired with storage and network services and asked to prepare the
 * list. It calls back through the view methods to show the list, progress, messages and the error
 * dialog, and to close or go to the landing screen. Star taps from the adapter, and taps on Done
 * or the dialog's OK button, go back to the presenter.
 */
package com.renriren.mobile.app.core.ui.caregiver.favourites;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.core.utils.CustomTextView;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class CaregiverFavouritesActivity extends BaseActivity implements CaregiverFavouritesView, CaregiverFavouritesClickListener, View.OnClickListener {

    private ImageView imageViewLogo;
    private TextView textViewDone;
    private ListView listViewCaregiversList;

    private ArrayList<LandingCaregiverListItem> caregiverListItems;
    private FavouritesListAdapter adapter;
    private CaregiverFavouritesPresenter presenter;
    private Dialog dialogNetworkError;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caregiver_favourites);

        textViewDone = findViewById(R.id.tv_right_header);
        imageViewLogo = findViewById(R.id.img_logo_header);
        listViewCaregiversList = findViewById(R.id.lv_caregivers_cf);

        // init must run before the presenter is asked to prepare the list, because it fills
        // caregiverListItems from the intent; it also needs the header views found above, which it
        // hides or relabels.
        init();

        textViewDone.setOnClickListener(this);

        presenter = new CaregiverFavouritesPresenterImpl(this);
        NetworkService networkService = new NetworkService();
        // The network service is given this activity before it is handed to the presenter,
        // together with a storage service built on the same context.
        networkService.inject(this);
        presenter.inject(new StorageService(this), networkService);

        // The list read by init is handed over here, and the presenter answers through
        // displayCaregiversList.
        presenter.doPrepareCaregiversFavouritesListAction(caregiverListItems);
    }

    @Override
    public void setStatusBarColour() {
        // The window status-bar colour calls exist only from API 21, so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // The bar colour is white passed through ColorUtils.getFactorColor with
            // AppConstants.FACTOR_VALUE; the light-status-bar flag above asks for dark icons on
            // this pale bar.
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
        }
    }

    private void init() {

        dialogNetworkError = new Dialog(CaregiverFavouritesActivity.this);
        dialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        // The dialog is not cancelable, so it closes only through its OK button, whose tap goes
        // through onClick to the presenter.
        dialogNetworkError.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        if (dialogNetworkError.getWindow() != null)
            dialogNetworkError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CustomTextView textViewOK = dialogNetworkError.findViewById(R.id.tv_ok_ne);
        textViewOK.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        imageViewLogo.setVisibility(View.GONE);
        textViewDone.setVisibility(View.VISIBLE);
        textViewDone.setText("Done");

        // The caller must put a bundle under "BUNDLE" that holds the list under "ARRAYLIST"; the
        // size log below dereferences both.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        caregiverListItems = (ArrayList<LandingCaregiverListItem>) bundle.getSerializable("ARRAYLIST");
        Log.e("List size : ", "" + caregiverListItems.size());
    }

    @Override
    public void displayCaregiversList(ArrayList<LandingCaregiverListItem> caregiverList) {
        // On the first call the adapter is created around the given list and attached. Later calls
        // store the list in caregiverListItems, which star taps are resolved against, and ask the
        // adapter to redraw.
        if (adapter == null) {
            adapter = new FavouritesListAdapter(this, caregiverList, this);
            listViewCaregiversList.setAdapter(adapter);
            return;
        }

        caregiverListItems = caregiverList;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFavouritesClick(int position) {
        // The position comes from the tapped row, and the presenter resolves it against the
        // activity's current list.
        presenter.doOnFavoritesClickAction(position, caregiverListItems);
    }

    @Override
    public void showProgress() {
        // The isShowing guards here and in hideProgress make repeated show or hide calls from the
        // presenter harmless.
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
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToLandingScreen() {
        // finishAffinity clears this task's activities before the landing screen starts, so back
        // does not return here.
        finishAffinity();
        startActivity(new Intent(this, LandingActivity.class));
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The dialog's OK text and the header Done text both use this activity as their listener,
        // so clicks are told apart by view id.
        switch (view.getId()) {
            case R.id.tv_ok_ne:
                presenter.doNetworkDialogCloseAction();
                break;
            case R.id.tv_right_header:
                presenter.doOnDoneAction();
                break;
        }
    }

    @Override
    public void showNetworkErrorDialog() {
        dialogNetworkError.show();
    }

    @Override
    public void hideNetworkErrorDialog() {
        dialogNetworkError.dismiss();
    }
}
