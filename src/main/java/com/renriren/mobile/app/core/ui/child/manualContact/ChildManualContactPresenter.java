/*
 * Manual contact actions; inject must precede doNextAction, which reads the stored child's name.
 */
package com.renriren.mobile.app.core.ui.child.manualContact;

import com.renriren.mobile.app.services.StorageService;

public interface ChildManualContactPresenter {

    void inject(StorageService storageService);

    void doNextAction(String name, String number);

    void doBackAction();
}
