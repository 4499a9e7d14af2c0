/*
 * Tests for BrowserActivity's WebView. The adminLink extra decides the first loaded URL, and the
 * WebViewClient's shouldOverrideUrlLoading turns special links into activity starts or finishing
 * the screen. openFrom asserts that a link is intercepted and then pops the start it caused, so
 * each check sees only its own link's activity. open builds a new activity and replaces the field
 * on every call.
 */
package com.renriren.mobile.app.core.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.child.editProfile.ChildEditProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private BrowserActivity activity;

    private WebView open(Intent intent) {
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        return activity.findViewById(R.id.wv_browser);
    }

    private Intent openFrom(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A true return means the WebView will not load the URL itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageLinksOpenEditDialerSmsShareAndBack() {
        String link = "http://127.0.0.1:1/children/c1/page?token=t";
        WebView webView = open(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("adminLink", link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        // The edit host opens the child edit screen, the tel scheme opens the dialer and the sms
        // scheme opens a viewer.
        assertEquals(ChildEditProfileActivity.class.getName(), openFrom(webView, "http://edit/").getComponent().getClassName());
        Intent dial = openFrom(webView, "tel:5551234");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        Intent sms = openFrom(webView, "sms:5551234");
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:5551234", sms.getDataString());
        String card = "http://127.0.0.1:1/children/c1/allergy_card_admin";
        Intent chooser = openFrom(webView, card);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The allergy card link is not opened; it is shared as plain text inside a chooser.
        assertEquals(card, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Any other link returns false and loads in the WebView as usual.
        assertTrue(!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/other"));

        // Without a dialer (a tablet), a phone link leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5551234"));

        // The back host finishes the activity instead of starting anything.
        openFrom(webView, "http://back/");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyLinkLoadsTheFallbackAndNoExtrasLoadNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        // With no extras nothing is loaded, while an empty adminLink loads the fallback page.
        assertNull(shadowOf(open(intent)).getLastLoadedUrl());
        assertEquals("http://www.companysite.example/",
                shadowOf(open(intent.putExtra("adminLink", ""))).getLastLoadedUrl());
    }
}
