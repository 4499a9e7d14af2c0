/*
 * Presenter-driven operations: close, or open the medication location step with the child.
 */
package com.renriren.mobile.app.core.ui.child.otherMedication;

import com.renriren.mobile.app.core.models.Child;

public interface ChildOtherMedicationView {

    void closeScreen();

    void navigateToMedicationLocation(Child child);
}
