/*
 * Checks the splash screen's two routes: a timed hand-off to the tournament list, and an immediate
 * hand-off to a tournament page when a tournament is in saved state. It also checks
 * TournamentRequest against the server that AndroidHost.start brings up before each test.
 */
package com.valrenex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.host.AndroidHost;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.network.TournamentRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		AndroidHost.start();
	}

	@Test
	public void genericAppShowsSplashThenOpensTournamentListAfterThreeSeconds() throws Exception {
		// The start time is taken before the activity is built, so the later check proves the list
		// opened no sooner than three seconds after launch.
		long started = System.currentTimeMillis();
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplashActivity.PlaceholderFragment);
		assertFalse(splash.isFinishing());

		// Waits through AndroidHost.idleUntil, with a limit of 10000, until the splash finishes;
		// the assertion fails if it never does.
		assertTrue(AndroidHost.idleUntil(() -> splash.isFinishing(), 10000));
		assertTrue(System.currentTimeMillis() - started >= 3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TournamentsInfoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void tournamentRequestGetsKnownTournamentAndNullForUnknownId() throws Exception {
		Tournament tournament = new TournamentRequest("101").loadDataFromNetwork();
		assertEquals("Needham Spring Classic", tournament.getName());
		assertEquals(8, tournament.getPublicInfo().size());
		assertEquals("Rules", tournament.getPublicInfo().get(2).getName());

		// An id the server does not know gives null rather than an exception, the same
		// print-and-return-null handling as the other requests.
		assertNull(new TournamentRequest("999").loadDataFromNetwork());
	}

	@Test
	public void splashWithFetchedTournamentOpensItsPage() throws Exception {
		Bundle saved = new Bundle();
		// With a tournament saved under this key, the splash is already finishing once setup
		// returns. The tournament also passes through Tournament's parcel code, so the id and all
		// six entries surviving checks that round trip.
		saved.putParcelable("StateKey.tournament", new TournamentRequest("102").loadDataFromNetwork());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup(saved).get();

		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TournamentActivity.class.getName(), next.getComponent().getClassName());
		Tournament handed = next.getParcelableExtra(TournamentActivity.EXTRA_TOURNAMENT);
		assertEquals("102", handed.getId());
		assertEquals(6, handed.getPublicInfo().size());
	}
}
