/*
 * Drives the add-contact screen. The view checks the contacts permission, and contacts are then
 * read through the interactor and shown. Number taps are passed to the view to mark, and Next
 * sends only the selected rows on to the relationship step. A denied permission shows a message
 * that points to manual entry. Every action does nothing while the view is null.
 */
package com.renriren.mobile.app.core.ui.child.addContact;

import com.renriren.mobile.app.services.ContactService;

import java.util.ArrayList;

public class ChildAddContactPresenterImpl implements ChildAddContactPresenter {

    private ChildAddContactView view;
    private ChildAddContactInteractor interactor;

    public ChildAddContactPresenterImpl(ChildAddContactView view) {
        this.view = view;
        // Built here, but it still needs inject before getContactList can read contacts.
        this.interactor = new ChildAddContactInteractorImpl();
    }

    @Override
    public void inject(ContactService contactService) {
        interactor.inject(contactService);
    }

    @Override
    public void doContactPermissionCheck() {
        if (view != null) {
            view.checkPermissionStatus();
        }
    }

    @Override
    public void getContactList() {
        if (view != null) {
            view.displayContactData(interactor.fetchContacts());
        }
    }

    @Override
    public void doOnPermissionDenied() {
        if (view != null) {
            view.showMessage("Contacts permission denied. You can add the contact manually.");
        }
    }

    @Override
    public void onContactSelect(int position) {
        if (view != null) {
            // Only the position is forwarded; the view holds and marks the selection itself.
            view.setContactSelected(position);
        }
    }

    @Override
    public void doManualContactAction() {
        if (view != null) {
            view.navigateToManualContact();
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeView();
        }
    }

    @Override
    public void doNextAction(boolean isNextEnabled, ArrayList<ChildAddContactItem> selectedList) {
        if (view != null) {
            // A disabled Next or a null list shows the prompt instead. If no row is selected, an
            // empty list is still passed on.
            if (isNextEnabled && selectedList != null) {
                // Only the numbers ticked in the picker go on to the relationship screen.
                ArrayList<ChildAddContactItem> selected = new ArrayList<>();
                for (ChildAddContactItem item : selectedList) {
                    if (item.isSelected()) {
                        selected.add(item);
                    }
                }
                view.navigateToAddRelationShip(selected);
            } else {
                view.showMessage("Please select a contact number");
            }
        }
    }
}
