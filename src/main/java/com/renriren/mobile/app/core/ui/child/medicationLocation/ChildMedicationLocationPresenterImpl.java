/*
 * Mediates between the medication-location screen and its interactor: it loads the starting list,
 * turns comma-separated location text into list items, and on next joins the items back into one
 * string on the child. The interactor is created in the constructor, but its storage arrives later
 * through inject, which must happen before saveChildData is reached. Every action first checks
 * that a view is attached and otherwise does nothing.
 */
package com.renriren.mobile.app.core.ui.child.medicationLocation;

import android.text.TextUtils;
import android.util.Log;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class ChildMedicationLocationPresenterImpl implements ChildMedicationLocationPresenter{

    private ChildMedicationLocationView view;
    private ChildMedicationLocationInteractor interactor;

    public ChildMedicationLocationPresenterImpl(ChildMedicationLocationView view){
        this.view = view;
        this.interactor = new ChildMedicationLocationInteractorImpl();
    }

    @Override
    public void doAddLocationAction(Child child) {
        // Send data to Add Location Screen and open it
        if(view != null) {
            view.navigateToSetLocation(child);
        }
    }

    @Override
    public void doDeleteLocationAction(int position) {
        if(view != null) {
                view.deleteLocationFromList(position);
        }
    }

    @Override
    public void getLocationData() {
        if(view != null) {
            ArrayList<ChildMedicationLocationItem> list = interactor.prepareLocationData();
            view.displayLocationData(list);
        }
    }

    @Override
    public void doNextAction(ArrayList<ChildMedicationLocationItem> locationList, Child child, boolean isChildUpdate) {
        if(view != null) {
            String locationName = "";

            // Example: items Home, School and the "Add medication location" row give
            // "Home,School," and then "Home,School" after trimming; an empty list leaves "".
            if(locationList.size() > 0 ) {
                for (int i = 0; i < locationList.size(); i++) {
                    ChildMedicationLocationItem location = locationList.get(i);
                    // Rows whose text is exactly "Add medication location" are left out of the
                    // saved text.
                    if(!location.getLocation().equals("Add medication location")) {
                        locationName = locationName + location.getLocation();
                        locationName = locationName + ",";
                    }
                }
                // Drops the single trailing comma left by the loop; a result with no items has
                // none to drop.
                if(locationName != null && locationName.endsWith(",")){
                    locationName = locationName.substring(0,locationName.length()-1);
                }
            }
            // The joined text overwrites the child's previous value even when it is empty.
            child.medication_location_text = locationName;

            // Navigate to Emergency Contacts Activity and send data
            if(isChildUpdate){
                interactor.saveChildData(child);
                view.closeView();
            }else{
                view.navigateToEmergencyContacts(child);
            }
        }
    }

    @Override
    public void doBackAction() {
        if(view != null) {
            view.closeView();
        }
    }

    @Override
    public void inject(StorageService mStorageService) {
        interactor.inject(mStorageService);
    }

    @Override
    public void doUpdateLocationData(String locationName, ArrayList<ChildMedicationLocationItem> locationList, String base64ImageData) {
        if(view != null) {
            // Null or empty text changes nothing and triggers no redisplay.
            if(!TextUtils.isEmpty(locationName) ) {
                if(locationName.contains(",")){
                    // Example: "Home,School" becomes two items in that order; split drops trailing
                    // empty pieces, so "Home," gives only Home.
                    String[] locationArray = locationName.split(",");
                    for(int i = 0 ; i<locationArray.length;i++){
                        Log.e("data",locationArray[i]);
                        ChildMedicationLocationItem location = new ChildMedicationLocationItem();
                        location.setLocation(locationArray[i]);
                        location.setPicture(R.drawable.com_other_red);
                        // Every item created in one call gets the same image data, which is the
                        // empty string when seeding from saved text.
                        location.setLocationImageData(base64ImageData);
                        // Each new item goes just before the current last element, so whatever
                        // item is last stays at the end of the list.
                        locationList.add(locationList.size()-1, location);
                    }
                    view.displayLocationData(locationList);
                }else {
                    Log.e("data",locationName);
                    ChildMedicationLocationItem location = new ChildMedicationLocationItem();
                    location.setLocation(locationName);
                    location.setPicture(R.drawable.com_other_red);
                    location.setLocationImageData(base64ImageData);
                    locationList.add(locationList.size()-1, location);
                    view.displayLocationData(locationList);
                }

            }
        }
    }
}
