/*
 * Sends caregiver edits and deletions to the server through NetworkService and relays each outcome
 * to the caller's listener. Both requests address api/caregivers/ followed by the caregiver id.
 * They share one adapter that maps the network callback's three outcomes onto the listener's
 * three.
 */
package com.renriren.mobile.app.core.ui.caregiver.caregiverEdit;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.HashMap;
import java.util.Map;

public class AdminCaregiverEditInteractorImpl implements AdminCaregiverEditInteractor {

    private NetworkService networkService;

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        // The stored token reaches the server through NetworkService; nothing else is read here.
        this.networkService = networkService;
    }

    @Override
    public void updateCaregiver(String caregiverId, String profilePicture, String firstName, String lastName,
                                String relationship, String phoneNumber, boolean isPriority,
                                OnRequestFinishedListener listener) {
        // All six fields go into every update, including an empty profilePicture and a false
        // priority, so the full set is sent each time.
        Map<String, Object> body = new HashMap<>();
        body.put("firstName", firstName);
        body.put("lastName", lastName);
        body.put("phoneNumber", phoneNumber);
        body.put("relationship", relationship);
        body.put("profilePicture", profilePicture);
        body.put("priority", isPriority);
        networkService.request("PUT", "api/caregivers/" + caregiverId, body, Void.class, relay(listener));
    }

    @Override
    public void deleteCaregiver(String caregiverId, OnRequestFinishedListener listener) {
        // A delete sends a null body; the id travels only in the path.
        networkService.request("DELETE", "api/caregivers/" + caregiverId, null, Void.class, relay(listener));
    }

    /**
     * Each call gets its own adapter; the Void result is dropped, since the listener's onSuccess
     * takes no value.
     */
    private static NetworkService.Callback<Void> relay(OnRequestFinishedListener listener) {
        return new NetworkService.Callback<Void>() {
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
        };
    }
}
