/*
 * Screen operations for the medication location presenter: messages, showing and removing rows,
 * closing, and opening the set-location or emergency-contact screens.
 */
package com.renriren.mobile.app.core.ui.child.medicationLocation;

import com.renriren.mobile.app.core.models.Child;

import java.util.ArrayList;

public interface ChildMedicationLocationView {

    void showMessage(String msg);

    void displayLocationData(ArrayList<ChildMedicationLocationItem> list);

    void closeView();

    void navigateToSetLocation(Child child);

    void navigateToEmergencyContacts(Child child);

    void deleteLocationFromList(int position);
}
