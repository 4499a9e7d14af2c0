/*
 * Connects the completion screen to a ChildCompleteInteractorImpl that it constructs, with storage
 * supplied later through inject. The navigation and dialog actions need a live view.
 * doReadChildData, doStoreChildProfileStatus and doStoreChildData go straight to the interactor
 * even when the view is null.
 */
package com.renriren.mobile.app.core.ui.child.complete;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildCompletePresenterImpl implements ChildCompletePresenter {

    private ChildCompleteView view;
    private ChildCompleteInteractor interactor;

    public ChildCompletePresenterImpl(ChildCompleteView view) {
        this.view = view;
        this.interactor = new ChildCompleteInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) {
        interactor.inject(storageService);
    }

    @Override
    public Child doReadChildData() {
        return interactor.fetchChildData();
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            // As the food section's landing goes back to the previous landing: the emergency
            // section's landing opens (it reads the child stored on pause), then this closes.
            view.navigateToRedLanding();
            view.closeScreen();
        }
    }

    @Override
    public void doDialogCloseAction() {
        if (view != null) {
            view.hideLogoutDialog();
        }
    }

    @Override
    public void doLogoutAction() {
        if (view != null) {
            // Order: the interactor logs out first, then the dialog is hidden and this screen
            // finished before the login screen is started.
            interactor.doLogout();
            view.hideLogoutDialog();
            view.closeScreen();
            view.navigateToLogin();
        }
    }

    @Override
    public void doAddPhotoAction(Child child) {
        if (view != null) {
            view.navigateToAddPhoto(child);
        }
    }

    @Override
    public void doStoreChildProfileStatus(int status) {
        // Passed through with no view check, so a status is still stored after the view is gone.
        interactor.storeChildProfileStatus(status);
    }

    @Override
    public void doStoreChildData(Child child) {
        interactor.storeChildData(child);
    }
}
