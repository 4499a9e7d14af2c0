package com.renriren.mobile.app.core.ui.browser;

/** Screen contract of the child's web profile, driven by BrowserPresenterImpl. */
public interface BrowserView {

    void closeScreen();

    void navigateToChildEditScreen();

    void openDialerApp(String phoneNumber);

    void openMessagingApp(String phoneNumber);

    void launchShareIntent(String sharedUrl);
}
