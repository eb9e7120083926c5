/*
 * Checks the tournament list screen: sections and rows built from the server's getTournamentsInfo
 * reply, the logo that loads later, opening a tournament on tap, and an empty list when the server
 * is stopped.
 */
package com.valrenex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.host.AndroidHost;
import com.valrenex.tournament.host.TournamentServer;
import com.valrenex.tournament.model.Tournament;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TournamentsInfoActivityTest {

	@Before
	public void setUp() throws Exception {
		AndroidHost.start();
	}

	private ListFragment openList(TournamentsInfoActivity activity) throws Exception {
		final ListFragment list = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		// The list is filled from a network request, so its adapter is awaited rather than read
		// straight after setup.
		assertTrue(AndroidHost.idleUntil(() -> list.getListAdapter() != null, 20000));
		return list;
	}

	@Test
	public void listShowsSectionsAndTournamentsAndTapOpensTournament() throws Exception {
		TournamentsInfoActivity activity = Robolectric.buildActivity(TournamentsInfoActivity.class).setup().get();
		ListFragment list = openList(activity);
		ListView listView = list.getListView();
		// Three tournaments in two sections: the first row carries the first section's header, the
		// second hides its header, and the third starts the next section.
		assertEquals(3, list.getListAdapter().getCount());

		View first = list.getListAdapter().getView(0, null, listView);
		assertEquals("Spring Tournaments", ((TextView) first.findViewById(R.id.sectionName)).getText().toString());
		// The description joins the tournament's name, date and location with commas.
		assertEquals("Needham Spring Classic, April 18-19, 2026, Needham, MA",
				((TextView) first.findViewById(R.id.description)).getText().toString());
		final ImageView logo = (ImageView) first.findViewById(R.id.logo);
		// The logo image arrives after the row is built, so the test waits for a drawable.
		assertTrue(AndroidHost.idleUntil(() -> logo.getDrawable() != null, 10000));

		View second = list.getListAdapter().getView(1, null, listView);
		assertEquals(View.GONE, second.findViewById(R.id.sectionName).getVisibility());
		View third = list.getListAdapter().getView(2, null, listView);
		assertEquals("Fall Tournaments", ((TextView) third.findViewById(R.id.sectionName)).getText().toString());

		// Tapping the third row parcels its tournament into TournamentActivity's EXTRA_TOURNAMENT
		// extra.
		list.onListItemClick(listView, third, 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TournamentActivity.class.getName(), next.getComponent().getClassName());
		Tournament tournament = next.getParcelableExtra(TournamentActivity.EXTRA_TOURNAMENT);
		assertEquals("Harvest Invitational", tournament.getName());
	}

	@Test
	public void failedRequestLeavesListEmpty() throws Exception {
		// With the server stopped, TournamentsInfoRequest catches the IOException and returns
		// null, and the screen still sets an adapter, only an empty one.
		TournamentServer.stop();
		TournamentsInfoActivity activity = Robolectric.buildActivity(TournamentsInfoActivity.class).setup().get();
		ListFragment list = openList(activity);
		assertNotNull(list.getListAdapter());
		assertEquals(0, list.getListAdapter().getCount());
	}
}
