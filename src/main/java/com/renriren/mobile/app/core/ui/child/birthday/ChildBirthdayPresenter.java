package com.renriren.mobile.app.core.ui.child.birthday;

import com.renriren.mobile.app.core.models.Child;

public interface ChildBirthdayPresenter {
    void doCalendarClickedAction();

    void doSetBirthday(String birthday);

    void toggleSubmitVisibility(boolean value);

    void doNextAction(Child child);

    void doCloseAction();
}
