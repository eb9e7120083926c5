/*
 * Shows a splash screen for at least three seconds, then moves on to either one configured
 * tournament or the tournaments list. When the tournament-id string resource is empty it only
 * waits and then opens TournamentsInfoActivity. Otherwise it fetches that tournament through
 * RoboSpice and opens TournamentActivity once both the fetch and the minimum time are done. The
 * creation time and the fetched tournament survive recreation through saved state, and delayTimer
 * is shared between the timer callbacks and onStop, which cancels and clears it.
 */
package com.valrenex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.network.TournamentRequest;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends ActionBarActivity {
	private static final String STATE_KEY_TOURNAMENT = "StateKey.tournament";
	private static final String STATE_KEY_TIME_CREATED = "StateKey.timeCreated";
	/**
	 * Minimum time the splash stays on screen, measured from timeCreated.
	 */
	private static final long SPLASH_DURATION_MS = 3000;
	
	private SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
	private Tournament tournament;
	private long timeCreated;
	/**
	 * Non-null only while a delayed start is pending. The UI-thread callbacks act only while it is
	 * still set.
	 */
	Timer delayTimer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// On first creation the clock starts and the splash fragment is added. On recreation the
		// fragment manager restores the fragment, and the stored start time keeps the countdown
		// from restarting.
		if (savedInstanceState == null) {
			timeCreated = System.currentTimeMillis();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, new PlaceholderFragment())
					.commit();
		} else {
			timeCreated = savedInstanceState.getLong(STATE_KEY_TIME_CREATED);
			tournament = savedInstanceState.getParcelable(STATE_KEY_TOURNAMENT);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(STATE_KEY_TIME_CREATED, timeCreated);
		if (tournament != null) {
			outState.putParcelable(STATE_KEY_TOURNAMENT, tournament);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		spiceManager.start(this);
		// A tournament restored from saved state is opened at once, with no refetch and no wait.
		if (tournament != null) {
			startTournamentActivity();
		} else if (isGenericApp()) { 
			delayTimer = new Timer();
			delayTimer.schedule(new ShowTournamentsListTask(), SPLASH_DURATION_MS);
		} else {
			fetchTournament();
		}
	}
	
	@Override
	protected void onStop() {
		// shouldStop pairs with spiceManager.start in onStart. Clearing delayTimer here makes any
		// task already posted to the UI thread do nothing, so no activity is started after the
		// splash has stopped. The next onStart schedules the work again.
		spiceManager.shouldStop();
		if (delayTimer != null) {
			delayTimer.cancel();
			delayTimer = null;
		}
		super.onStop();
	}
	
	/** Return true if this is a generic app that should display the tournaments list */
	private boolean isGenericApp() {
		return TextUtils.isEmpty(getString(R.string.appconfig_tournamentId));
	}
	
	private void fetchTournament() {
		TournamentRequest tournamentRequest = new TournamentRequest(getString(R.string.appconfig_tournamentId));
		spiceManager.execute(tournamentRequest, new RequestListener<Tournament>() {
			@Override
			public void onRequestFailure(SpiceException e) {
				// A failure only logs the exception and shows a toast; no navigation happens.
				if (e != null) {
					e.printStackTrace();
				}
				Toast.makeText(SplashActivity.this, R.string.error_msg_get_tournament, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onRequestSuccess(Tournament result) {
				// A null result is handled as a failure.
				if (result == null) {
					onRequestFailure(null);
				} else {
					tournament = result;
					// The remaining wait is the minimum minus the time already spent. A result
					// after 1200 ms waits another 1800 ms, while one after 3500 ms opens the
					// tournament immediately.
					long elapsedTime = System.currentTimeMillis() - timeCreated;
					if (elapsedTime > SPLASH_DURATION_MS) {
						startTournamentActivity();
					} else {
						delayTimer = new Timer();
						delayTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								// As in ShowTournamentsListTask, the check and the start run on
								// the UI thread. A null delayTimer means onStop has already
								// cancelled this splash.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (delayTimer != null) {
											startTournamentActivity();
											delayTimer.cancel();
											delayTimer = null;
										}
									}
								});
							}
						}, SPLASH_DURATION_MS - elapsedTime);
					}
				}
			}

		});
		
	}
	
	/**
	 * Timer runs this task on its own background thread, so the activity start is posted to the UI
	 * thread. There delayTimer is read and cleared on the same thread as onStop.
	 */
	class ShowTournamentsListTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (delayTimer != null) {
						startTournamentsInfoActivity();
						delayTimer.cancel();
						delayTimer = null;
					}
				}
			});
			
		}
	}
	
	private void startTournamentsInfoActivity() {
		startActivity(new Intent(this, TournamentsInfoActivity.class));		
		finish();
	}

	/**
	 * Hands the tournament to TournamentActivity as a parcelable extra and finishes, so Back does
	 * not return to the splash.
	 */
	private void startTournamentActivity() {
		Intent i = new Intent(SplashActivity.this, TournamentActivity.class);
		i.putExtra(TournamentActivity.EXTRA_TOURNAMENT, tournament);
		startActivity(i);
		finish();
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_splash,
					container, false);
			return rootView;
		}
	}
}
