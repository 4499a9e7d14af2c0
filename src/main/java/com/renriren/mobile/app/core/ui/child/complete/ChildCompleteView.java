/*
 * Screen operations the completion presenter drives: progress and messages, the logout dialog,
 * closing, and navigating to the landing, red landing, login or add-photo screens.
 */
package com.renriren.mobile.app.core.ui.child.complete;

import com.renriren.mobile.app.core.models.Child;

public interface ChildCompleteView {

    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void navigateToLanding();

    void closeScreen();

    void navigateToAddPhoto(Child child);

    void showLogoutDialog();

    void hideLogoutDialog();

    void navigateToLogin();

    void navigateToRedLanding();
}
