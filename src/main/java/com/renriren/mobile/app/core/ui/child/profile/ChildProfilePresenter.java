/*
 * Actions of the child name screen: loading the child to edit, accepting the entered names, and
 * closing; inject must come first.
 */
package com.renriren.mobile.app.core.ui.child.profile;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildProfilePresenter {
    void inject(StorageService storageService);

    Child doReadChildData(int profileState);

    void doNextAction(String firstName, String lastName, Child child);

    void doCloseAction();
}
