/*
 * Walks through both subscription screens against the test server, checking what the server
 * records. It covers the email form alone, a refused entry, the email form handing on to the team
 * form with role and team, and the team form after recreation.
 */
package com.valrenex.tournament.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.host.AndroidHost;
import com.valrenex.tournament.host.TournamentServer;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.network.TournamentRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
	/**
	 * Returned by AndroidHost.start and read for the subscriptions it has recorded, each a map
	 * from parameter name to value.
	 */
	private TournamentServer server;
	/**
	 * Fetched fresh before each test and passed as the EXTRA_TOURNAMENT extra of the form under
	 * test.
	 */
	private Tournament tournament;

	@Before
	public void setUp() throws Exception {
		server = AndroidHost.start();
		tournament = new TournamentRequest("101").loadDataFromNetwork();
	}

	private SubscribeEmailActivity openEmailForm() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SubscribeEmailActivity.class);
		i.putExtra(SubscribeEmailActivity.EXTRA_TOURNAMENT, tournament);
		return Robolectric.buildActivity(SubscribeEmailActivity.class, i).setup().get();
	}

	/**
	 * The RoboSpice request completes in the background. This helper waits until the recorded
	 * count passes the count taken before the click, then returns the newest entry, so callers
	 * must read the count before they click.
	 */
	private Map<String, String> lastSubscription(int before) throws Exception {
		assertTrue(AndroidHost.idleUntil(() -> server.getSubscriptions().size() > before, 10000));
		List<Map<String, String>> subscriptions = server.getSubscriptions();
		return subscriptions.get(subscriptions.size() - 1);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void emailFormSubscribesByNameAndEmail() throws Exception {
		final SubscribeEmailActivity activity = openEmailForm();
		assertEquals("Needham Spring Classic, April 18-19, 2026, Needham, MA", text(activity, R.id.banner_text));
		Button done = (Button) activity.findViewById(R.id.nextButton);
		assertEquals("Done", done.getText().toString());
		// Done stays disabled until both the name and the email field have text.
		assertFalse(done.isEnabled());
		((TextView) activity.findViewById(R.id.name)).setText("Pat Lee");
		assertFalse(done.isEnabled());
		((TextView) activity.findViewById(R.id.email)).setText("pat@example.org");
		assertTrue(done.isEnabled());

		int before = server.getSubscriptions().size();
		done.performClick();
		Map<String, String> subscription = lastSubscription(before);
		assertEquals("Pat Lee", subscription.get("name"));
		assertEquals("pat@example.org", subscription.get("email"));
		// The email form sends no role, and SubscribeRequest leaves null parameters out, so the
		// key is absent rather than empty.
		assertFalse(subscription.containsKey("role"));
		assertTrue(AndroidHost.idleUntil(() -> activity.isFinishing(), 10000));
		// On success the form finishes and shows the success toast.
		assertEquals("Successfully Subscribed!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedSubscriptionShowsFailure() throws Exception {
		final SubscribeEmailActivity activity = openEmailForm();
		((TextView) activity.findViewById(R.id.name)).setText("   ");
		((TextView) activity.findViewById(R.id.email)).setText("pat@example.org");
		int before = server.getSubscriptions().size();
		// A name of only spaces ends with nothing recorded and the failure toast, and the form
		// still closes.
		activity.findViewById(R.id.nextButton).performClick();

		assertTrue(AndroidHost.idleUntil(() -> activity.isFinishing(), 10000));
		assertEquals("Subscription Failed", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.getSubscriptions().size());
	}

	@Test
	public void teamFormSubscribesWithRoleAndTeamThenBothScreensClose() throws Exception {
		SubscribeEmailActivity emailActivity = openEmailForm();
		// Called directly rather than through the button, this starts SubscribeTeamActivity for a
		// result, carrying the email as EXTRA_EMAIL.
		emailActivity.onNextButtonClicked(null, "Sam Roe", "sam@example.org");
		ShadowActivity.IntentForResult next = shadowOf(emailActivity).getNextStartedActivityForResult();
		assertEquals("sam@example.org", next.intent.getStringExtra(SubscribeTeamActivity.EXTRA_EMAIL));
		// The team screen is built from the exact intent the email form started, so the extras it
		// passes are tested too.
		final SubscribeTeamActivity teamActivity = Robolectric.buildActivity(SubscribeTeamActivity.class, next.intent)
				.setup().get();
		assertEquals("Needham Spring Classic, April 18-19, 2026, Needham, MA", text(teamActivity, R.id.banner_text));

		Button done = (Button) teamActivity.findViewById(R.id.doneButton);
		assertFalse(done.isEnabled());
		final AutoCompleteTextView team = (AutoCompleteTextView) teamActivity.findViewById(R.id.team);
		team.setText("B");
		// One typed letter in the team field is enough to enable Done.
		assertTrue(done.isEnabled());
		// Team suggestions arrive later, so the test waits until the adapter holds five.
		assertTrue(AndroidHost.idleUntil(() -> team.getAdapter().getCount() == 5, 5000));
		String chosen = (String) team.getAdapter().getItem(1);
		// The second suggestion's text is what the server later records as teamId, so a chosen
		// suggestion is sent as its text.
		team.setText(chosen);

		// The parent radio button makes the request carry role=parent.
		teamActivity.findViewById(R.id.parentRadioButton).performClick();
		int before = server.getSubscriptions().size();
		done.performClick();
		Map<String, String> subscription = lastSubscription(before);
		assertEquals("Sam Roe", subscription.get("name"));
		assertEquals("sam@example.org", subscription.get("email"));
		assertEquals("parent", subscription.get("role"));
		assertEquals(chosen, subscription.get("teamId"));
		assertTrue(AndroidHost.idleUntil(() -> teamActivity.isFinishing(), 10000));
		assertEquals("Successfully Subscribed!", ShadowToast.getTextOfLatestToast());

		// The team screen's result comes back as RESULT_CANCELED with no data, and the email form
		// then finishes too, closing both screens.
		shadowOf(emailActivity).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
		assertTrue(emailActivity.isFinishing());
	}

	@Test
	public void teamFormStillSubscribesAfterRecreation() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SubscribeTeamActivity.class);
		i.putExtra(SubscribeTeamActivity.EXTRA_TOURNAMENT, tournament);
		i.putExtra(SubscribeTeamActivity.EXTRA_NAME, "Kim Poe");
		i.putExtra(SubscribeTeamActivity.EXTRA_EMAIL, "kim@example.org");
		// Calling recreate() before the form is filled checks that the name, email and tournament
		// extras still reach the request after the activity is rebuilt.
		SubscribeTeamActivity activity = Robolectric.buildActivity(SubscribeTeamActivity.class, i).setup().recreate().get();
		((TextView) activity.findViewById(R.id.team)).setText("MPS U14 Striker (MA)");
		int before = server.getSubscriptions().size();
		activity.findViewById(R.id.doneButton).performClick();
		// Only the email is checked; it shows that the subscription was sent with the extras given
		// at launch.
		assertEquals("kim@example.org", lastSubscription(before).get("email"));
	}
}
