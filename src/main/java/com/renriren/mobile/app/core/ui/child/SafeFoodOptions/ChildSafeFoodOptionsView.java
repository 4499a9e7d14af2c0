/*
 * Screen side of the safe-food flow: it opens the three list editors, shows each list, reports
 * missing data, and moves on to the emergency step with the child or closes.
 */
package com.renriren.mobile.app.core.ui.child.SafeFoodOptions;

import com.renriren.mobile.app.core.models.Child;

import java.util.ArrayList;

public interface ChildSafeFoodOptionsView {
    void navigateToAddSnacks();

    void navigateToCookingIn();

    void navigateToGoingOut();

    void setSnacksData(ArrayList<String> arrayList);

    void setCookingInData(ArrayList<String> arrayList);

    void setGoingOutData(ArrayList<String> arrayList);

    void showIncompleteDataError();

    void navigateToLandingEmergency(Child child);

    void closeScreen();
}
