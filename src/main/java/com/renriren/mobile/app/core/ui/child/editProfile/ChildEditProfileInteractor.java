/*
 * Contract for loading the active child: storage and network services are injected first, then
 * fetchActiveChild reports through OnFetchChildListener with the child, a failure message or a
 * network access problem.
 */
package com.renriren.mobile.app.core.ui.child.editProfile;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface ChildEditProfileInteractor {

    interface OnFetchChildListener {
        void onFetched(Child child);

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService, NetworkService networkService);

    void fetchActiveChild(OnFetchChildListener listener);
}
