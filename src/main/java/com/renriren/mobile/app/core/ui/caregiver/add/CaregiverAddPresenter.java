/*
 * Actions of the add-caregiver screen: analytics events, contact permission, the child's name,
 * loading and selecting contacts, enabling Next, moving on to the relationship step or manual
 * entry, and closing.
 */
package com.renriren.mobile.app.core.ui.caregiver.add;

import com.renriren.mobile.app.services.ContactService;
import com.renriren.mobile.app.services.StorageService;

public interface CaregiverAddPresenter {

    void inject(ContactService contactService, StorageService storageService);

    void doTriggerAddCaregiverEvent(String event);

    void doContactPermissionCheck();

    void doDisplayChildNameAction();

    void getContactList();

    void onContactSelect(int position);

    void verifyContactStatus(boolean isValid);

    void doNextAction(boolean isNextEnabled);

    void doManualAddAction();

    void doCloseAction();

    void doOnPermissionDenied();
}
