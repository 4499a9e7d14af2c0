package com.renriren.mobile.app.core.ui.browser;

/** The in-page commands of the child's web profile. */
public interface BrowserPresenter {

    void doEditAction();

    void doBackAction();

    void doDialAction(String url);

    void doSMSAction(String url);

    void doShareAction(String url);
}
