/*
 * Declares the food landing's screen needs: safe-foods and blue-landing navigation, login, the
 * logout dialog and closing.
 */
package com.renriren.mobile.app.core.ui.child.landingFood;

import com.renriren.mobile.app.core.models.Child;

public interface ChildLandingFoodView {
    void navigateToSafeFoods(Child child);

    void closeScreen();

    void showLogoutDialog();

    void hideLogoutDialog();

    void navigateToLogin();

    void navigateToBlueLanding();
}
