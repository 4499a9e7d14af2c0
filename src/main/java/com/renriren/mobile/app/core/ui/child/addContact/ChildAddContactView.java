/*
 * Screen side of the add-contact flow: permission check, the contact list, marking numbers, the
 * Next and Save buttons, messages, and moving on to the relationship step, to manual entry or
 * closing.
 */
package com.renriren.mobile.app.core.ui.child.addContact;

import java.util.ArrayList;
import java.util.List;

public interface ChildAddContactView {

    void showMessage(String message);

    void enableNext();

    void disableNext();

    void enableSave();

    void disableSave();

    void setContactSelected(int position);

    void displayContactData(List<ChildAddContactItem> contactList);

    void navigateToAddRelationShip(ArrayList<ChildAddContactItem> selectedContact);

    void navigateToManualContact();

    void closeView();

    void checkPermissionStatus();
}
