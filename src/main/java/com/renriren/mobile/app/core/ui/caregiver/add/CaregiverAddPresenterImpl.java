/*
 * Drives the add-caregiver screen once inject has created the interactor. It loads contacts into a
 * view model that the view displays, and it records the tapped row and lets the view mark it. It
 * turns the view's validity report into an enabled or disabled Next. Next builds a Caregiver from
 * the selected row's name and number and hands it to the relationship step. Every action except
 * the analytics event does nothing while the view is null.
 */
package com.renriren.mobile.app.core.ui.caregiver.add;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.services.ContactService;
import com.renriren.mobile.app.services.StorageService;

public class CaregiverAddPresenterImpl implements CaregiverAddPresenter {

    private CaregiverAddView view;
    private CaregiverAddInteractor interactor;
    /** The list the view shows and marks; the selected row is the last one tapped. */
    private CaregiverViewModel viewModel;
    /**
     * Stays -1 until a contact is tapped; doNextAction reads it, so Next may be reported enabled
     * only after a selection.
     */
    private int selectedPosition = -1;

    public CaregiverAddPresenterImpl(CaregiverAddView view) {
        this.view = view;
    }

    @Override
    public void inject(ContactService contactService, StorageService storageService) {
        // The interactor is created here, not in the constructor, so inject must come before the
        // child-name and contact-list actions.
        interactor = new CaregiverAddInteractorImpl();
        interactor.inject(contactService, storageService);
    }

    @Override
    public void doTriggerAddCaregiverEvent(String event) {
        // Events are sent only when App Center has been configured; otherwise the call does
        // nothing.
        if (AppCenter.isConfigured()) Analytics.trackEvent(event);
    }

    @Override
    public void doContactPermissionCheck() {
        if (view != null) {
            view.checkPermissionStatus();
        }
    }

    @Override
    public void doDisplayChildNameAction() {
        if (view != null) {
            view.displayChildName(interactor.fetchChildName());
        }
    }

    @Override
    public void getContactList() {
        if (view != null) {
            viewModel = new CaregiverViewModel(interactor.fetchContacts());
            view.displayContactData(viewModel);
        }
    }

    @Override
    public void onContactSelect(int position) {
        if (view != null) {
            selectedPosition = position;
            view.setContactSelected(position);
        }
    }

    @Override
    public void verifyContactStatus(boolean isValid) {
        if (view != null) {
            if (isValid) {
                view.enableNext();
            } else {
                view.disableNext();
            }
        }
    }

    @Override
    public void doNextAction(boolean isNextEnabled) {
        if (view != null) {
            if (isNextEnabled) {
                // getContactList must have run, since viewModel is null until it does.
                CaregiverListItem item = viewModel.caregivers.get(selectedPosition);
                Caregiver caregiver = new Caregiver();
                // The whole contact name goes into firstName; lastName stays empty and
                // relationship stays null for the later screens to fill.
                caregiver.firstName = item.getName();
                caregiver.phoneNumber = item.getPhoneNumber();
                view.navigateToAddRelationship(caregiver);
            } else {
                view.showMessage("Please select a contact");
            }
        }
    }

    @Override
    public void doManualAddAction() {
        if (view != null) {
            view.navigateToCaregiverAddManual();
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeView();
        }
    }

    @Override
    public void doOnPermissionDenied() {
        if (view != null) {
            view.showMessage("Without access to your contacts, add the caregiver manually");
        }
    }
}
