/*
 * Declares the emergency-plan landing's actions: reading and storing the child and status, closing
 * or confirming the logout dialog, starting the plan, and going back.
 */
package com.renriren.mobile.app.core.ui.child.landingEmergencyPlan;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildEmergencyPlanPresenter {

    void inject(StorageService storageService);

    Child doReadChildData();

    void doDialogCloseAction();

    void doLogoutAction();

    void doEmergencyPlanAction(Child child);

    void doBackAction();

    void doStoreChildProfileStatus(int status);

    void doStoreChildData(Child child);
}
