/*
 * Declares the emergency-plan landing's screen needs: navigation to the plan, login or yellow
 * landing, the logout dialog, and closing.
 */
package com.renriren.mobile.app.core.ui.child.landingEmergencyPlan;

import com.renriren.mobile.app.core.models.Child;

public interface ChildLandingEmergencyView {

    void navigateToWhichEpinephrine(Child child);

    void closeScreen();

    void showLogoutDialog();

    void hideLogoutDialog();

    void navigateToLogin();

    void navigateToYellowLanding();
}
