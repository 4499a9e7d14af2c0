/*
 * Screen callbacks of the manual add presenter: show a message, go on with the caregiver, or
 * close.
 */
package com.renriren.mobile.app.core.ui.caregiver.manualCaregiver;

import com.renriren.mobile.app.core.models.Caregiver;

public interface CaregiverManualAddView {

    void showMessage(String message);

    void navigateToAddRelationship(Caregiver caregiver);

    void closeScreen();
}
