/*
 * Builds the caregiver share from the chosen caregiver and an invitation template, shows it, and
 * keeps it so the edit and send actions can pass it on. Each action does nothing while the view is
 * null.
 */
package com.renriren.mobile.app.core.ui.caregiver.addMessage;

import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.services.StorageService;

public class CareGiverAddMessagePresenterImpl implements CareGiverAddMessagePresenter {

    private CareGiverAddMessageView view;
    private CareGiverAddMessageInteractor interactor;
    /** The caregiver and its invitation, handed on to the note or the send screen. */
    private CaregiverShare caregiverShare;

    public CareGiverAddMessagePresenterImpl(CareGiverAddMessageView view) {
        this.view = view;
    }

    @Override
    public void inject(StorageService storageService) {
        // The interactor exists only after inject, so doPrepareMessageAction must follow it.
        interactor = new CareGiverAddMessageInteractorImpl();
        interactor.inject(storageService);
    }

    @Override
    public void doPrepareMessageAction(Caregiver caregiver, String template) {
        if (view != null) {
            caregiverShare = new CaregiverShare();
            caregiverShare.firstName = caregiver.firstName;
            caregiverShare.lastName = caregiver.lastName;
            caregiverShare.phoneNumber = caregiver.phoneNumber;
            caregiverShare.relationship = caregiver.relationship;
            caregiverShare.profilePicture = caregiver.profilePicture;
            // Only the first word of the trimmed first name is used: "  Ana Maria " becomes "Ana
            // Maria", then "Ana". caregiver and its firstName must be non-null.
            String name = caregiver.firstName.trim().split(" ")[0];
            caregiverShare.message = String.format(template, name, interactor.fetchChildName());
            view.displayMessage(caregiverShare.message);
        }
    }

    @Override
    public void doEditMessageAction() {
        if (view != null) {
            // caregiverShare is set only by doPrepareMessageAction; if called before it, this
            // method and doNextAction pass null on.
            view.navigateToCaregiverNote(caregiverShare);
        }
    }

    @Override
    public void doNextAction() {
        if (view != null) {
            view.navigateToCaregiverSend(caregiverShare);
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeScreen();
        }
    }
}
