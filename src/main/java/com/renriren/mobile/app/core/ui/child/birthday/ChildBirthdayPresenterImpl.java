package com.renriren.mobile.app.core.ui.child.birthday;

import android.text.TextUtils;

import com.renriren.mobile.app.core.models.Child;

public class ChildBirthdayPresenterImpl implements ChildBirthdayPresenter {

    private ChildBirthdayView view;

    public ChildBirthdayPresenterImpl(ChildBirthdayView view) {
        this.view = view;
    }

    @Override
    public void doCalendarClickedAction() {
        if (view != null) {
            view.showCalendar();
        }
    }

    @Override
    public void doSetBirthday(String birthday) {
        if (view != null) {
            view.updateBirthday(birthday);
        }
    }

    @Override
    public void toggleSubmitVisibility(boolean value) {
        if (view != null) {
            if (value) {
                view.enableSubmit();
            } else {
                view.disableSubmit();
            }
        }
    }

    @Override
    public void doNextAction(Child child) {
        if (view != null) {
            if (TextUtils.isEmpty(child.birthDate)) {
                view.showMessage("Please select the birthday to proceed further!");
            } else {
                view.navigateToFoodAllergies(child);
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
