/*
 * Exercises the tournament page against the test server. It covers the blurred button panel, how
 * public-info entries are laid onto eight fixed buttons, the links to the browser and subscription
 * screens, and Blur.fastblur on its own.
 */
package com.valrenex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.browser.BrowserActivity;
import com.valrenex.tournament.graphics.Blur;
import com.valrenex.tournament.graphics.RoundedCornerDrawable;
import com.valrenex.tournament.host.AndroidHost;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.network.TournamentRequest;
import com.valrenex.tournament.subscription.SubscribeEmailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TournamentActivityTest {

	@Before
	public void setUp() throws Exception {
		AndroidHost.start();
	}

	/**
	 * Fetches the tournament synchronously through TournamentRequest, then opens the page with it
	 * as the EXTRA_TOURNAMENT extra, as the list screen does on a tap.
	 */
	private TournamentActivity open(String id) throws Exception {
		return open(new TournamentRequest(id).loadDataFromNetwork());
	}

	private TournamentActivity open(Tournament tournament) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TournamentActivity.class);
		i.putExtra(TournamentActivity.EXTRA_TOURNAMENT, tournament);
		return Robolectric.buildActivity(TournamentActivity.class, i).setup().get();
	}

	private String text(TournamentActivity activity, int id) {
		return ((Button) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pageShowsBlurredPanelInfoButtonsAndSubscribe() throws Exception {
		final TournamentActivity activity = open("101");
		final View panel = activity.findViewById(R.id.buttonPanel);
		// The blurred background is not in place right after setup, so the test waits for the
		// panel's background to become a RoundedCornerDrawable. It then checks that its radius
		// comes from the button_panel_corner_radius dimension.
		assertTrue(AndroidHost.idleUntil(() -> panel.getBackground() instanceof RoundedCornerDrawable, 10000));
		RoundedCornerDrawable blurred = (RoundedCornerDrawable) panel.getBackground();
		assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.button_panel_corner_radius), blurred.getCornerRadius());

		// With eight entries, the buttons show the entries' names, with the rules page on the
		// third.
		assertEquals("Schedule", text(activity, R.id.button1));
		assertEquals("Rules", text(activity, R.id.button3));
		assertEquals("Contacts", text(activity, R.id.button8));

		activity.findViewById(R.id.button3).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("Rules", browser.getStringExtra(BrowserActivity.EXTRA_TITLE));
		// Tapping a button opens BrowserActivity with the entry's name as title and its url as
		// home URL. Only the URL's ending is checked, because the host part belongs to the test
		// server.
		assertTrue(browser.getStringExtra(BrowserActivity.EXTRA_HOME_URL).endsWith("/info/101/rules.pdf"));

		Button subscribeButton = (Button) activity.findViewById(R.id.subscribeButton);
		// The subscribe button uses its own font rather than a Roboto one.
		assertEquals("fonts/HelveticaNeueLight.ttf", RobotoTextViewTest.font(subscribeButton));
		subscribeButton.performClick();
		Intent subscribe = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubscribeEmailActivity.class.getName(), subscribe.getComponent().getClassName());
	}

	@Test
	public void sixEntriesSkipButtonsThreeAndSevenFewerKeepLayoutTextAndMoreFillEight() throws Exception {
		// Six entries hide button3 and button7 and fill the other six buttons, so the last entry
		// still lands on button8.
		TournamentActivity six = open("102");
		assertEquals(View.GONE, six.findViewById(R.id.button3).getVisibility());
		assertEquals(View.GONE, six.findViewById(R.id.button7).getVisibility());
		assertEquals("Rules", text(six, R.id.button4));
		assertEquals("Contacts", text(six, R.id.button8));

		// With three entries, button3 already shows the last one, while button4 keeps its layout
		// text and has no click listener.
		TournamentActivity three = open("201");
		assertEquals("Contacts", text(three, R.id.button3));
		assertEquals("Info 4", text(three, R.id.button4));
		assertFalse(three.findViewById(R.id.button4).hasOnClickListeners());

		Tournament nine = new TournamentRequest("101").loadDataFromNetwork();
		// Appending a copy of the first entry makes nine, and button8 still shows the same entry
		// as with eight, so the ninth does not displace it.
		nine.getPublicInfo().add(nine.getPublicInfo().get(0));
		assertEquals("Contacts", text(open(nine), R.id.button8));
	}

	@Test
	public void blurGivesNewBitmapOfSameSizeThatDiffers() {
		Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				// A one-pixel black and white checkerboard, so averaging over a radius of 25
				// changes nearly every pixel and sameAs must fail.
				source.setPixel(x, y, (x + y) % 2 == 0 ? 0xFFFFFFFF : 0xFF000000);
			}
		}
		Bitmap blurred = Blur.fastblur(RuntimeEnvironment.getApplication(), source, 25);
		assertNotSame(source, blurred);
		assertEquals(40, blurred.getWidth());
		assertEquals(30, blurred.getHeight());
		assertFalse(blurred.sameAs(source));
		// The source keeps its white corner pixel, showing that fastblur worked on a copy.
		assertEquals(0xFFFFFFFF, source.getPixel(0, 0));
	}
}
