/*
 * Actions of the edit-profile screen: inject the services, fetch the active child, open a given
 * edit-screen class, and close.
 */
package com.renriren.mobile.app.core.ui.child.editProfile;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface ChildEditProfilePresenter {
    void inject(StorageService storageService, NetworkService networkService);

    void doFetchChildAction();

    void doEditAction(Class<?> screen);

    void doCloseAction();
}
