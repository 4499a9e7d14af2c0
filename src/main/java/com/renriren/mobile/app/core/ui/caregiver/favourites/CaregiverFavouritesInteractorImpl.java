/*
 * Saves favourite flags by turning the caregiver list into id and priority pairs and sending them
 * in one PUT for the active child. The network callback is forwarded one to one to the listener,
 * and the Void result is dropped.
 */
package com.renriren.mobile.app.core.ui.caregiver.favourites;

import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaregiverFavouritesInteractorImpl implements CaregiverFavouritesInteractor {

    private StorageService storageService;
    private NetworkService networkService;

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        this.storageService = storageService;
        this.networkService = networkService;
    }

    @Override
    public void saveFavourites(ArrayList<LandingCaregiverListItem> caregiverList, OnSaveFavouritesListener listener) {
        // Every item is sent, changed or not. For two items the body is a list of two maps, each
        // holding caregiverID and priority; an empty list still sends an empty body.
        List<Map<String, Object>> body = new ArrayList<>();
        for (LandingCaregiverListItem item : caregiverList) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("caregiverID", item.getCaregiverID());
            entry.put("priority", item.isPriority());
            body.add(entry);
        }
        // The child id is read from StorageService at call time, so the save goes to whichever
        // child is active then.
        networkService.request("PUT", "api/children/" + storageService.getActiveChildId() + "/favourites", body,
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
}
