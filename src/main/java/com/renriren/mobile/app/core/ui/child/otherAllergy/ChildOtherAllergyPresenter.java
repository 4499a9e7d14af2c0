/*
 * Other-allergy screen actions: submit the typed allergen, or close.
 */
package com.renriren.mobile.app.core.ui.child.otherAllergy;

public interface ChildOtherAllergyPresenter {
    void doNextAction(String otherAllergen);

    void doCloseAction();
}
