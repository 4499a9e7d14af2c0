/*
 * Screen side of the relation-choosing step: it shows the relation choices and the child's first
 * name, sets the next button to blue, red or disabled, shows messages, and opens the follow-on
 * screens or closes.
 */
package com.renriren.mobile.app.core.ui.child.addRelationship;

import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;

import java.util.ArrayList;
import java.util.List;

public interface ChildAddRelationshipView {

    void displayRelationsData(List<String> relationsData);

    void navigateToEmergencyContactsScreen(String selectedName, String selectedNumber, String relation);

    /**
     * Hands over a list of chosen contacts instead of one name, number and relation.
     */
    void navigateToEmergencyContactsScreen(ArrayList<ChildAddContactItem> selectedList);

    void showMessage(String message);

    void navigateToAdminProfileEditScreen(String relation);

    void navigateToCaregiverMessageScreen(Caregiver caregiver);

    void navigateToCaregiverPhotoScreen(Caregiver caregiver);

    void displayChildName(String firstName);

    void closeScreen();

    void enableBlueNext();

    void enableRedNext();

    void disableNext();
}
