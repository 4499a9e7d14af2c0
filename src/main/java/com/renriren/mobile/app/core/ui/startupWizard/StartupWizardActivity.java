/*
 * The launcher screen. onCreate builds the presenter with storage and asks it whether stored
 * credentials exist; if so the presenter sends the user to Landing and no layout is shown.
 * Otherwise the two buttons lead to sign-up or login through the presenter, which calls back into
 * the navigate methods here. Each navigation finishes this activity, so Back does not return to
 * it.
 */
package com.renriren.mobile.app.core.ui.startupWizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.ui.signUp.SignUpActivity;
import com.renriren.mobile.app.services.StorageService;

/** The launcher: a signed-in user goes on to Landing, anyone else chooses sign up or log in. */
public class StartupWizardActivity extends BaseActivity implements StartupWizardView, View.OnClickListener {

    private StartupWizardPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new StartupWizardPresenterImpl(this);
        // Storage must be injected before doCheckUserAction, which reads the credentials through
        // it.
        presenter.inject(new StorageService(this));
        // On true navigateToLanding has already started Landing and finished this activity, so
        // inflating the layout would be wasted work.
        if (presenter.doCheckUserAction()) {
            return;
        }
        setContentView(R.layout.activity_startup_wizard);
        findViewById(R.id.btn_sign_up_sw).setOnClickListener(this);
        findViewById(R.id.btn_login_sw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have this listener, so any other id here is the login button.
        if (v.getId() == R.id.btn_sign_up_sw) {
            presenter.doSignUpAction();
        } else {
            presenter.doLoginAction();
        }
    }

    @Override
    public void navigateToLanding() {
        startActivity(new Intent(this, LandingActivity.class));
        // finish takes the wizard off the back stack, so Back from Landing leaves the app rather
        // than showing the wizard.
        finish();
    }

    @Override
    public void navigateToSignUp() {
        startActivity(new Intent(this, SignUpActivity.class));
        finish();
    }

    @Override
    public void navigateToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
