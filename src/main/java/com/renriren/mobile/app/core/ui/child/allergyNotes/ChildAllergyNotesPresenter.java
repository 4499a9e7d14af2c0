/*
 * Actions of the allergy notes screen: go on with the notes, close, react to edits.
 */
package com.renriren.mobile.app.core.ui.child.allergyNotes;

import com.renriren.mobile.app.core.models.Child;

public interface ChildAllergyNotesPresenter {
    void doNextAction(String notes, boolean isChildUpdate, Child child);

    void doCloseAction();

    void doOnNotesUpdateAction(String notes);
}
