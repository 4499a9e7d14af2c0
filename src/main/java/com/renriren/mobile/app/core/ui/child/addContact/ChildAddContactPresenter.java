/*
 * Declares the add-contact screen actions: permission check, loading contacts, picking a number,
 * manual entry, closing, and Next with the picked numbers.
 */
package com.renriren.mobile.app.core.ui.child.addContact;

import com.renriren.mobile.app.services.ContactService;

import java.util.ArrayList;

public interface ChildAddContactPresenter {

    void inject(ContactService contactService);

    void doContactPermissionCheck();

    void getContactList();

    void doOnPermissionDenied();

    void onContactSelect(int position);

    void doManualContactAction();

    void doCloseAction();

    void doNextAction(boolean isNextEnabled, ArrayList<ChildAddContactItem> selectedList);
}
