/*
 * Handles the reaction-details screen. While the user types, it switches between a disabled skip
 * state and an enabled finish state. On finish it writes the trimmed details into the child, then
 * either returns to the reaction screen or stores the child and goes to the food landing.
 */
package com.renriren.mobile.app.core.ui.child.letKnowWhatHappened;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildLetKnowWhatHappenedPresenterImpl implements ChildLetKnowWhatHappenedPresenter {

    private ChildLetKnowWhatHappenedView view;
    private ChildLetKnowWhatHappenedInteractor interactor;

    public ChildLetKnowWhatHappenedPresenterImpl(ChildLetKnowWhatHappenedView view) {
        this.view = view;
        this.interactor = new ChildLetKnowWhatHappenedInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) {
        interactor.inject(storageService);
    }

    @Override
    public void doDetailsUpdatedAction(String details) {
        if (view != null) {
            // Whitespace-only text counts as empty, so "  " shows skip. A null details string
            // throws.
            if (details.trim().isEmpty()) {
                view.disableFinish();
                view.showSkip();
            } else {
                view.enableFinish();
                view.showFinish();
            }
        }
    }

    /** Update mode returns the details to the reaction screen; set-up stores the child and goes on to the food part. */
    @Override
    public void doFinishAction(Child child, String details, boolean isChildUpdate) {
        if (view != null) {
            // The trimmed text is written in both modes, so an empty answer stores an empty
            // string.
            child.reactionDetails = details.trim();
            if (isChildUpdate) {
                view.navigateToEverHadReaction(child);
            } else {
                interactor.saveChildData(child);
                view.navigateToChildLandingFood(child);
            }
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }
}
