/*
 * Declares the medication-location screen actions: the tip bubble state, restoring and checking
 * the text, the photo step, back, and Next, which saves an edited child or moves on.
 */
package com.renriren.mobile.app.core.ui.child.addLocation;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildAddLocationPresenter {

    void inject(StorageService storageService);

    void doVerifyPurplePopupState();

    void doSetPurplePopupState(boolean state);

    void restoreLocationDataAction(String locationText);

    void doTextUpdateAction(String text);

    void doCameraGalleryAction();

    void doBackAction();

    void doNextAction(String text, String encodedPhoto, Child child, boolean isChildUpdate);
}
