package com.renriren.mobile.app.core.ui.child.everHadReaction;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface ChildEverHadReactionInteractor {

    interface OnChildUpdateListener {
        void onUpdateSuccess();

        void onUpdateFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService, NetworkService networkService);

    void saveChildData(Child child);

    Child fetchChildData();

    void updateChildData(Child child, OnChildUpdateListener listener);
}
