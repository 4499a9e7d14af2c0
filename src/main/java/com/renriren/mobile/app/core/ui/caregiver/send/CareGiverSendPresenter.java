/*
 * Declares the actions of the caregiver send screen. inject comes first, then adding the
 * caregiver, ending the intro video, showing the child's picture, and Send, Cancel, Back or
 * closing the network dialog.
 */
package com.renriren.mobile.app.core.ui.caregiver.send;

import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface CareGiverSendPresenter {

    void inject(NetworkService networkService, StorageService storageService);

    void doAddCareGiverAction(CaregiverShare caregiverShare);

    void doUpdateVideoPlaybackFinished();

    void doDisplayChildProfilePictureAction();

    void doSendAction();

    void doCancelAction();

    void doBackAction();

    void doNetworkDialogCloseAction();
}
