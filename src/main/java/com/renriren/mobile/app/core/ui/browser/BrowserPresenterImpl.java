/*
 * Maps the web profile's edit, back, dial, text and share commands onto BrowserView, doing nothing
 * while the view is null.
 */
package com.renriren.mobile.app.core.ui.browser;

/** Turns the intercepted page links into view actions. The view adds the tel:/sms: scheme again. */
public class BrowserPresenterImpl implements BrowserPresenter {

    private BrowserView browserView;

    public BrowserPresenterImpl(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void doEditAction() {
        if (browserView != null) {
            browserView.navigateToChildEditScreen();
        }
    }

    @Override
    public void doBackAction() {
        if (browserView != null) {
            browserView.closeScreen();
        }
    }

    @Override
    public void doDialAction(String url) {
        if (browserView != null) {
            // The prefix is cut by its length, so url must start with tel:; for example tel:123
            // gives 123.
            browserView.openDialerApp(url.substring("tel:".length()));
        }
    }

    @Override
    public void doSMSAction(String url) {
        if (browserView != null) {
            // The same applies to sms:, which is also four characters long: sms:123 gives 123.
            browserView.openMessagingApp(url.substring("sms:".length()));
        }
    }

    @Override
    public void doShareAction(String url) {
        if (browserView != null) {
            // Sharing passes the whole url, with any prefix included.
            browserView.launchShareIntent(url);
        }
    }
}
