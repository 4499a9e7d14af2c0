/*
 * Validates the typed contact and forwards it to the view: both fields must be non-blank, and the
 * view receives trimmed values plus the stored child's first name; back only closes the view.
 */
package com.renriren.mobile.app.core.ui.child.manualContact;

import com.renriren.mobile.app.services.StorageService;

public class ChildManualContactPresenterImpl implements ChildManualContactPresenter {

    private ChildManualContactView view;
    private ChildManualContactInteractor interactor;

    public ChildManualContactPresenterImpl(ChildManualContactView view) {
        this.view = view;
        this.interactor = new ChildManualContactInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) {
        interactor.inject(storageService);
    }

    @Override
    public void doNextAction(String name, String number) {
        if (view != null) {
            // Name is checked before number, so with both blank only the name message shows; for
            // name " Ann " and number "" the number message shows.
            if (name.trim().isEmpty()) {
                view.showMessage("Please enter the contact's name");
            } else if (number.trim().isEmpty()) {
                view.showMessage("Please enter the contact's phone number");
            } else {
                view.navigateToAddRelationship(name.trim(), number.trim(), interactor.fetchChildName());
            }
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeScreen();
        }
    }
}
