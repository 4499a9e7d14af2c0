/*
 * Screen callbacks of the note presenter: show a message, toggle send, go to send, close.
 */
package com.renriren.mobile.app.core.ui.caregiver.note;

public interface CaregiverNoteView {

    void showMessage(String msg);

    void enableSend();

    void disableSend();

    void navigateToCaregiverSend();

    void close();
}
