/*
 * Hosts the first subscription step, where the user enters a name and email for a tournament.
 * onCreate reads the Tournament from the starting intent and places a SubscribeEmailFragment
 * carrying it in R.id.container. The listener callback starts SubscribeTeamActivity with the name,
 * email and tournament. When that activity returns, this one finishes too.
 */
package com.valrenex.tournament.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.TournamentFragment;
import com.valrenex.tournament.model.Tournament;

public class SubscribeEmailActivity extends FragmentActivity implements
		SubscribeEmailFragment.SubscribeEmailFragmentListener {

	/**
	 * Key for the Tournament parcelable that callers put in the starting intent; onCreate reads it
	 * and passes it to the fragment's arguments.
	 */
	public static String EXTRA_TOURNAMENT = "EXTRA_TOURNAMENT";
	Tournament tournament;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_subscribe);

		tournament = getIntent().getParcelableExtra(EXTRA_TOURNAMENT);

		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the old one, and adding again would stack a second fragment in the container.
		if (savedInstanceState == null) {

			SubscribeEmailFragment f = new SubscribeEmailFragment();
			Bundle args = new Bundle();
			args.putParcelable(TournamentFragment.ARG_TOURNAMENT, tournament);
			f.setArguments(args);
			f.setListener(this);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, f).commit();
		}
	}

	@Override
	public void onNextButtonClicked(SubscribeEmailFragment fragment,
			String name, String email) {

		// spawn the subscribe team screen and pass along the tournament, name
		// and email
		Intent i = new Intent(getApplicationContext(),
				SubscribeTeamActivity.class);
		i.putExtra(SubscribeTeamActivity.EXTRA_NAME, name);
		i.putExtra(SubscribeTeamActivity.EXTRA_EMAIL, email);
		i.putExtra(SubscribeTeamActivity.EXTRA_TOURNAMENT, tournament);
		// Request code 0 is the value onActivityResult checks for.
		startActivityForResult(i, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result under request code 0 finishes this screen whatever its resultCode, so leaving
		// the team screen by Done or by back also closes this one.
		if (requestCode == 0) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
