/*
 * Actions the allergy screen asks for: building and restoring the rows, selection, notes, the
 * typed "other" allergen, the tip bubble, moving on and closing. Results go back to the screen
 * through ChildAllergyView.
 */
package com.renriren.mobile.app.core.ui.child.allergyList;

import android.view.View;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.Map;

public interface ChildAllergyPresenter {
    void inject(StorageService storageService);

    void prepareAllergyData();

    void doOnSelectAction(int position);

    void doOnOthersClickedAction(Child child);

    void doOnNotesClickedAction(int position, ArrayList<AllergyListGroupItem> list, String allergenNotes, String allergyFull);

    void doOnHidePurpleBubbleAction(View view);

    boolean doGetBubbleStateAction();

    Child doFetchChildProcessData();

    /**
     * Restores selection from a title-to-id map; the V2 form below restores from the child's
     * stored allergy_full.
     */
    void doOnUpdateAllergyViewAction(Map<String, String> allergyMap, ArrayList<AllergyListGroupItem> list);

    void doOnUpdateAllergyViewActionV2(Child child, ArrayList<AllergyListGroupItem> list);

    void toggleSendVisibility(Child child);

    void doOnNotesUpdatedAction(String foodNote, int position, Child child, ArrayList<AllergyListGroupItem> list);

    void doAllergenUpdateAction(String otherAllergen, ArrayList<AllergyListGroupItem> list);

    /**
     * isChildUpdate chooses between a server update and a local save followed by the notes step.
     */
    void doNextAction(Child child, boolean isChildUpdate, ArrayList<AllergyListGroupItem> list);

    void doCloseAction(boolean isChildUpdate, Child child);
}
