/*
 * Contract for saving an edited child: the services are injected first, then updateChild reports
 * through OnUpdateChildListener with success, a failure message or a network access problem.
 */
package com.renriren.mobile.app.core.ui.child.editInfo;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface ChildEditInfoInteractor {

    interface OnUpdateChildListener {
        void onSuccess();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService, NetworkService networkService);

    void updateChild(Child child, OnUpdateChildListener listener);
}
