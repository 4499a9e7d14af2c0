/*
 * Drives the step where a relation is chosen for a contact or a caregiver. After inject builds the
 * interactor, it loads the relation names and the child's name. It enables a blue or red Next once
 * a relation is selected. On Next it routes by status: back to the profile edit, on to emergency
 * contacts with the picked rows or a typed contact, or on to the caregiver photo with a new
 * Caregiver.
 */
package com.renriren.mobile.app.core.ui.child.addRelationship;

import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class ChildAddRelationshipPresenterImpl implements ChildAddRelationshipPresenter {

    private ChildAddRelationshipView view;
    private ChildAddRelationshipInteractor interactor;

    public ChildAddRelationshipPresenterImpl(ChildAddRelationshipView view) {
        this.view = view;
    }

    @Override
    public void inject(StorageService storageService) {
        // Created here rather than in the constructor, so getRelationData and doGetChildName need
        // inject to have run.
        interactor = new ChildAddRelationshipInteractorImpl();
        interactor.inject(storageService);
    }

    @Override
    public void getRelationData() {
        if (view != null) {
            view.displayRelationsData(interactor.prepareRelationData());
        }
    }

    @Override
    public void doGetChildName() {
        if (view != null) {
            view.displayChildName(interactor.fetchChildName());
        }
    }

    @Override
    public void updateSendStatus(boolean isSelected, String bgColor) {
        if (view != null) {
            if (!isSelected) {
                view.disableNext();
            } else if ("blue".equals(bgColor)) {
                view.enableBlueNext();
            } else {
                view.enableRedNext();
            }
        }
    }

    /**
     * status 1: admin or caregiver edit, the relation goes back as a result; 2: child emergency
     * contact, from the contacts list or typed by hand; 3: new caregiver, on to its photo.
     */
    @Override
    public void doOnRelationSelectedAction(String firstName, String lastName, String phoneNumber, String relationship,
                                           int status, boolean isSelected, ArrayList<ChildAddContactItem> selectedList) {
        if (view == null) {
            return;
        }
        // Checked before the status switch, so no branch runs without a selection.
        if (!isSelected) {
            view.showMessage("Please select a relationship");
            return;
        }
        switch (status) {
            case 1:
                view.navigateToAdminProfileEditScreen(relationship);
                break;
            case 2:
                // The picked rows come first: each one gets the same relationship, and the whole
                // list goes on. firstName and phoneNumber are used only when the list is null.
                if (selectedList != null) {
                    for (ChildAddContactItem item : selectedList) {
                        item.setRelationship(relationship);
                    }
                    view.navigateToEmergencyContactsScreen(selectedList);
                } else {
                    view.navigateToEmergencyContactsScreen(firstName, phoneNumber, relationship);
                }
                break;
            case 3:
                // Builds a new caregiver from the four typed values; nothing is saved at this
                // point.
                Caregiver caregiver = new Caregiver();
                caregiver.firstName = firstName;
                caregiver.lastName = lastName;
                caregiver.phoneNumber = phoneNumber;
                caregiver.relationship = relationship;
                view.navigateToCaregiverPhotoScreen(caregiver);
                break;
            default:
                // Any other status, for example 0 or 4, closes the screen.
                view.closeScreen();
                break;
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeScreen();
        }
    }
}
