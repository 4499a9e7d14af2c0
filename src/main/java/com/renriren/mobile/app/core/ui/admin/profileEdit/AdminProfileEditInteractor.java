package com.renriren.mobile.app.core.ui.admin.profileEdit;

import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface AdminProfileEditInteractor {

    /** The outcome of an update or a delete. */
    interface OnRequestFinishedListener {
        void onSuccess();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService, NetworkService networkService);

    /** The stored admin (never null: an empty one when none is stored). */
    Admin fetchAdmin();

    /** Sends the profile; on success stores the admin the server returns. */
    void updateAdminProfile(Admin admin, OnRequestFinishedListener listener);

    /** Deletes the account; on success forgets the signed-in user. */
    void deleteAccount(OnRequestFinishedListener listener);

    void logout();
}
