/*
 * Callbacks report the outcome of each request. The logout listener is handed over once in inject
 * and used later by startLogoutProcess, so inject has to come first.
 */
package com.renriren.mobile.app.core.ui.landing;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

/** Data side of the landing screen: the care network from the server and the stored session and flags. */
public interface LandingInteractor {

    interface OnLogoutCompleteListener {
        void onSuccess();
    }

    /**
     * Success gives every child of the admin together with its caregivers; a failure carries no
     * message.
     */
    interface onFetchCareNetworkData {
        void onFinishedSuccessfully(ArrayList<LandingChildListItem> data);

        void onFailure();

        void onNetworkAccessIssue();
    }

    /**
     * Called once the chosen child has been stored as the active one.
     */
    interface onSelectChild {
        void onSelectedSuccessfully(LandingChildListItem selectedChild);
    }

    void inject(StorageService storageService, NetworkService networkService, OnLogoutCompleteListener listener);

    void startLogoutProcess();

    String fetchAdminLink();

    void getCareNetworkData(onFetchCareNetworkData listener);

    int fetchPopupState();

    void disablePurplePopups();

    boolean getCaregiverLimitState();

    void setCaregiverLimitState(boolean state);

    void setupForAddChild();

    void setActiveChild(onSelectChild listener, LandingChildListItem child);

    String getChildProfilePicture();

    String getAdminProfilePicture();

    String fetchChildName();
}
