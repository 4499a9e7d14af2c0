/*
 * Runs the ever-had-reaction screen in two modes. In set-up mode the answer is stored locally, and
 * the flow goes to the details screen on yes or to the food landing on no. In update mode a yes
 * first opens the details screen for a result, tracked by detailsAsked, and the following next
 * action sends the child to the server. A no in update mode sends it at once. Server outcomes
 * either close the screen or show a message, and every action is ignored while view is null.
 */
package com.renriren.mobile.app.core.ui.child.everHadReaction;

import android.text.TextUtils;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildEverHadReactionPresenterImpl implements ChildEverHadReactionPresenter, ChildEverHadReactionInteractor.OnChildUpdateListener {

    private ChildEverHadReactionView view;
    private ChildEverHadReactionInteractor interactor;
    /** In update mode, set once the details screen was opened: the next "Yes" saves. */
    private boolean detailsAsked;

    public ChildEverHadReactionPresenterImpl(ChildEverHadReactionView view) {
        this.view = view;
        this.interactor = new ChildEverHadReactionInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) {
        interactor.inject(storageService);
    }

    @Override
    public void doChildUpdateAction(Child child) {
        if (view != null && child != null) {
            // Maps the stored boolean to the option codes used by doReactionUpdatedAction: true
            // gives 1 and false gives 2.
            view.displayChildUpdateData(child, child.everHadReaction ? 1 : 2);
        }
    }

    @Override
    public Child doFetchChildProcessData() {
        return interactor.fetchChildData();
    }

    /**
     * "Yes" asks what happened; "No" ends the profile part at the food landing. In update mode the
     * answer (after the details, for "Yes") is saved to the server and the screen closes.
     */
    @Override
    public void doNextAction(String everHadReaction, Child child, boolean isChildUpdate) {
        if (view != null) {
            // The answer text is only checked for emptiness. The branch taken depends on
            // child.everHadReaction, so the caller must set that field first.
            if (TextUtils.isEmpty(everHadReaction)) {
                view.showMessage("Please select the options to proceed further!");
            } else if (isChildUpdate) {
                // Example: the first next with yes sets detailsAsked and opens the details screen.
                // The next call, after the details return, sends the update.
                if (child.everHadReaction && !detailsAsked) {
                    detailsAsked = true;
                    view.navigateToLetKnowWhatHappenedWithResult(child, true);
                } else {
                    interactor.updateChildData(child, this);
                }
            } else {
                interactor.saveChildData(child);
                if (child.everHadReaction) {
                    view.navigateToLetKnowWhatHappened(child);
                } else {
                    view.navigateToChildLandingFood(child);
                }
            }
        }
    }

    @Override
    public void doBackAction(boolean isChildUpdate, Child child) {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void doReactionUpdatedAction(int option) {
        if (view != null) {
            // Option 1 or 2 selects one answer and enables the button for that path. Any other
            // value clears both answers and leaves the buttons as they are.
            switch (option) {
                case 1:
                    view.enableYes();
                    view.disableNo();
                    view.enableNext();
                    break;
                case 2:
                    view.enableNo();
                    view.disableYes();
                    view.enableFinish();
                    break;
                default:
                    view.disableYes();
                    view.disableNo();
                    break;
            }
        }
    }

    @Override
    public void onUpdateSuccess() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onUpdateFailure(String message) {
        if (view != null) {
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.showMessage("Please check your internet connection and try again.");
        }
    }
}
