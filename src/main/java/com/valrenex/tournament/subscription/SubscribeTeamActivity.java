/*
 * Runs the second subscription step: it receives the tournament, name and email as extras and
 * hosts a SubscribeTeamFragment. The activity owns the SpiceManager, starts and stops it with its
 * own lifecycle, and hands it to the fragment for the team lookup. When the fragment reports Done,
 * the activity sends a SubscribeRequest with name, email, role and team id, shows the outcome as a
 * toast and finishes. Finishing returns request code 0 to SubscribeEmailActivity, which then
 * closes too.
 */
package com.valrenex.tournament.subscription;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.network.ServerResponse;
import com.valrenex.tournament.network.SubscribeRequest;

import org.apache.commons.lang3.StringUtils;

public class SubscribeTeamActivity extends FragmentActivity implements
		SubscribeTeamFragment.SubscribeTeamFragmentListener {

	/**
	 * SubscribeEmailActivity fills these three keys when starting this screen.
	 */
	public static String EXTRA_TOURNAMENT = "EXTRA_TOURNAMENT";
	public static String EXTRA_NAME = "EXTRA_NAME";
	public static String EXTRA_EMAIL = "EXTRA_EMAIL";

	Tournament tournament;
	String name;
	String email;
	private SpiceManager spiceManager = new SpiceManager(
			UncachedSpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_subscribe);

		tournament = getIntent().getParcelableExtra(EXTRA_TOURNAMENT);
		name = getIntent().getStringExtra(EXTRA_NAME);
		email = getIntent().getStringExtra(EXTRA_EMAIL);

		// The listener and manager are set before commit, so both exist when the fragment's
		// onStart runs the team request.
		if (savedInstanceState == null) {

			SubscribeTeamFragment f = new SubscribeTeamFragment();
			f.setListener(this);
			f.setSpiceManager(spiceManager);
			Bundle args = new Bundle();
			args.putParcelable(SubscribeTeamFragment.ARG_TOURNAMENT,
					tournament);
			args.putString(SubscribeTeamFragment.ARG_NAME, name);
			args.putString(SubscribeTeamFragment.ARG_EMAIL, email);
			f.setArguments(args);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, f).commit();
		} else {
			// The restored fragment gets the same listener and SpiceManager.
			SubscribeTeamFragment f = (SubscribeTeamFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
			// Values given through the setters are not saved in fragment state, so a recreated
			// fragment has them null; without this, Done would do nothing and the team lookup
			// would be skipped.
			f.setListener(this);
			f.setSpiceManager(spiceManager);
		}
	}

	@Override
	protected void onStart() {
		// Started before super.onStart because that call runs the fragment's onStart, which
		// executes the team request on this manager.
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		spiceManager.shouldStop();
		super.onStop();
	}

	@Override
	public void onDoneButtonClicked(SubscribeTeamFragment fragment,
			String teamId, String role) {
		// The argument order is name, email, role, team id; the email step passes null for the
		// last two.
		SubscribeRequest r = new SubscribeRequest(name, email, role, teamId);

		spiceManager.execute(r, new RequestListener<ServerResponse>() {

			@Override
			public void onRequestFailure(SpiceException exception) {
				SubscribeTeamActivity.this.finish();
				Toast.makeText(getApplicationContext(), "Subscription Failed",
						Toast.LENGTH_LONG).show();

			}

			@Override
			public void onRequestSuccess(ServerResponse response) {
				String result = response.getResult();
				// The empty check runs first, so a null result is a failure instead of a
				// NullPointerException from equalsIgnoreCase.
				if (StringUtils.isEmpty(result)
						|| !result.equalsIgnoreCase("ok")) {
					Toast.makeText(getApplicationContext(),
							"Subscription Failed", Toast.LENGTH_LONG).show();
				} else {
					System.out.println("Subscribe response: "
							+ response.getResult() + " error: "
							+ response.getErrorMessage());
					Toast.makeText(getApplicationContext(),
							"Successfully Subscribed!", Toast.LENGTH_LONG)
							.show();
				}
				// Finishes on both branches; a failure finishes in onRequestFailure as well.
				SubscribeTeamActivity.this.finish();
			}
		});
	}
}
