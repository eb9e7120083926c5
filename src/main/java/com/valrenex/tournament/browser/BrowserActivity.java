/*
 * Opens a web page full screen by wrapping a BrowserFragment: the launching intent's URL and title
 * extras are copied into the fragment's arguments, and the fragment is added straight into the
 * window's content view with no layout of its own.
 */
package com.valrenex.tournament.browser;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts a BrowserFragment that opens EXTRA_HOME_URL under the title EXTRA_TITLE.
 */
public class BrowserActivity extends FragmentActivity {
    public static final String EXTRA_HOME_URL = "EXTRA_HOME_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment with its own saved state.
        if (savedInstanceState == null) {
            BrowserFragment f = new BrowserFragment();
            Bundle args = new Bundle();
            // A missing extra is passed on as null; the fragment decides what null means.
            args.putString(BrowserFragment.ARG_HOME_URL, getIntent().getStringExtra(EXTRA_HOME_URL));
            args.putString(BrowserFragment.ARG_TITLE, getIntent().getStringExtra(EXTRA_TITLE));
            f.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        }
    }
}
