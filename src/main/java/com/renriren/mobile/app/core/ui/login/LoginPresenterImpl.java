/*
 * Drives the login screen. doLoginAction shows progress and passes the credentials to an
 * interactor this class creates, with itself as the listener. The interactor answers through
 * onSuccess, onFailure or onNetworkAccessIssue, and each of these hides progress before it
 * navigates, shows a message or opens the network dialog. Every method returns without effect when
 * view is null.
 */
package com.renriren.mobile.app.core.ui.login;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class LoginPresenterImpl implements LoginPresenter, LoginInteractor.OnLoginListener {

    private LoginView view;
    private LoginInteractor interactor;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        // The interactor has no services until inject runs, so inject must come before any login
        // attempt.
        this.interactor = new LoginInteractorImpl();
    }

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        interactor.inject(networkService, storageService);
    }

    @Override
    public void doLoginAction(String email, String password) {
        if (view != null) {
            view.showProgress();
            // Progress is shown before the call, so each of the three listener callbacks below
            // must hide it again.
            interactor.login(email, password, this);
        }
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.hideProgress();
            view.navigateToLanding();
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
    public void doSignUpAction() {
        if (view != null) {
            view.navigateToSignUp();
        }
    }

    @Override
    public void doForgotPasswordAction() {
        if (view != null) {
            view.navigateToForgotPassword();
        }
    }

    @Override
    public void doNetworkDialogCloseAction() {
        if (view != null) {
            view.hideNetworkErrorDialog();
        }
    }
}
