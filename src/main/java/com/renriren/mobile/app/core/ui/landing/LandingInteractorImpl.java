/*
 * Each method is a thin step between the presenter and the two services. Reads and writes go to
 * StorageService at once, and only the care-network fetch waits on NetworkService. The active
 * child saved by setActiveChild is what fetchAdminLink, getChildProfilePicture and fetchChildName
 * read later.
 */
package com.renriren.mobile.app.core.ui.landing;

import com.google.gson.reflect.TypeToken;
import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

/**
 * Reads the admin's children with their caregivers from the server and keeps the active child, the
 * popup and limit flags in StorageService. inject() must run before any other method.
 */
public class LandingInteractorImpl implements LandingInteractor {

    private StorageService storageService;
    private NetworkService networkService;
    private OnLogoutCompleteListener logoutListener;

    @Override
    public void inject(StorageService storageService, NetworkService networkService, OnLogoutCompleteListener listener) {
        this.storageService = storageService;
        this.networkService = networkService;
        this.logoutListener = listener;
    }

    @Override
    public void startLogoutProcess() {
        // Credentials are cleared before the listener runs, so whatever the listener opens finds
        // no session.
        storageService.clearUserCredentials();
        logoutListener.onSuccess();
    }

    @Override
    public String fetchAdminLink() {
        // The server's page of the active child; the token in the query lets the WebView open it.
        return networkService.url("children/" + storageService.getActiveChildId() + "/page?token="
                + storageService.getToken());
    }

    @Override
    public void getCareNetworkData(final onFetchCareNetworkData listener) {
        // The anonymous TypeToken subclass keeps the full generic type
        // ArrayList<LandingChildListItem> at run time, so the response can be read into it; the
        // GET sends no body.
        networkService.request("GET", "api/children", null, new TypeToken<ArrayList<LandingChildListItem>>() {
        }.getType(), new NetworkService.Callback<ArrayList<LandingChildListItem>>() {
            @Override
            public void onSuccess(ArrayList<LandingChildListItem> result) {
                listener.onFinishedSuccessfully(result);
            }

            @Override
            public void onFailure(String message) {
                // The server's message is dropped here, so the listener only learns that the fetch
                // failed.
                listener.onFailure();
            }

            @Override
            public void onNetworkAccessIssue() {
                listener.onNetworkAccessIssue();
            }
        });
    }

    @Override
    public int fetchPopupState() {
        return storageService.getPopupState();
    }

    @Override
    public void disablePurplePopups() {
        // Stores 1 as the popup state, which fetchPopupState then returns.
        storageService.setPopupState(1);
    }

    @Override
    public boolean getCaregiverLimitState() {
        return storageService.getCaregiverLimitState();
    }

    @Override
    public void setCaregiverLimitState(boolean state) {
        storageService.setCaregiverLimitState(state);
    }

    @Override
    public void setupForAddChild() {
        // A new child starts from an empty set-up, not from a child left half done.
        storageService.saveChildProcessData(null);
        storageService.saveChildProcessState(0);
    }

    @Override
    public void setActiveChild(onSelectChild listener, LandingChildListItem child) {
        // child.child must not be null. The id, first name and picture are saved before the
        // listener runs, so the next screen reads the new active child.
        storageService.saveActiveChild(child.child.childId, child.child.firstName, child.child.profilePicture);
        listener.onSelectedSuccessfully(child);
    }

    @Override
    public String getChildProfilePicture() {
        return storageService.getActiveChildPicture();
    }

    @Override
    public String getAdminProfilePicture() {
        Admin admin = storageService.getAdmin();
        // Null when no admin is stored.
        return admin == null ? null : admin.profilePicture;
    }

    @Override
    public String fetchChildName() {
        // Returns the name saved by the last setActiveChild.
        return storageService.getActiveChildName();
    }
}
