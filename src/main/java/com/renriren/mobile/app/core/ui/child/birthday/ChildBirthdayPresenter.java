/*
 * Actions the birthday screen forwards: opening the calendar, showing the birthday, toggling
 * submit, advancing with the child, and closing; inject supplies storage for the save step.
 */
package com.renriren.mobile.app.core.ui.child.birthday;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildBirthdayPresenter {
    void inject(StorageService storageService);

    void doCalendarClickedAction();

    void doSetBirthday(String birthday);

    void toggleSubmitVisibility(boolean value);

    void doNextAction(Child child);

    void doCloseAction();
}
