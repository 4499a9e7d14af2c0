/*
 * Declares what the ever-had-reaction presenter asks of its screen: toggling the yes and no
 * options, enabling next or finish, messages, closing, loading saved data and opening the
 * follow-up screens.
 */
package com.renriren.mobile.app.core.ui.child.everHadReaction;

import com.renriren.mobile.app.core.models.Child;

public interface ChildEverHadReactionView {
    void enableYes();

    void disableYes();

    void enableNo();

    void disableNo();

    void enableNext();

    void enableFinish();

    void closeScreen();

    void showMessage(String message);

    void navigateToLetKnowWhatHappened(Child child);

    void navigateToChildComplete(Child child);

    void navigateToSafeFoodOptions(Child child);

    void navigateToChildLandingFood(Child child);

    void displayChildUpdateData(Child child, int value);

    void navigateToLetKnowWhatHappenedWithResult(Child child, boolean value);
}
