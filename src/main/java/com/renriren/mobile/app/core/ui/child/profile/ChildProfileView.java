/*
 * Screen operations the name presenter calls: filling the name fields, going to the birthday step,
 * showing messages and closing.
 */
package com.renriren.mobile.app.core.ui.child.profile;

import com.renriren.mobile.app.core.models.Child;

public interface ChildProfileView {
    void displayChildName(String firstName, String lastName);

    void navigateToBirthday(Child child);

    void showMessage(String message);

    void closeScreen();
}
