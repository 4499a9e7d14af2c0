/*
 * Declares the food landing's storage work: saving and loading the in-progress child, saving the
 * profile status number, and logout.
 */
package com.renriren.mobile.app.core.ui.child.landingFood;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildLandingFoodInteractor {
    void storeChildData(Child child);

    void inject(StorageService storageService);

    Child fetchChildData();

    void storeChildProfileStatus(int status);

    void doLogout();
}
