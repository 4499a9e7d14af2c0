package com.renriren.mobile.app.core.ui.child.otherMedication;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildOtherMedicationPresenterImpl implements ChildOtherMedicationPresenter, ChildOtherMedicationInteractor.OnSaveChildListener {

    private ChildOtherMedicationView view;
    private ChildOtherMedicationInteractor interactor;

    public ChildOtherMedicationPresenterImpl(ChildOtherMedicationView view) {
        this.view = view;
        this.interactor = new ChildOtherMedicationInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) { interactor.inject(storageService); }

    @Override
    public void doNextAction(Child child, String medication, boolean isChildUpdate) {
        if (view != null) {
            // The other medication is optional: an empty text is kept as "".
            child.otherMedication = medication.trim();
            if (isChildUpdate) {
                interactor.saveChildData(child, this);
            } else {
                interactor.storeChildData(child);
                view.navigateToMedicationLocation(child);
            }
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onSaveSuccess() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onSaveFailure(String message) {
        if (view != null) {
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.showMessage("Please check your network connection and try again.");
        }
    }
}
