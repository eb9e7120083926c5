// The app's start under Robolectric, in place of a device's launcher: it starts the server
// stand-in, launches SplashActivity as the launcher does, waits out the splash and prints the
// screen that the app lands on. Run it with: mvn -q test -Dtest=AppStart
package com.valrenex.tournament.host;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.SplashActivity;
import com.valrenex.tournament.TournamentActivity;
import com.valrenex.tournament.TournamentsInfoActivity;
import com.valrenex.tournament.model.Tournament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the launcher's part: it builds SplashActivity from a launcher intent and idles the main
 * looper for up to ten seconds until the splash finishes. Robolectric only records started
 * intents, so the test then starts the recorded next activity itself and prints what that screen
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AndroidHost.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		System.out.println("Started " + splash.getClass().getSimpleName());
		AndroidHost.idleUntil(() -> splash.isFinishing(), 10000);
		Activity screen = AndroidHost.startNext(splash);
		if (screen == null) {
			System.out.println("The splash opened no screen; its message: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		System.out.println("Now showing " + screen.getClass().getSimpleName());
		if (screen instanceof TournamentsInfoActivity) {
			ListFragment list = (ListFragment) ((TournamentsInfoActivity) screen).getSupportFragmentManager()
					.findFragmentById(R.id.content);
			AndroidHost.idleUntil(() -> list.getListAdapter() != null, 20000);
			ListAdapter adapter = list.getListAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list.getListView());
				TextView section = (TextView) row.findViewById(R.id.sectionName);
				if (section.getVisibility() == View.VISIBLE) {
					System.out.println("== " + section.getText());
				}
				TextView description = (TextView) row.findViewById(R.id.description);
				System.out.println("  " + description.getText().toString().replace('\n', ' '));
			}
		} else {
			Tournament tournament = screen.getIntent().getParcelableExtra(TournamentActivity.EXTRA_TOURNAMENT);
			System.out.println("Tournament: " + tournament.getName());
		}
	}
}
