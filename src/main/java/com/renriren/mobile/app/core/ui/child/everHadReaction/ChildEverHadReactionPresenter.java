/*
 * Declares the ever-had-reaction screen's actions: showing saved data, reading stored data, moving
 * on, going back and reflecting the chosen option (1 yes, 2 no).
 */
package com.renriren.mobile.app.core.ui.child.everHadReaction;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildEverHadReactionPresenter {
    void inject(StorageService storageService);

    void doChildUpdateAction(Child child);

    Child doFetchChildProcessData();

    void doNextAction(String everHadReaction, Child child, boolean isChildUpdate);

    void doBackAction(boolean isChildUpdate, Child child);

    void doReactionUpdatedAction(int option);
}
