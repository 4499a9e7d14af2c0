/*
 * Routes the emergency-plan landing's actions to its own storage interactor and to the view.
 * Storage calls work without a view, while every navigation action does nothing when view is null.
 */
package com.renriren.mobile.app.core.ui.child.landingEmergencyPlan;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildEmergencyPlanPresenterImpl implements ChildEmergencyPlanPresenter {

    private ChildLandingEmergencyView view;
    private ChildEmergencyPlanInteractor interactor;

    public ChildEmergencyPlanPresenterImpl(ChildLandingEmergencyView view) {
        this.view = view;
        // The interactor is made here, so inject must run before any read or store.
        this.interactor = new ChildEmergencyPlanInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) { interactor.inject(storageService); }

    @Override
    public Child doReadChildData() { return interactor.fetchChildData(); }

    @Override
    public void doDialogCloseAction() {
        if (view != null) {
            view.hideLogoutDialog();
        }
    }

    @Override
    public void doLogoutAction() {
        if (view != null) {
            // Credentials are cleared before the dialog is hidden and the screen switches to
            // login.
            interactor.doLogout();
            view.hideLogoutDialog();
            // closeScreen runs before navigateToLogin here, the reverse of the order in
            // doBackAction.
            view.closeScreen();
            view.navigateToLogin();
        }
    }

    @Override
    public void doEmergencyPlanAction(Child child) {
        if (view != null) {
            // The child is passed on unchanged, and nothing is stored here.
            view.navigateToWhichEpinephrine(child);
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            // The food landing is started before this screen finishes.
            view.navigateToYellowLanding();
            view.closeScreen();
        }
    }

    @Override
    public void doStoreChildProfileStatus(int status) { interactor.storeChildProfileStatus(status); }

    @Override
    public void doStoreChildData(Child child) { interactor.storeChildData(child); }
}
