/*
 * Builds the login form and its two dialogs, hands each tap to LoginPresenterImpl and carries out
 * what the presenter asks for: progress, messages, the network error dialog and the next screen.
 * The presenter is set up last, once every view it can touch exists. It gets a NetworkService
 * bound to this activity and a StorageService.
 */
package com.renriren.mobile.app.core.ui.login;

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
import com.renriren.mobile.app.core.ui.forgotPassword.ForgotPasswordActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.signUp.SignUpActivity;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

/** Log in with email and password; the target of every logout. */
public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener {

    private LoginPresenter presenter;
    private EditText editTextEmail;
    private EditText editTextPassword;
    private ProgressDialog progressDialog;
    private Dialog dialogNetworkError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot dismiss it while a login request runs; only
        // hideProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        dialogNetworkError = new Dialog(this);
        dialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        // The dialog can only be closed from its OK button, which this activity handles in onClick
        // like the form's buttons.
        dialogNetworkError.setCancelable(false);
        dialogNetworkError.findViewById(R.id.tv_ok_ne).setOnClickListener(this);

        editTextEmail = findViewById(R.id.ed_email_login);
        editTextPassword = findViewById(R.id.ed_password_login);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_sign_up_login).setOnClickListener(this);
        findViewById(R.id.tv_forgot_password_login).setOnClickListener(this);

        presenter = new LoginPresenterImpl(this);
        NetworkService networkService = new NetworkService();
        // The network service is given the activity before the presenter receives it.
        networkService.inject(this);
        presenter.inject(networkService, new StorageService(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            // Both fields are trimmed, so spaces typed around the email or password are not sent.
            presenter.doLoginAction(editTextEmail.getText().toString().trim(), editTextPassword.getText().toString().trim());
        } else if (id == R.id.tv_sign_up_login) {
            presenter.doSignUpAction();
        } else if (id == R.id.tv_forgot_password_login) {
            presenter.doForgotPasswordAction();
        } else if (id == R.id.tv_ok_ne) {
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
    public void showMessage(String message) {
        // Using the application context keeps the toast from holding on to this activity.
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
    public void navigateToLanding() {
        startActivity(new Intent(this, LandingActivity.class));
        // finishAffinity ends this activity and those below it in the task.
        finishAffinity();
    }

    @Override
    public void navigateToSignUp() {
        startActivity(new Intent(this, SignUpActivity.class));
        // Login is finished, so Back from sign-up does not return here.
        finish();
    }

    @Override
    public void navigateToForgotPassword() {
        // Login stays open, so Back from that screen returns to this form.
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }
}
