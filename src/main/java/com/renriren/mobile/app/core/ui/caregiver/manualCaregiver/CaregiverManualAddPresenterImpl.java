/*
 * Checks the typed caregiver details and builds a Caregiver for the relationship step; it does
 * nothing when the view is null.
 */
package com.renriren.mobile.app.core.ui.caregiver.manualCaregiver;

import com.renriren.mobile.app.core.models.Caregiver;

public class CaregiverManualAddPresenterImpl implements CaregiverManualAddPresenter {

    private CaregiverManualAddView view;

    public CaregiverManualAddPresenterImpl(CaregiverManualAddView view) {
        this.view = view;
    }

    /** A first name and a number are needed, as for a contact picked from the phone. */
    @Override
    public void doNextAction(String firstName, String lastName, String phoneNumber) {
        if (view != null) {
            // A blank last name is allowed. " Li " with number "" stops here with the message,
            // while " Li ", "", " 555 " goes on as Li, an empty last name and 555.
            if (firstName.trim().isEmpty() || phoneNumber.trim().isEmpty()) {
                view.showMessage("Please enter a name and a phone number");
                return;
            }
            // Only the name and number fields are set here.
            Caregiver caregiver = new Caregiver();
            caregiver.firstName = firstName.trim();
            caregiver.lastName = lastName.trim();
            caregiver.phoneNumber = phoneNumber.trim();
            view.navigateToAddRelationship(caregiver);
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }
}
