/*
 * Data side of the allergy step: the fixed allergen rows, the stored child being set up, a server
 * update whose outcome comes through OnChildUpdateListener, and the tip-bubble flag.
 */
package com.renriren.mobile.app.core.ui.child.allergyList;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public interface ChildAllergyInteractor {

    interface OnChildUpdateListener {
        void onUpdateSuccess();

        void onUpdateFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService);

    ArrayList<AllergyListGroupItem> prepareAllergyData();

    Child fetchChildData();

    void saveChildData(Child child);

    void updateChildData(Child child, OnChildUpdateListener listener);

    boolean getBubbleState();

    void setBubbleState(boolean state);
}
