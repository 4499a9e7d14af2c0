/*
 * Shows a web page in an embedded WebView and turns some link taps in that page into native
 * screens and apps. init loads the page named by the "adminLink" extra, or a fixed default address
 * when that extra is empty, and installs a WebViewClient that checks each navigation. A fixed
 * "edit" or "back" address, a tel: or sms: link, or an address ending in the share suffix goes to
 * the presenter, and any other address loads in the WebView as usual. The presenter is built with
 * this activity as its view, and the view methods below open the edit screen, close, dial, text or
 * share.
 */
package com.renriren.mobile.app.core.ui.browser;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.editProfile.ChildEditProfileActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;

public class BrowserActivity extends BaseActivity implements BrowserView {

    private WebView webView;
    private BrowserPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        webView = findViewById(R.id.wv_browser);
        // Created before init runs, so the field is already set when the first intercepted link
        // reaches the client.
        presenter = new BrowserPresenterImpl(this);
        init();
    }

    void init() {
        /* get the admin link from the caller intent */
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, no client is installed and no page loads, not even the default
        // address.
        if (bundle != null) {
            String domain = bundle.getString("adminLink");
            if (TextUtils.isEmpty(domain))
                domain = "http://www.companysite.example/";

            // Returning true tells the WebView the app handled the address, so it does not load
            // it; returning false lets it load normally.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    /* check if the URL matches one of the "custom" URLs and handle accordingly */
                    Log.e("custom url", url);
                    if (url.equals("http://edit/")) {
                        Log.e("Edit", "captured");
                        presenter.doEditAction();

                        return true;
                    } else if (url.equals("http://back/")) {
                        Log.e("Back", "captured");
                        presenter.doBackAction();

                        return true;
                    } else if (url.startsWith("tel:")) {
                        Log.e("Dialler", "captured");
                        presenter.doDialAction(url);

                        return true;
                    } else if (url.startsWith("sms:")) {
                        Log.e("Dialer", "captured");
                        presenter.doSMSAction(url);

                        return true;
                    } else if (url.endsWith("allergy_card_admin")) {
                        Log.e("Share", "captured");
                        presenter.doShareAction(url);

                        return true;
                    } else {
                        return false;
                    }
                }

            });

            // These settings are applied before loadUrl, so the first page already runs with
            // JavaScript on. LOAD_DEFAULT uses the cache as the HTTP headers allow.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(domain);
        }
    }

    @Override
    public void setStatusBarColour() {
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(Color.WHITE, AppConstants.FACTOR_VALUE));
        }
    }


    @Override
    public void closeScreen() {
        this.finish();
    }

    @Override
    public void navigateToChildEditScreen() {
        Intent i = new Intent(this, ChildEditProfileActivity.class);
        startActivity(i);
    }

    @Override
    public void openDialerApp(String phoneNumber) {
        // ACTION_DIAL only fills in the number, and the user still places the call, so no call
        // permission is needed. A device with no dialer throws; catching it keeps this screen open.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+phoneNumber));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openMessagingApp(String phoneNumber) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with an sms: URI opens a messaging app addressed to the number. Like the
            // dialer, a missing app is caught and the screen stays open.
            smsIntent.setData(Uri.parse("sms:" + phoneNumber));
            startActivity(smsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchShareIntent(String sharedUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Concatenating with "" turns a null URL into the text "null" rather than a null
            // extra.
            intent.putExtra(Intent.EXTRA_TEXT, "" + sharedUrl);
            // The chooser makes the user pick a target app on every share instead of reusing a
            // default.
            startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
