/*
 * Screen side of the allergy step: it shows the rows, changes a row's selection, switches send on
 * or off, hides the tip bubble, shows messages and the notes state, and opens the notes, reaction
 * and other-allergen screens or closes.
 */
package com.renriren.mobile.app.core.ui.child.allergyList;

import android.view.View;

import com.renriren.mobile.app.core.models.Child;

import java.util.ArrayList;

public interface ChildAllergyView {
    void showAllergyListData(ArrayList<AllergyListGroupItem> listData);

    void hidePurpleBubble(View view);

    void navigateToAllergyNotes(Child child);

    void navigateToAllergyNotesWithResult(Child child);

    void navigateToAllergyNotesWithResult(int position, ArrayList<AllergyListGroupItem> allergyList, String allergenNotes);

    void updateNotesStatus(Child child);

    void updateSelectionState(int position);

    void enableSend();

    void disableSend();

    void navigateToEverHadReaction(Child child);

    void showMessage(String message);

    void closeScreen();

    void navigateToOtherAllergy(Child child);
}
