/*
 * Screen operations the add-caregiver presenter calls: messages, the Next button, row selection,
 * the contact list, permission checks, the child's name, and moving on or closing.
 */
package com.renriren.mobile.app.core.ui.caregiver.add;

import com.renriren.mobile.app.core.models.Caregiver;

public interface CaregiverAddView {

    void showMessage(String message);

    void enableNext();

    void disableNext();

    void setContactSelected(int newPosition);

    void displayContactData(CaregiverViewModel viewModel);

    void navigateToAddRelationship(Caregiver approvedCaregiverModel);

    void closeView();

    void checkPermissionStatus();

    void navigateToCaregiverAddManual();

    void displayChildName(String childName);
}
