/*
 * Drives the screen where the child's medication location is entered. It shows the tip bubble
 * until storage marks it dismissed, and enables Next only for text that is not blank. In update
 * mode, Next writes the trimmed text onto the child and saves it. Otherwise Next passes the text
 * on to the next step. The presenter is its own save listener: it closes the screen on success and
 * shows a message on a failure.
 */
package com.renriren.mobile.app.core.ui.child.addLocation;

import android.text.TextUtils;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildAddLocationPresenterImpl implements ChildAddLocationPresenter, ChildAddLocationInteractor.OnSaveChildListener {

    private ChildAddLocationView view;
    private ChildAddLocationInteractor interactor;

    public ChildAddLocationPresenterImpl(ChildAddLocationView view) {
        this.view = view;
        this.interactor = new ChildAddLocationInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) { interactor.inject(storageService); }

    @Override
    public void doVerifyPurplePopupState() {
        if (view != null) {
            // True means the bubble was dismissed, so it stays hidden; false shows it.
            if (interactor.getPurplePopupState()) {
                view.hidePurplePopup();
            } else {
                view.showPurplePopup();
            }
        }
    }

    @Override
    public void doSetPurplePopupState(boolean state) {
        if (view != null) {
            // The state is stored before the bubble is hidden, so the next check follows it.
            // Passing false brings the bubble back on later visits.
            interactor.setPurplePopupState(state);
            view.hidePurplePopup();
        }
    }

    @Override
    public void restoreLocationDataAction(String locationText) {
        if (view != null) {
            // The child keeps no location photo, so only the text comes back.
            view.displayLocationData(locationText, (String) null);
        }
    }

    @Override
    public void doTextUpdateAction(String text) {
        if (view != null) {
            // The text must not be null. Whitespace-only input such as "  " trims to empty and
            // disables Next.
            if (TextUtils.isEmpty(text.trim())) {
                view.disableNext();
            } else {
                view.enableNext();
            }
        }
    }

    @Override
    public void doCameraGalleryAction() {
        if (view != null) {
            view.navigateToChildPhoto();
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void doNextAction(String text, String encodedPhoto, Child child, boolean isChildUpdate) {
        if (view != null) {
            // Checked again here, so blank text never reaches either branch, whatever state the
            // button is in.
            if (TextUtils.isEmpty(text.trim())) {
                view.showMessage("Please enter where the medication is kept.");
            } else if (isChildUpdate) {
                child.medication_location_text = text.trim();
                // The screen stays open until onSaveSuccess closes it. A failure leaves it open
                // for another try.
                interactor.saveChildData(child, this);
            } else {
                // The photo goes back with the location in the result.
                view.navigateToMedicationLocation(text.trim());
            }
        }
    }

    @Override
    public void onSaveSuccess() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onSaveFailure(String message) {
        if (view != null) {
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            // In the network case the message is fixed, rather than coming from the server.
            view.showMessage("Please check your network connection and try again.");
        }
    }
}
