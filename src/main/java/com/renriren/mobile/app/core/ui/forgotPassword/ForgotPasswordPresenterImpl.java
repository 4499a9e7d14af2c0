/*
 * Runs the reset link request for the screen and, as its own interactor's listener, hides the
 * progress first and then maps each outcome to the view.
 */
package com.renriren.mobile.app.core.ui.forgotPassword;

import com.renriren.mobile.app.services.NetworkService;

public class ForgotPasswordPresenterImpl implements ForgotPasswordPresenter, ForgotPasswordInteractor.OnSendListener {

    private ForgotPasswordView view;
    private ForgotPasswordInteractor interactor;

    public ForgotPasswordPresenterImpl(ForgotPasswordView view) {
        this.view = view;
        this.interactor = new ForgotPasswordInteractorImpl();
    }

    @Override
    public void inject(NetworkService networkService) {
        interactor.inject(networkService);
    }

    @Override
    public void doSendAction(String email) {
        if (view != null) {
            view.showProgress();
            interactor.sendResetLink(email, this);
        }
    }

    @Override
    public void onSuccess(String message) {
        if (view != null) {
            view.hideProgress();
            // Success closes the screen with the server's message.
            view.closeWithMessage(message);
        }
    }

    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.hideProgress();
            // A failure keeps the screen open with the email still entered, so the user can try
            // again.
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.hideProgress();
            // A network issue uses the dialog rather than a toast, and the dialog's OK comes back
            // as doNetworkDialogCloseAction.
            view.showNetworkErrorDialog();
        }
    }

    @Override
    public void doNetworkDialogCloseAction() {
        if (view != null) {
            view.hideNetworkErrorDialog();
        }
    }
}
