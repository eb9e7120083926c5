/*
 * Shows a list of tournaments fetched from the server and opens a detail screen for the one the
 * user picks. onCreate installs a SelectTournamentFragment under a fixed tag. onStart starts the
 * SpiceManager and sends a TournamentsInfoRequest, whose listener finds that fragment by the same
 * tag and fills or refreshes its TournamentsAdapter. A pick in the fragment comes back through
 * onTournamentSelected, which starts TournamentActivity with the tournament as an extra.
 */
package com.valrenex.tournament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.model.TournamentsRoot;
import com.valrenex.tournament.network.TournamentsInfoRequest;

/**
 * Activity that displays the list of tournaments.
 */
public class TournamentsInfoActivity extends FragmentActivity implements
        SelectTournamentFragment.OnTournamentSelectedListener {
    /**
     * The same tag is used to add the fragment in onCreate and to find it again in
     * onRequestSuccess, so the two must stay equal.
     */
    private static String FRAGMENT_TAG = "TournamentsListFragment";

    private SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournaments_info);

        FragmentManager fragMgr = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so this lookup finds it and no fresh fragment replaces it.
        Fragment frag = fragMgr.findFragmentByTag(FRAGMENT_TAG);
        if (frag == null) {
            fragMgr.beginTransaction()
                    .replace(R.id.content, new SelectTournamentFragment(), FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onStart() {
        // The manager is started before execute below and paired with shouldStop in onStop.
        spiceManager.start(this);
        super.onStart();

        TournamentsInfoRequest request = new TournamentsInfoRequest();
        // A request goes out on every onStart, so coming back to this activity fetches the list
        // again.
        this.spiceManager.execute(request,  new TournamentsInfoRequestListener());
    }

    @Override
    protected void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public void onTournamentSelected(SelectTournamentFragment fragment, Tournament tournament) {
        Intent i = new Intent(this, TournamentActivity.class);
        i.putExtra(TournamentActivity.EXTRA_TOURNAMENT, tournament);
        startActivity(i);
    }

    /**
     * Callback for the success or failure of the HTTP request that
     * fetches the tournament list in the activity.
     */
    class TournamentsInfoRequestListener implements RequestListener<TournamentsRoot> {
        /**
         * On failure the list keeps whatever adapter it already had, or none on a first load.
         */
        @Override
        public void onRequestFailure(SpiceException e) {
            // Failures are ignored
        }

        @Override
        public void onRequestSuccess(TournamentsRoot tournamentsRoot) {
            FragmentManager fragMgr = getSupportFragmentManager();
            SelectTournamentFragment frag = (SelectTournamentFragment) fragMgr.findFragmentByTag(FRAGMENT_TAG);
            // The first successful response creates the adapter. Later responses, such as after a
            // restart, swap the data in the existing adapter and leave it attached.
            TournamentsAdapter adp = (TournamentsAdapter) frag.getListAdapter();
            if (adp == null) {
                frag.setListAdapter(new TournamentsAdapter(TournamentsInfoActivity.this, tournamentsRoot));
            } else {
                adp.setTournaments(tournamentsRoot);
            }
        }
    }
}
