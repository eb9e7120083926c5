/*
 * Checks which font file RobotoTextView picks. Under Robolectric a Typeface's shadow records the
 * asset path it was loaded from, so the tests compare those paths.
 */
package com.valrenex.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrenex.firsttouch.needham.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RobotoTextViewTest {

	static String font(TextView view) {
		// Also used by TournamentActivityTest to check a button's font.
		return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void layoutTextViewsLoadRobotoFontPickedByStyle() {
		View row = LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.fragment_select_tournament_list_item, null);
		RobotoTextView sectionName = (RobotoTextView) row.findViewById(R.id.sectionName);
		assertEquals("fonts/Roboto-Medium.ttf", font(sectionName));
		assertEquals("fonts/Roboto-Regular.ttf", font((TextView) row.findViewById(R.id.description)));

		// Style overrides: italic gives the italic file and bold italic gives the medium italic
		// file. An unknown style value such as 42 falls back to regular, even when the typeface
		// passed in is bold.
		sectionName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		assertEquals("fonts/Roboto-Italic.ttf", font(sectionName));
		sectionName.setTypeface(null, Typeface.BOLD_ITALIC);
		assertEquals("fonts/Roboto-MediumItalic.ttf", font(sectionName));
		sectionName.setTypeface(Typeface.DEFAULT_BOLD, 42);
		assertEquals("fonts/Roboto-Regular.ttf", font(sectionName));
	}
}
