/*
 * Screen operations the caregiver send presenter drives: progress, hiding components around the
 * intro video, the share intent, navigation, the network dialog and the child's picture.
 */
package com.renriren.mobile.app.core.ui.caregiver.send;

import com.renriren.mobile.app.core.models.CaregiverShare;

public interface CareGiverSendView {

    void showMessage(String response);

    void goBack();

    void showShareIntent(CaregiverShare caregiverShare);

    void showProgress();

    void hideProgress();

    void hideComponents();

    void showComponents();

    void stopVideoPlayback();

    void playVideo();

    void navigateToHome();

    void stopVideo();

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void DisplayChildProfilePicture(String response);
}
