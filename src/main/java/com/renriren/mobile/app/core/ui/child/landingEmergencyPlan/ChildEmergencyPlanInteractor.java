/*
 * Declares the emergency-plan landing's storage work: the in-progress child, the profile status
 * number, and clearing credentials on logout.
 */
package com.renriren.mobile.app.core.ui.child.landingEmergencyPlan;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildEmergencyPlanInteractor {

    void inject(StorageService storageService);

    void storeChildData(Child child);

    Child fetchChildData();

    void storeChildProfileStatus(int status);

    void doLogout();
}
