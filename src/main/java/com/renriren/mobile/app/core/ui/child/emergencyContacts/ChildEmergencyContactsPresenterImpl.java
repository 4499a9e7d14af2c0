/*
 * Drives the emergency-contacts screen by forwarding injected services to its own interactor,
 * turning user actions into interactor calls and view navigation, and acting as the interactor's
 * save listener. Every action and callback does nothing while view is null. In update mode the
 * next action shows progress, PUTs the child and then waits for one of the three listener
 * callbacks. Each of those callbacks hides progress first.
 */
package com.renriren.mobile.app.core.ui.child.emergencyContacts;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.List;

public class ChildEmergencyContactsPresenterImpl implements ChildEmergencyContactsPresenter, ChildEmergencyContactsInteractor.OnSaveListener {

    private ChildEmergencyContactsView view;
    private ChildEmergencyContactsInteractor interactor;

    public ChildEmergencyContactsPresenterImpl(ChildEmergencyContactsView view) {
        this.view = view;
        // The interactor is created here, so inject must run before any storage or network call.
        this.interactor = new ChildEmergencyContactsInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        interactor.inject(storageService, networkService);
    }

    @Override
    public Child doReadChildData() {
        return interactor.fetchChildData();
    }

    /**
     * Appends the contacts that came back from the relationship screen (none on a first visit) to
     * child.emergencyContactsList, keeps the child in storage, where the screen finds it again when
     * the relationship screen reopens it, and lists the contacts.
     */
    @Override
    public void doAddContactsAction(Child child, List<ChildAddContactItem> added) {
        if (view != null) {
            List<ChildAddContactItem> contacts = interactor.parseContacts(child.emergencyContactsList);
            // Example: a stored list of two contacts plus one added item gives three, in that
            // order. With no stored list the result is just the added items.
            contacts.addAll(added);
            child.emergencyContactsList = interactor.toContactsJson(contacts);
            interactor.saveChildData(child);
            view.displayContactsData(contacts);
        }
    }

    @Override
    public void doAddFromContactsAction(Child child) {
        if (view != null) {
            view.navigateToAddContact(child);
        }
    }

    @Override
    public void doManualContactAction() {
        if (view != null) {
            view.navigateToManualContact();
        }
    }

    @Override
    public void doNextAction(Child child, boolean isChildUpdate) {
        if (view != null) {
            if (isChildUpdate) {
                view.showProgress();
                // Passes itself as the listener. The screen stays open until onSaveSuccess closes
                // it.
                interactor.updateChild(child, this);
            } else {
                view.navigateToChildComplete(child);
            }
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onSaveSuccess() {
        if (view != null) {
            view.hideProgress();
            view.closeScreen();
        }
    }

    @Override
    public void onSaveFailure(String message) {
        if (view != null) {
            view.hideProgress();
            // Progress is hidden and the screen stays open, so the user can try again.
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.hideProgress();
            // Shows a fixed text here instead of a server message.
            view.showMessage("Please check your network connection");
        }
    }
}
