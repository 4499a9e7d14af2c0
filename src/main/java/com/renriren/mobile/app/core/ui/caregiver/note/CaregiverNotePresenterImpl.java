/*
 * Enables sending only while the note has text and blocks a send otherwise; it keeps no state
 * beyond the view.
 */
package com.renriren.mobile.app.core.ui.caregiver.note;

public class CaregiverNotePresenterImpl implements CaregiverNotePresenter {

    private CaregiverNoteView view;

    public CaregiverNotePresenterImpl(CaregiverNoteView view) {
        this.view = view;
    }

    @Override
    public void doTextUpdated(int length) {
        if (view != null) {
            // Any length above zero enables send, so a single space counts; a length of 0 disables
            // it.
            if (length > 0) {
                view.enableSend();
            } else {
                view.disableSend();
            }
        }
    }

    @Override
    public void doSendAction(boolean isSendEnabled) {
        if (view != null) {
            // The flag comes from the view, so it must reflect the last doTextUpdated call.
            if (isSendEnabled) {
                view.navigateToCaregiverSend();
            } else {
                view.showMessage("Please write a message");
            }
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.close();
        }
    }
}
