/*
 * Drives the caregiver send screen. It adds the given caregiver through the interactor and shows
 * progress while the request runs. On success it hides the screen's components and plays an intro
 * video, and the components come back when the video ends. A failure shows a message, and a
 * network problem shows a dialog. Send hands the caregiver kept from the add step to a share
 * intent, while Cancel and Back stop the video before leaving.
 */
package com.renriren.mobile.app.core.ui.caregiver.send;

import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class CareGiverSendPresenterImpl implements CareGiverSendPresenter, CareGiverSendInteractor.OnAddCaregiverListener {

    private CareGiverSendView view;
    private CareGiverSendInteractor interactor;
    /** The caregiver added on the server; Send texts its number with its message. */
    private CaregiverShare caregiverShare;

    public CareGiverSendPresenterImpl(CareGiverSendView view) {
        this.view = view;
    }

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        // The interactor exists only after this call, so adding a caregiver and showing the
        // profile picture both need inject to have run first.
        interactor = new CareGiverSendInteractorImpl();
        interactor.inject(networkService, storageService);
    }

    @Override
    public void doAddCareGiverAction(CaregiverShare caregiverShare) {
        if (view != null) {
            // Kept before the request so that a later Send passes this same share on. It is only
            // stored while a view is attached.
            this.caregiverShare = caregiverShare;
            view.showProgress();
            // The presenter is its own listener. Each of the three callbacks below hides the
            // progress shown just above.
            interactor.addCaregiver(caregiverShare, this);
        }
    }

    /** Added: the intro video plays with the header and Send hidden until it ends. */
    @Override
    public void onSuccess() {
        if (view != null) {
            view.hideProgress();
            view.hideComponents();
            view.playVideo();
        }
    }

    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.hideProgress();
            view.showNetworkErrorDialog();
        }
    }

    @Override
    public void doUpdateVideoPlaybackFinished() {
        if (view != null) {
            // Runs when the video ends: playback stops, and the header and Send hidden in
            // onSuccess are shown again.
            view.stopVideoPlayback();
            view.showComponents();
        }
    }

    @Override
    public void doDisplayChildProfilePictureAction() {
        if (view != null) {
            view.DisplayChildProfilePicture(interactor.fetchChildProfilePicture());
        }
    }

    @Override
    public void doSendAction() {
        if (view != null) {
            // Send, Cancel and Back all stop the video before the screen changes.
            view.stopVideo();
            view.showShareIntent(caregiverShare);
        }
    }

    @Override
    public void doCancelAction() {
        if (view != null) {
            view.stopVideo();
            view.navigateToHome();
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.stopVideo();
            view.goBack();
        }
    }

    @Override
    public void doNetworkDialogCloseAction() {
        if (view != null) {
            view.hideNetworkErrorDialog();
        }
    }
}
