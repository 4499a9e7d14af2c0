/*
 * Validates and stores the child's names during set-up. doReadChildData chooses a stored child or
 * a new one and shows its names. doNextAction checks the first name, trims both names into that
 * child, saves it with state 0 and moves on to the birthday step.
 */
package com.renriren.mobile.app.core.ui.child.profile;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildProfilePresenterImpl implements ChildProfilePresenter {

    private ChildProfileView view;
    private ChildProfileInteractor interactor;

    public ChildProfilePresenterImpl(ChildProfileView view) {
        this.view = view;
        this.interactor = new ChildProfileInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) {
        interactor.inject(storageService);
    }

    /**
     * A "profileState" (sent when a set-up step returns to this screen) resumes the stored child;
     * without one a new child is set up.
     */
    @Override
    public Child doReadChildData(int profileState) {
        // For example, a profileState of 2 reads storage and -1 skips it; a null read also falls
        // back to a new Child.
        Child child = profileState >= 0 ? interactor.fetchChildData() : null;
        if (child == null) {
            child = new Child();
        }
        if (view != null) {
            view.displayChildName(child.firstName, child.lastName);
        }
        return child;
    }

    @Override
    public void doNextAction(String firstName, String lastName, Child child) {
        if (view != null) {
            // A blank or whitespace-only first name blocks the step, while the last name may be
            // empty.
            if (firstName.trim().isEmpty()) {
                view.showMessage("Please enter your child's first name");
            } else {
                child.firstName = firstName.trim();
                child.lastName = lastName.trim();
                // Saved before navigating, so the stored copy matches the child handed to the
                // birthday screen.
                interactor.storeChildData(child);
                interactor.storeChildProfileStatus(0);
                view.navigateToBirthday(child);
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
