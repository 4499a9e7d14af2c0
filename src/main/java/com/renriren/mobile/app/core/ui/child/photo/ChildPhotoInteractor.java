/*
 * Contract for the child photo step's server work: createChild takes a finished child and reports
 * back through OnChildCreatedListener, and inject must supply the storage and network services
 * before that call.
 */
package com.renriren.mobile.app.core.ui.child.photo;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface ChildPhotoInteractor {

    interface OnChildCreatedListener {
        void onChildCreated();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService, NetworkService networkService);

    void createChild(Child child, OnChildCreatedListener listener);
}
