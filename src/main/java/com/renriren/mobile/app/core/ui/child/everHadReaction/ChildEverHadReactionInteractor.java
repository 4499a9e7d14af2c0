/*
 * Declares storage of the in-progress child for the ever-had-reaction screen, plus a server update
 * whose result arrives through one of the three OnChildUpdateListener methods.
 */
package com.renriren.mobile.app.core.ui.child.everHadReaction;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildEverHadReactionInteractor {

    interface OnChildUpdateListener {
        void onUpdateSuccess();

        void onUpdateFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService);

    void saveChildData(Child child);

    Child fetchChildData();

    void updateChildData(Child child, OnChildUpdateListener listener);
}
