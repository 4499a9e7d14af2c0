/*
 * Screen callbacks the add-message presenter drives: showing the invitation, opening the note or
 * send screen, and closing.
 */
package com.renriren.mobile.app.core.ui.caregiver.addMessage;

import com.renriren.mobile.app.core.models.CaregiverShare;

public interface CareGiverAddMessageView {

    void displayMessage(String message);

    void navigateToCaregiverNote(CaregiverShare caregiverShare);

    void navigateToCaregiverSend(CaregiverShare caregiverShare);

    void closeScreen();
}
