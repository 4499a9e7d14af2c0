/*
 * Screen side of the medication-location step: messages, the Next button, the tip bubble, the
 * location shown with image bytes or a photo URL, and navigation onward.
 */
package com.renriren.mobile.app.core.ui.child.addLocation;

import com.renriren.mobile.app.core.models.Child;

public interface ChildAddLocationView {

    void showMessage(String message);

    void enableNext();

    void disableNext();

    void closeScreen();

    void navigateToMedicationLocation(String data);

    void navigateToChildPhoto();

    void navigateToEmergencyContacts(Child child);

    void displayLocationData(String text, byte[] newImage);

    void displayLocationData(String text, String photoUrl);

    void hidePurplePopup();

    void showPurplePopup();
}
