/*
 * Writes the trimmed medication into the given child, saves the child, then opens the medication
 * location step; back only closes. No text is rejected.
 */
package com.renriren.mobile.app.core.ui.child.otherMedication;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildOtherMedicationPresenterImpl implements ChildOtherMedicationPresenter {

    private ChildOtherMedicationView view;
    private ChildOtherMedicationInteractor interactor;

    public ChildOtherMedicationPresenterImpl(ChildOtherMedicationView view) {
        this.view = view;
        this.interactor = new ChildOtherMedicationInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) { interactor.inject(storageService); }

    /**
     * child must be non-null; its otherMedication is overwritten in place.
     */
    @Override
    public void doNextAction(Child child, String medication) {
        if (view != null) {
            // The other medication is optional: an empty text is kept as "".
            child.otherMedication = medication.trim();
            // Saved before navigating, so storage already holds the new medication when the next
            // step begins.
            interactor.storeChildData(child);
            view.navigateToMedicationLocation(child);
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeScreen();
        }
    }
}
