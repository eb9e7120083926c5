/*
 * Shows one web page in a WebView with a title bar and back, forward and home buttons. The home
 * URL and an optional title come from the fragment arguments on first creation and from saved
 * state afterwards. onCreate requires a home URL and rewrites a URL ending in ".pdf" once into a
 * document-viewer URL. onCreateView wires the buttons and two client callbacks, then loads the
 * home page. The web view client keeps the back and forward buttons in step with history, and the
 * chrome client drives the progress bar.
 */
package com.valrenex.tournament.browser;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrenex.firsttouch.needham.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A fragment that displays web pages in an embedded browser.
 */
public class BrowserFragment extends Fragment implements View.OnClickListener {
    /**
     * Each key is used both in the arguments and in the saved state, so either source is read the
     * same way.
     */
    public static final String ARG_HOME_URL = "BrowserFrag.homeUrl";
    public static final String ARG_TITLE    = "BrowserFrag.title";

    protected String   homeUrl;
    private   String   title;
    private   TextView titleText;
    private   WebView  webView;

    private   ProgressBar  progress;
    private   ImageButton  homeBtn;
    private   ImageButton  forwardBtn;
    private   ImageButton  backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins; the arguments are read only on first creation.
        if (savedInstanceState == null) {
            Bundle args = getArguments();

            if (args != null) {
                homeUrl = args.getString(ARG_HOME_URL);
                title = args.getString(ARG_TITLE);
            }
        } else {
            homeUrl = savedInstanceState.getString(ARG_HOME_URL);
            title = savedInstanceState.getString(ARG_TITLE);
        }

        // This throws when the key is absent from whichever source was read, or when there are no
        // arguments, before any view is built.
        if (homeUrl == null) {
            throw new IllegalArgumentException("Missing home URL in fragment arguments or saved instance state");
        }

        // Allow Google doc viewer to display PDF docs using Google's online viewer. A URL from
        // saved state has been rewritten already.
        if (savedInstanceState == null && homeUrl.endsWith(".pdf")) {
            // URLEncoder turns the whole URL into one query value, e.g. "files/rules 2.pdf"
            // becomes "files%2Frules+2.pdf", so its own slashes and spaces cannot break the outer
            // URL.
            try {
                String encodedUrl = URLEncoder.encode(homeUrl, "utf-8");
                homeUrl = "http://docs.google.com/gview?embedded=true&url=" + encodedUrl;
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected; if reached, homeUrl stays unrewritten.
                e.printStackTrace();
            }
        }
    }

    /**
     * Suppresses the lint warning for the setJavaScriptEnabled call below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_browser, container, false);

        View titleBar = layout.findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.fragment_browser_title_bar_color));

        View toolbar = layout.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.fragment_browser_title_bar_color));

        backBtn = (ImageButton) layout.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        forwardBtn = (ImageButton) layout.findViewById(R.id.forwardBtn);
        forwardBtn.setOnClickListener(this);

        homeBtn = (ImageButton) layout.findViewById(R.id.homeBtn);
        homeBtn.setOnClickListener(this);
        // onCreate already rejects null, so in practice this disables home only for an empty URL.
        homeBtn.setEnabled(homeUrl != null && homeUrl.length() > 0);

        titleText = (TextView) layout.findViewById(R.id.title);
        if (title != null) {
            titleText.setText(title);
        } else {
            titleText.setText(R.string.fragment_browser_title);
        }

        progress = (ProgressBar) layout.findViewById(R.id.progress);
        progress.setMax(100);

        webView = (WebView) layout.findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The first load goes through goHome, so the history starts empty. The resulting history
        // update then sets the back and forward buttons.
        goHome();

        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This stores the already rewritten URL; onCreate skips the PDF rewrite when saved state
        // exists, so the URL is not wrapped twice.
        outState.putString(ARG_HOME_URL, homeUrl);
        if (title != null) {
            outState.putString(ARG_TITLE, title);
        }
    }

    @Override
    public void onClick(View v) {
        // The fragment is the click listener for all three buttons, so the view identity picks the
        // action.
        if (v == backBtn) {
            // Back button pressed.
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (v == forwardBtn) {
            // Forward button pressed.
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (v == homeBtn) {
            goHome();
        }
    }

    /**
     * Clears history and loads the main page. This will update the button bar.
     */
    private void goHome() {
        // History is cleared before the load, so the home page becomes the first entry and back is
        // disabled once it finishes.
        webView.clearHistory();

        webView.loadUrl(homeUrl != null ? homeUrl : "about:blank");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link inside this WebView rather than handing it to
            // another app.
            return false;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // This runs on every history change, including loads started by goHome, so the buttons
            // always reflect the current list.
            backBtn.setEnabled(view.canGoBack());
            forwardBtn.setEnabled(view.canGoForward());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error replaces the page with a blank one.
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Updates the progress bar.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, matching setMax(100) in onCreateView.
            progress.setProgress(newProgress);
            // The bar is hidden once a load reaches 100 and shown again by the next load.
            if (newProgress >= 100) {
                progress.setVisibility(View.GONE);
            } else {
                progress.setVisibility(View.VISIBLE);
            }
        }
    }
}
