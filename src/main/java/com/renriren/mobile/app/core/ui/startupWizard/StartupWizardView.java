/*
 * The three screens the startup wizard can lead to.
 */
package com.renriren.mobile.app.core.ui.startupWizard;

public interface StartupWizardView {
    void navigateToLanding();

    void navigateToSignUp();

    void navigateToLogin();
}
