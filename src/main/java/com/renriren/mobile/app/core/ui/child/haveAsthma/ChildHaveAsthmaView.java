/*
 * Declares what the asthma presenter asks of its screen: toggling the asthma and inhaler options,
 * enabling next, showing or hiding the inhaler section, messages, closing, loading saved answers
 * as option codes and opening the medication screens.
 */
package com.renriren.mobile.app.core.ui.child.haveAsthma;

import com.renriren.mobile.app.core.models.Child;

public interface ChildHaveAsthmaView {

    void enableAsthmaYes();

    void disableAsthmaYes();

    void enableAsthmaNo();

    void disableAsthmaNo();

    void enableNext();

    void disableNext();

    void closeScreen();

    void showMessage(String message);

    void navigateToOtherMedication(Child child);

    void showInhalerSection();

    void hideInhalerSection();

    void enableInhalerYes();

    void disableInhalerYes();

    void enableInhalerNo();

    void disableInhalerNo();

    void displayUpdateData(int haveAsthmaOption, int haveInhalerOption);

    void navigateToMedicationLocation(Child child);

    void navigateToAddMedicationLocation(Child child);
}
