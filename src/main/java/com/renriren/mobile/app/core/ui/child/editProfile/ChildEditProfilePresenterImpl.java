/*
 * Connects the edit-profile screen to a ChildEditProfileInteractorImpl and, as its
 * OnFetchChildListener, receives each fetch. The last child fetched is kept so that doEditAction
 * can pass it to the chosen screen; a failed fetch keeps the previous child and only shows a
 * message.
 */
package com.renriren.mobile.app.core.ui.child.editProfile;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class ChildEditProfilePresenterImpl implements ChildEditProfilePresenter, ChildEditProfileInteractor.OnFetchChildListener {

    private ChildEditProfileView view;
    private ChildEditProfileInteractor interactor;
    /** The active child as last fetched; null until the first fetch arrives. */
    private Child child;

    public ChildEditProfilePresenterImpl(ChildEditProfileView view) {
        this.view = view;
        this.interactor = new ChildEditProfileInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        interactor.inject(storageService, networkService);
    }

    @Override
    public void doFetchChildAction() {
        interactor.fetchActiveChild(this);
    }

    @Override
    public void doEditAction(Class<?> screen) {
        // Taps that come before the first fetch arrives, or when there is no view, are ignored, so
        // no screen opens without a child.
        if (view != null && child != null) {
            view.navigateToEditScreen(screen, child);
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onFetched(Child child) {
        // Stored even when the view is gone, so a later edit action still has the child.
        this.child = child;
        if (view != null) {
            view.displayChild(child);
        }
    }

    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.showMessage("No network connection. Please check your connection and try again.");
        }
    }
}
