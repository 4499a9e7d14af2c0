/*
 * Drives the sign-up screen. startUserSignUpProcess checks every field, marks each bad one on the
 * view, and only when all pass shows progress and hands the form to its interactor with itself as
 * the listener. The three listener callbacks hide progress and then go on to phone verification,
 * show the server's message or open the network dialog. The remaining methods forward taps to view
 * calls, and every method returns without effect when view is null.
 */
package com.renriren.mobile.app.core.ui.signUp;

import android.util.Patterns;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class SignUpPresenterImpl implements SignUpPresenter, SignUpInteractor.OnSignUpListener {

    /**
     * A 7-character password is rejected, an 8-character one accepted.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    private SignUpView view;
    private SignUpInteractor interactor;

    public SignUpPresenterImpl(SignUpView view) {
        this.view = view;
        this.interactor = new SignUpInteractorImpl();
    }

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        interactor.inject(networkService, storageService);
    }

    @Override
    public void doTriggerAppcenterEvent(String event) {
        // Events raised before App Center is configured are dropped instead of being tracked.
        if (AppCenter.isConfigured()) Analytics.trackEvent(event);
    }

    @Override
    public void callTermsAndConditionsAction() {
        if (view != null) {
            view.navigateToTermsAndConditions();
        }
    }

    @Override
    public void callPrivacyPolicyAction() {
        if (view != null) {
            view.navigateToPrivacyPolicy();
        }
    }

    /** Marks every bad field; only a form without errors is sent. */
    @Override
    public void startUserSignUpProcess(String fname, String lname, String email, String password, String country, String zip) {
        // The inputs must not be null, since each is checked with isEmpty, matches or length.
        if (view == null) {
            return;
        }
        boolean valid = true;
        // An empty first name gets only the empty-field error; the format check runs only on
        // non-empty text.
        if (fname.isEmpty()) {
            view.setFirstNameError();
            valid = false;
        } else if (!fname.matches("[\\p{L} '-]+")) {
            view.setUsernameFormatError();
            valid = false;
        }
        // The last name is only checked for being empty, not for its characters.
        if (lname.isEmpty()) {
            view.setLastNameError();
            valid = false;
        }
        // Uses Android's built-in address pattern; "ann@example" without a dot in the domain does
        // not match.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.setEmailError();
            valid = false;
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            view.setPasswordError();
            valid = false;
        }
        // Country is not checked at all; zip only has to be non-empty.
        if (zip.isEmpty()) {
            view.setZipCodeError();
            valid = false;
        }
        // All checks above run even after one fails, so a form with three bad fields shows all
        // three errors at once.
        if (valid) {
            view.showProgress();
            // Nothing else is sent on the UI side; the interactor's reply arrives in onSuccess,
            // onFailure or onNetworkAccessIssue below.
            interactor.signUp(fname, lname, email, password, country, zip, this);
        }
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.hideProgress();
            // A new account goes on to phone verification, not straight to the landing screen.
            view.navigateToVerifyPhoneNumber();
        }
    }

    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.hideProgress();
            view.showNetworkErrorDialog();
        }
    }

    @Override
    public void callOnLoginClicked() {
        if (view != null) {
            view.navigateToLogin();
        }
    }

    @Override
    public void doNetworkDialogCloseAction() {
        if (view != null) {
            view.hideNetworkErrorDialog();
        }
    }

    @Override
    public void doHideAppExitPopup() {
        if (view != null) {
            view.hideAppExitPopup();
        }
    }

    @Override
    public void doExitAppAction() {
        if (view != null) {
            // The popup is dismissed before exitApp so it is not left showing on a closing screen.
            view.hideAppExitPopup();
            view.exitApp();
        }
    }

    @Override
    public void togglePasswordVisibility(boolean isShown) {
        if (view != null) {
            if (isShown) {
                view.showPassword();
            } else {
                view.hidePassword();
            }
        }
    }

    @Override
    public void doShowAppExitPopup() {
        if (view != null) {
            view.showAppExitPopup();
        }
    }
}
