/*
 * Posts the finished caregiver share, invitation message included, to the active child's
 * caregivers on the server and relays the result to the listener. It also reads the active child's
 * picture from StorageService.
 */
package com.renriren.mobile.app.core.ui.caregiver.send;

import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.HashMap;
import java.util.Map;

public class CareGiverSendInteractorImpl implements CareGiverSendInteractor {

    private NetworkService networkService;
    private StorageService storageService;

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        this.networkService = networkService;
        this.storageService = storageService;
    }

    @Override
    public void addCaregiver(CaregiverShare caregiverShare, OnAddCaregiverListener listener) {
        // Six string fields are sent, and unlike the edit request there is no priority. A null
        // field goes into the map as a null value.
        Map<String, String> body = new HashMap<>();
        body.put("firstName", caregiverShare.firstName);
        body.put("lastName", caregiverShare.lastName);
        body.put("phoneNumber", caregiverShare.phoneNumber);
        body.put("relationship", caregiverShare.relationship);
        body.put("profilePicture", caregiverShare.profilePicture);
        body.put("message", caregiverShare.message);
        // The child id is read at call time, so the caregiver is added to whichever child is
        // active when sending.
        networkService.request("POST", "api/children/" + storageService.getActiveChildId() + "/caregivers", body,
                Void.class, new NetworkService.Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        listener.onFailure(message);
                    }

                    @Override
                    public void onNetworkAccessIssue() {
                        listener.onNetworkAccessIssue();
                    }
                });
    }

    @Override
    public String fetchChildProfilePicture() {
        // Returned as StorageService gives it, with no empty-string substitution as in
        // fetchChildName.
        return storageService.getActiveChildPicture();
    }
}
