/*
 * Declares the safe-food options screen actions: inject storage, fill the three lists from a
 * child, open each list's editor, take the edited lists back, then check all three texts on Next
 * and save, or close.
 */
package com.renriren.mobile.app.core.ui.child.SafeFoodOptions;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public interface ChildSafeFoodOptionsPresenter {
    void inject(StorageService storageService);

    void updateSafeFoodOptionsData(Child child);

    void doAddSnacksAction();

    void doAddCookingInAction();

    void doGoingOutAction();

    void doUpdateSnacksData(ArrayList<String> list);

    void doUpdateCookingInData(ArrayList<String> list);

    void doUpdateGoingOutData(ArrayList<String> list);

    void doNextAction(String snacks, String cookingIn, String goingOut, Child child);

    void doCloseAction();
}
