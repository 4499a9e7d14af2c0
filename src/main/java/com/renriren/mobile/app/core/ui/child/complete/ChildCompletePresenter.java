/*
 * Actions of the completion screen: reading and storing the child and its profile status, closing,
 * closing the logout dialog, logging out, and adding a photo for the child.
 */
package com.renriren.mobile.app.core.ui.child.complete;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildCompletePresenter {

    void inject(StorageService storageService);

    Child doReadChildData();

    void doCloseAction();

    void doDialogCloseAction();

    void doLogoutAction();

    void doAddPhotoAction(Child child);

    void doStoreChildProfileStatus(int status);

    void doStoreChildData(Child child);
}
