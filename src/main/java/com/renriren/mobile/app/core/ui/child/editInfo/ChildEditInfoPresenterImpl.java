/*
 * Drives the edit-info screen and, as its own OnUpdateChildListener, receives the result of
 * saving. doOnDoneAction checks and trims the names into the child, shows progress and hands the
 * child to a ChildEditInfoInteractorImpl. Each callback then hides progress and either closes the
 * screen, shows the server message or shows the network dialog. Apart from inject, each method
 * does nothing when the view is null, and inject must come before doOnDoneAction.
 */
package com.renriren.mobile.app.core.ui.child.editInfo;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class ChildEditInfoPresenterImpl implements ChildEditInfoPresenter, ChildEditInfoInteractor.OnUpdateChildListener {

    private ChildEditInfoView view;
    private ChildEditInfoInteractor interactor;

    public ChildEditInfoPresenterImpl(ChildEditInfoView view) {
        this.view = view;
        this.interactor = new ChildEditInfoInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        interactor.inject(storageService, networkService);
    }

    @Override
    public void doShowChildInfoAction(Child child) {
        if (view != null) {
            // Null names become empty strings so the view never gets a null name; the picture,
            // birthday and gender pass through as they are, null included.
            view.displayChildName(child.firstName == null ? "" : child.firstName,
                    child.lastName == null ? "" : child.lastName);
            view.diplayChildProfilePicture(child.profilePicture);
            view.displayChildBirthday(child.birthDate);
            view.displayChildGender(child.gender);
        }
    }

    @Override
    public void doGenderUpdateAction(String gender) {
        if (view != null) {
            // Exactly one gender control is enabled for Male, Female or Other, and the other two
            // are disabled; any other value, null included, disables all three.
            if ("Male".equals(gender)) view.enableMale(); else view.disableMale();
            if ("Female".equals(gender)) view.enableFemale(); else view.disableFemale();
            if ("Other".equals(gender)) view.enableOther(); else view.disableOther();
        }
    }

    @Override
    public void doSetBirthday(String birthDate) {
        if (view != null) {
            view.displayChildBirthday(birthDate);
        }
    }

    @Override
    public void doVerifyStoragePermission() {
        if (view != null) {
            view.checkStoragePermission();
        }
    }

    @Override
    public void doLaunchCameraAction() {
        if (view != null) {
            view.startCameraPreview();
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void doAccessCameraAndGalleryAction() {
        if (view != null) {
            view.navigateToChildPhoto();
        }
    }

    @Override
    public void doCalendarClickedAction() {
        if (view != null) {
            view.showCalendar();
        }
    }

    @Override
    public void doNetworkDialogCloseAction() {
        if (view != null) {
            view.hideNetworkErrorDialog();
        }
    }

    @Override
    public void doOnDoneAction(String firstName, String lastName, Child child) {
        if (view != null) {
            // A first name made only of spaces counts as empty and stops the save; firstName and
            // lastName must be non-null or trim throws.
            if (firstName.trim().isEmpty()) {
                view.showMessage("Please enter the child's first name");
                return;
            }
            child.firstName = firstName.trim();
            child.lastName = lastName.trim();
            view.showProgress();
            // This presenter is the listener, so the reply lands in onSuccess, onFailure or
            // onNetworkAccessIssue below, and each of them hides this progress.
            interactor.updateChild(child, this);
        }
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.hideProgress();
            view.closeScreen();
        }
    }

    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.hideProgress();
            view.showNetworkErrorDialog();
        }
    }
}
