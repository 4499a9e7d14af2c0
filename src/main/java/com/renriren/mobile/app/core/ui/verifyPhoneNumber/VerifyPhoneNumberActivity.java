/*
 * The phone number step after sign-up. onCreate builds the progress and network error dialogs
 * once, wires the next button and the dialog's OK label, then gives the presenter a NetworkService
 * and StorageService. Taps go to the presenter, which calls back into the view methods here to
 * show progress, mark the field, toast a message, toggle the network dialog or move on to the
 * disclaimer. Both dialogs are reused for every request rather than created per call.
 */
package com.renriren.mobile.app.core.ui.verifyPhoneNumber;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.disclaimer.DisclaimerActivity;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

/** After sign-up: the admin's phone number, kept on the account. */
public class VerifyPhoneNumberActivity extends BaseActivity implements VerifyPhoneNumberView, View.OnClickListener {

    private VerifyPhoneNumberPresenter presenter;
    private EditText editTextPhone;
    private ProgressDialog progressDialog;
    private Dialog dialogNetworkError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_number);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so Back cannot dismiss it while a save is in flight; only hideProgress
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        dialogNetworkError = new Dialog(this);
        // Removes the title bar so the custom layout fills the dialog.
        dialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        // The user can only close this dialog through its OK label, which reaches
        // hideNetworkErrorDialog through the presenter.
        dialogNetworkError.setCancelable(false);
        // This activity is the listener for both the OK label and the next button; onClick tells
        // them apart by id.
        dialogNetworkError.findViewById(R.id.tv_ok_ne).setOnClickListener(this);

        editTextPhone = findViewById(R.id.et_phone_vpn);
        findViewById(R.id.img_next_vpn).setOnClickListener(this);

        presenter = new VerifyPhoneNumberPresenterImpl(this);
        NetworkService networkService = new NetworkService();
        // inject must come before the presenter uses it, since NetworkService needs a context to
        // check connectivity and read the token.
        networkService.inject(this);
        presenter.inject(networkService, new StorageService(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_next_vpn) {
            // Leading and trailing spaces are removed here, so "  " counts as empty in the
            // presenter.
            presenter.doNextAction(editTextPhone.getText().toString().trim());
        } else {
            // Only two views share this listener, so any id other than the next button is the
            // dialog's OK label.
            presenter.doNetworkDialogCloseAction();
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
    public void setPhoneNumberError() {
        editTextPhone.setError(getString(R.string.verify_phone_error));
    }

    @Override
    public void showMessage(String message) {
        // The application context is used so the toast does not depend on this activity's window.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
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
    public void navigateToDisclaimer() {
        startActivity(new Intent(this, DisclaimerActivity.class));
        // finish takes this step off the back stack, so Back from the disclaimer does not return
        // here.
        finish();
    }
}
