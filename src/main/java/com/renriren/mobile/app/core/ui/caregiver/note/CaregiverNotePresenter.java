/*
 * Note screen actions: text length changes, send and back.
 */
package com.renriren.mobile.app.core.ui.caregiver.note;

public interface CaregiverNotePresenter {

    void doTextUpdated(int length);

    void doSendAction(boolean isSendEnabled);

    void doBackAction();
}
