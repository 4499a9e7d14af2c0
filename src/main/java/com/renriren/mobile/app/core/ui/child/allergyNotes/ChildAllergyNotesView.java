/*
 * Callbacks an allergy-notes screen offers: closing itself, enabling or disabling next, opening
 * the allergy list or reaction screen, and showing a message, finish or skip.
 */
package com.renriren.mobile.app.core.ui.child.allergyNotes;

import com.renriren.mobile.app.core.models.Child;

public interface ChildAllergyNotesView {
    void closeScreen();

    void enableNext();

    void disableNext();

    void navigateToAllergyList(String foodNote);

    void navigateToEverHadReaction(Child child);

    void showMessage(String message);

    void showFinish();

    void showSkip();
}
