/*
 * Routes birthday-screen actions to ChildBirthdayView and saves through a
 * ChildBirthdayInteractorImpl that it creates itself. inject must be called before doNextAction so
 * the interactor has its storage. Apart from inject, each method does nothing when the view is
 * null. doNextAction saves and navigates only when the child has a birthday.
 */
package com.renriren.mobile.app.core.ui.child.birthday;

import android.text.TextUtils;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildBirthdayPresenterImpl implements ChildBirthdayPresenter {

    private ChildBirthdayView view;
    private ChildBirthdayInteractor interactor;

    public ChildBirthdayPresenterImpl(ChildBirthdayView view) {
        this.view = view;
        this.interactor = new ChildBirthdayInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) {
        interactor.inject(storageService);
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
            // TextUtils.isEmpty treats null and the empty string alike, so a child with no
            // birthDate gets the prompt and is not saved; the child itself must be non-null.
            if (TextUtils.isEmpty(child.birthDate)) {
                view.showMessage("Please select the birthday to proceed further!");
            } else {
                // Stored, since the allergy list takes a resumed child from storage.
                interactor.saveChildData(child);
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
