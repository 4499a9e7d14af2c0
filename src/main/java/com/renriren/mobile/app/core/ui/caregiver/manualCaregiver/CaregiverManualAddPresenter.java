/*
 * Actions of the manual add screen: validate and continue, or close.
 */
package com.renriren.mobile.app.core.ui.caregiver.manualCaregiver;

public interface CaregiverManualAddPresenter {

    void doNextAction(String firstName, String lastName, String phoneNumber);

    void doCloseAction();
}
