/*
 * Drives BrowserActivity and its fragment through Robolectric's ShadowWebView. It covers loading
 * the home URL under the given title, the back, forward and home buttons, and the progress bar. It
 * also checks that PDFs go through the Google Docs viewer, including after recreation, and what
 * happens with missing extras.
 */
package com.valrenex.tournament.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrenex.firsttouch.needham.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * One URL is a PDF, which is expected to open through the document viewer; the other is a
     * plain page.
     */
    private static final String PDF = "http://127.0.0.1:8080/info/101/rules.pdf";
    private static final String PAGE = "http://127.0.0.1:8080/info/101/schedule.html";

    private BrowserActivity open(String url, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        i.putExtra(BrowserActivity.EXTRA_HOME_URL, url);
        i.putExtra(BrowserActivity.EXTRA_TITLE, title);
        // The extras are set on the intent, so BrowserActivity copies them into the fragment
        // arguments during setup.
        return Robolectric.buildActivity(BrowserActivity.class, i).setup().get();
    }

    @Test
    public void loadsEntryUnderItsNameWithNavigationAndProgress() throws Exception {
        BrowserActivity activity = open(PAGE, "Schedule");
        assertEquals("Schedule", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        // A followed link, as the WebView would record it.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory("http://127.0.0.1:8080/info/101/fields.html");
        // Button states are checked only after doUpdateVisitedHistory is reported, since that
        // callback is how the test makes the fragment look at the history again.
        shadow.getWebViewClient().doUpdateVisitedHistory(webView, webView.getUrl(), false);
        View backBtn = activity.findViewById(R.id.backBtn);
        View forwardBtn = activity.findViewById(R.id.forwardBtn);
        assertTrue(backBtn.isEnabled());
        assertFalse(forwardBtn.isEnabled());
        backBtn.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        // The test reports a history update again after the click; with the back step taken, back
        // is off and forward is on.
        shadow.getWebViewClient().doUpdateVisitedHistory(webView, webView.getUrl(), false);
        assertFalse(backBtn.isEnabled());
        assertTrue(forwardBtn.isEnabled());
        forwardBtn.performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        // Home reloads the start URL and clears the history, so back and forward no longer lead
        // away from it.
        activity.findViewById(R.id.homeBtn).performClick();
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertTrue(shadow.wasClearHistoryCalled());

        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress);
        // Progress below 100 shows the bar at that value; reaching 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void pdfGoesThroughDocsViewerAlsoAfterRecreationAndMissingTitleOrUrlIsHandled() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        i.putExtra(BrowserActivity.EXTRA_HOME_URL, PDF);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, i).setup();
        // The expected viewer URL carries the PDF URL form-encoded in its url parameter, with
        // embedded=true.
        String viewerUrl = "http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(PDF, "utf-8");
        BrowserActivity activity = controller.get();
        assertEquals(viewerUrl, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        // After recreation the restored fragment loads the same viewer URL again, since
        // BrowserActivity adds a fragment only when there is no saved state.
        activity = controller.recreate().get();
        assertEquals(viewerUrl, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        // No title extra was given, so the title falls back to the fragment_browser_title string.
        assertEquals(activity.getString(R.string.fragment_browser_title),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // A missing home URL is expected to throw IllegalArgumentException while the activity is
        // set up.
        assertThrows(IllegalArgumentException.class, () -> open(null, "Rules"));
    }
}
