/*
 * Declares the food landing's actions: opening safe foods, going back, injecting storage, storing
 * and reading the child and status, and closing or confirming the logout dialog.
 */
package com.renriren.mobile.app.core.ui.child.landingFood;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildLandingFoodPresenter {
    void doSafeFoodsAction(Child child);

    void doBackAction();

    void inject(StorageService storageService);

    void doStoreChildData(Child child);

    void doStoreChildProfileStatus(int status);

    Child doReadChildData();

    void doDialogCloseAction();

    void doLogoutAction();
}
