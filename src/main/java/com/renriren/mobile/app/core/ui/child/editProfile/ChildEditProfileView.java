/*
 * Screen operations the edit-profile presenter drives: show the child, open an edit screen with
 * it, show a message, close.
 */
package com.renriren.mobile.app.core.ui.child.editProfile;

import com.renriren.mobile.app.core.models.Child;

public interface ChildEditProfileView {
    void displayChild(Child child);

    void navigateToEditScreen(Class<?> screen, Child child);

    void showMessage(String message);

    void closeScreen();
}
