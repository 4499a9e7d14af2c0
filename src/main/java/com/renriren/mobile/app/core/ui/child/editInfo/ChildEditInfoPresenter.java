/*
 * Actions of the child edit-info screen: showing the child's details, choosing a gender, calendar,
 * photo and permission requests, closing, dismissing the network dialog, and saving the names, all
 * after inject supplies the services.
 */
package com.renriren.mobile.app.core.ui.child.editInfo;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface ChildEditInfoPresenter {
    void inject(StorageService storageService, NetworkService networkService);

    void doShowChildInfoAction(Child child);

    void doGenderUpdateAction(String gender);

    void doSetBirthday(String birthDate);

    void doVerifyStoragePermission();

    void doLaunchCameraAction();

    void doCloseAction();

    void doAccessCameraAndGalleryAction();

    void doCalendarClickedAction();

    void doNetworkDialogCloseAction();

    void doOnDoneAction(String firstName, String lastName, Child child);
}
