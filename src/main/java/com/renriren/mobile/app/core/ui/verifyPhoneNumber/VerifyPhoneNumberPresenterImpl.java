/*
 * Drives the phone number screen. doNextAction rejects an empty number on the view; otherwise it
 * shows progress and asks its interactor to save, with itself as the listener. The listener
 * callbacks hide progress and then go on to the disclaimer, show a message or open the network
 * dialog. Every method returns without effect when view is null.
 */
package com.renriren.mobile.app.core.ui.verifyPhoneNumber;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class VerifyPhoneNumberPresenterImpl implements VerifyPhoneNumberPresenter, VerifyPhoneNumberInteractor.OnSaveListener {

    private VerifyPhoneNumberView view;
    private VerifyPhoneNumberInteractor interactor;

    public VerifyPhoneNumberPresenterImpl(VerifyPhoneNumberView view) {
        this.view = view;
        this.interactor = new VerifyPhoneNumberInteractorImpl();
    }

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        interactor.inject(networkService, storageService);
    }

    @Override
    public void doNextAction(String phoneNumber) {
        if (view == null) {
            return;
        }
        // Emptiness is the only check; any non-empty text, such as "abc", is sent to the server.
        if (phoneNumber.isEmpty()) {
            view.setPhoneNumberError();
        } else {
            // Progress is shown before the save, so each of the three callbacks below hides it
            // again.
            view.showProgress();
            interactor.savePhoneNumber(phoneNumber, this);
        }
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.hideProgress();
            view.navigateToDisclaimer();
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
    public void doNetworkDialogCloseAction() {
        if (view != null) {
            view.hideNetworkErrorDialog();
        }
    }
}
