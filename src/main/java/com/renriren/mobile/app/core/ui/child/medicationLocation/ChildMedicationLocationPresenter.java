/*
 * Actions of the medication location screen: listing, adding, deleting and updating locations, and
 * moving on or back; inject hands over storage.
 */
package com.renriren.mobile.app.core.ui.child.medicationLocation;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public interface ChildMedicationLocationPresenter {

    void doAddLocationAction(Child child);

    void doDeleteLocationAction(int position);

    void getLocationData();

    void doNextAction(ArrayList<ChildMedicationLocationItem> locationList, Child child, boolean isChildUpdate);

    void doBackAction();

    void inject(StorageService mStorageService);

    void doUpdateLocationData(String locationName, ArrayList<ChildMedicationLocationItem> locationList, String base64ImageData);
}
