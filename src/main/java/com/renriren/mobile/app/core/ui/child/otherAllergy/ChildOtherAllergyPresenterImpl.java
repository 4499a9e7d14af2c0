/*
 * Checks the typed allergen: blank or whitespace-only text gives a toast, and anything else goes
 * to the view trimmed, so "  nuts " becomes "nuts"; close just closes the view.
 */
package com.renriren.mobile.app.core.ui.child.otherAllergy;

public class ChildOtherAllergyPresenterImpl implements ChildOtherAllergyPresenter {

    private ChildOtherAllergyView view;

    public ChildOtherAllergyPresenterImpl(ChildOtherAllergyView view) {
        this.view = view;
    }

    @Override
    public void doNextAction(String otherAllergen) {
        if (view != null) {
            if (otherAllergen.trim().isEmpty()) {
                view.showMessage("Please enter the allergen to proceed further!");
            } else {
                view.navigateToAllergyList(otherAllergen.trim());
            }
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }
}
