/*
 * Declares what the emergency-contacts presenter asks of its screen: listing contacts, opening the
 * next screens, showing or hiding progress, showing a message and closing.
 */
package com.renriren.mobile.app.core.ui.child.emergencyContacts;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;

import java.util.List;

public interface ChildEmergencyContactsView {

    void displayContactsData(List<ChildAddContactItem> contacts);

    void navigateToAddContact(Child child);

    void navigateToManualContact();

    void navigateToChildComplete(Child child);

    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void closeScreen();
}
