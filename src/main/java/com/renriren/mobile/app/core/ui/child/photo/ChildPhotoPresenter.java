/*
 * Actions that the child photo screen forwards to its presenter. isPickerMode is passed on each
 * call rather than kept, and inject must come before doFinishAction, which starts the server
 * request.
 */
package com.renriren.mobile.app.core.ui.child.photo;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface ChildPhotoPresenter {

    void inject(StorageService storageService, NetworkService networkService);

    void doStartAction(boolean isPickerMode);

    void doPickPhotoAction();

    void doPhotoPickedAction(String filePath, boolean isPickerMode);

    void doPickCancelledAction(boolean isPickerMode);

    void doFinishAction(Child child, String encodedPhoto);

    void doBackAction();
}
