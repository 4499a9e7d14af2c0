/*
 * Screen operations: return an allergen, show a toast, close.
 */
package com.renriren.mobile.app.core.ui.child.otherAllergy;

public interface ChildOtherAllergyView {
    void navigateToAllergyList(String otherAllergen);

    void showMessage(String message);

    void closeScreen();
}
