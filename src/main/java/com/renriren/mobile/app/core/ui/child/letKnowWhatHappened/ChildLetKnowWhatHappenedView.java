/*
 * Declares what the reaction-details presenter asks of its screen: the finish button state,
 * switching between finish and skip, messages, closing, and the screens it can open next.
 */
package com.renriren.mobile.app.core.ui.child.letKnowWhatHappened;

import com.renriren.mobile.app.core.models.Child;

public interface ChildLetKnowWhatHappenedView {
    void enableFinish();

    void disableFinish();

    void showMessage(String message);

    void closeScreen();

    void navigateToChildComplete(Child child);

    void navigateToSafeFoodOptions(Child child);

    void navigateToChildLandingFood(Child child);

    void navigateToEverHadReaction(Child child);

    void showFinish();

    void showSkip();
}
