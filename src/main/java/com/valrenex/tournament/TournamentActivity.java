/*
 * Hosts a TournamentFragment for the tournament passed in the EXTRA_TOURNAMENT intent extra, and
 * turns the fragment's button callbacks into new activities. Public-info buttons open
 * BrowserActivity with the entry's URL, using its name as the title. The subscribe button opens
 * SubscribeEmailActivity with the fragment's tournament.
 */
package com.valrenex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.browser.BrowserActivity;
import com.valrenex.tournament.model.PublicInfo;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.subscription.SubscribeEmailActivity;

public class TournamentActivity extends FragmentActivity implements TournamentFragment.TournamentFragmentListener {
	public static String EXTRA_TOURNAMENT = "EXTRA_TOURNAMENT";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tournament);
		// The fragment is created only on first creation. After recreation the fragment manager
		// restores it, and the fragment reads its tournament from its own saved state.
		if (savedInstanceState == null) {
			// If the extra is missing, a null tournament goes into the arguments and the
			// fragment's onCreate throws.
			Tournament tournament = getIntent().getParcelableExtra(EXTRA_TOURNAMENT);
			TournamentFragment f = new TournamentFragment();
			Bundle args = new Bundle();
			args.putParcelable(TournamentFragment.ARG_TOURNAMENT, tournament);
			f.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.container, f).commit();
		}
	}

	@Override
	public void onPublicInfoButtonClicked(TournamentFragment fragment, PublicInfo publicInfo) {
		Intent i = new Intent(getApplicationContext(), BrowserActivity.class);
		i.putExtra(BrowserActivity.EXTRA_HOME_URL, publicInfo.getUrl());
		i.putExtra(BrowserActivity.EXTRA_TITLE, publicInfo.getName());
		startActivity(i);
	}

	@Override
	public void onSubscribeButtonClicked(TournamentFragment fragment) {
		Intent i = new Intent(getApplicationContext(), SubscribeEmailActivity.class);
		i.putExtra(SubscribeEmailActivity.EXTRA_TOURNAMENT, fragment.getTournament());
		startActivity(i);
		
	}
}
