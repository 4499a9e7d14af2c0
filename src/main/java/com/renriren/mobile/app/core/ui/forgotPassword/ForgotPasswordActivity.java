/*
 * Collects an email and hands it to the presenter, which sends the request and calls back into
 * this activity's view methods. onCreate builds the progress dialog and the network error dialog,
 * both uncancelable, before it builds the presenter, so every view method finds them ready. The
 * back text, the send button and the error dialog's OK button share one click handler.
 */
package com.renriren.mobile.app.core.ui.forgotPassword;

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
import com.renriren.mobile.app.services.NetworkService;

/**
 * Asks the server to send a password reset link. Started for a result with "adminUpdate" = 103
 * (AdminProfileEdit), it returns RESULT_OK with the server's message in "result"; otherwise it
 * shows the message itself.
 */
public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordView, View.OnClickListener {

    private static final int ADMIN_UPDATE = 103;

    private ForgotPasswordPresenter presenter;
    private EditText editTextEmail;
    private ProgressDialog progressDialog;
    private Dialog dialogNetworkError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so only hideProgress closes it once the request answers.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        dialogNetworkError = new Dialog(this);
        dialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        dialogNetworkError.setCancelable(false);
        // The dialog's OK goes through onClick to the presenter, which closes the dialog.
        dialogNetworkError.findViewById(R.id.tv_ok_ne).setOnClickListener(this);

        editTextEmail = findViewById(R.id.ed_email_fp);
        findViewById(R.id.btn_send_fp).setOnClickListener(this);
        findViewById(R.id.tv_back_fp).setOnClickListener(this);

        presenter = new ForgotPasswordPresenterImpl(this);
        NetworkService networkService = new NetworkService();
        networkService.inject(this);
        // The NetworkService gets this activity as its context before the presenter receives it.
        presenter.inject(networkService);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send_fp) {
            // Surrounding spaces are trimmed before the email is sent.
            presenter.doSendAction(editTextEmail.getText().toString().trim());
        } else if (id == R.id.tv_ok_ne) {
            presenter.doNetworkDialogCloseAction();
        } else {
            finish();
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
    public void showMessage(String message) {
        // The application context keeps the toast separate from this activity, which
        // closeWithMessage finishes right after showing it.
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
    public void closeWithMessage(String message) {
        // Without the extra, the default of 0 never matches 103, so the message is shown as a
        // toast instead.
        if (getIntent().getIntExtra("adminUpdate", 0) == ADMIN_UPDATE) {
            setResult(RESULT_OK, new Intent().putExtra("result", message));
        } else {
            showMessage(message);
        }
        finish();
    }
}
