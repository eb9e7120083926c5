/*
 * Displays one tournament: a background image loaded from its URL, up to eight buttons for its
 * public-info entries, and a subscribe button, with clicks passed to the host activity. Behind the
 * button panel it draws a blurred, rounded copy of the matching part of the background. The image
 * download and the panel layout arrive as separate callbacks, in either order. Each callback
 * stores its result in shared fields and calls createBlurBackground, which acts only once both
 * results are present.
 */
package com.valrenex.tournament;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;
import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.graphics.Blur;
import com.valrenex.tournament.graphics.RoundedCornerDrawable;
import com.valrenex.tournament.model.PublicInfo;
import com.valrenex.tournament.model.Tournament;

import java.util.List;

/**
 * Fragment to display a tournament.
 */
public class TournamentFragment extends Fragment {

	public interface TournamentFragmentListener {
		public void onSubscribeButtonClicked(TournamentFragment fragment);
		public void onPublicInfoButtonClicked(TournamentFragment fragment, PublicInfo publicInfo);
	}
	
	private TournamentFragmentListener listener = null;
	public static String ARG_TOURNAMENT = "ARG_TOURNAMENT";

	private Tournament tournament = null;
	/**
	 * Holds the buttons matched to public-info entries, in entry order. The last two slots stay
	 * null when six entries are shown.
	 */
	private Button[] buttons = new Button[8];
	/**
	 * Panel bounds from the last changed layout pass, relative to its parent. A buttonPanelLeft of
	 * 0 is treated as not laid out yet.
	 */
	private int buttonPanelLeft;
	private int buttonPanelTop;
	private int buttonPanelRight;
	private int buttonPanelBottom;


	private SmartImageView backgroundView = null;
	/**
	 * Quarter-size copy of the loaded background, kept only until the blur has been built from it.
	 */
	private Bitmap backgroundBitmap = null;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host does not implement
		// TournamentFragmentListener.
		listener = (TournamentFragmentListener)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments supply the tournament on first creation. After recreation, the copy saved
		// in onSaveInstanceState under the same key is used.
		if (savedInstanceState == null) {
			Bundle args = getArguments();
			if (args != null) {
				tournament = args.getParcelable(ARG_TOURNAMENT);
			}
		} else {
			tournament = savedInstanceState.getParcelable(ARG_TOURNAMENT);
		}
		// A missing tournament is rejected here because onCreateView dereferences it.
		if (tournament == null) {
			throw new IllegalArgumentException("Missing tournament from fragment arguments or saved instance state");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(ARG_TOURNAMENT, tournament);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_tournament, container, false);
		
		backgroundView = (SmartImageView)v.findViewById(R.id.background);
		backgroundView.setImageUrl(tournament.getBackgroundImageUrl(), new SmartImageTask.OnCompleteListener() {
			
			@Override
			public void onComplete() {
				// The drawable is null when loading failed, and in that case no blur is made.
				BitmapDrawable drawable = (BitmapDrawable)backgroundView.getDrawable();
				if (drawable != null) {
					Bitmap bitmap = drawable.getBitmap();
					// Downscaling by four cuts the blur work, so a 1080x1920 image becomes
					// 270x480. Filtering is off, so pixels are sampled rather than averaged.
					int w = bitmap.getWidth() / 4;
					int h = bitmap.getHeight() / 4;
					backgroundBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
					createBlurBackground();
				}
			}
		});
		
		final ButtonPanel buttonPanel = (ButtonPanel)v.findViewById(R.id.buttonPanel);
		buttonPanel.setListener(new ButtonPanel.ButtonPanelListener() {
			@Override
			public void onLayout(ButtonPanel bp, boolean changed, int l, int t, int r, int b) {
				// Only layouts that change the panel's bounds update the stored edges and retry
				// the blur.
				if (changed) {
					buttonPanelLeft = l;
					buttonPanelTop = t;
					buttonPanelRight = r;
					buttonPanelBottom = b;
					createBlurBackground();
				} 
			}
		});
		
		
		List<PublicInfo> publicInfoList = tournament.getPublicInfo();
		
		// With six entries, button3 and button7 are hidden and buttons 1, 2, 4, 5, 6 and 8 are
		// filled in order. Any other count uses all eight slots in order.
		if (publicInfoList.size() == 8) {
			buttons[0] = (Button)v.findViewById(R.id.button1);
			buttons[1] = (Button)v.findViewById(R.id.button2);
			buttons[2] = (Button)v.findViewById(R.id.button3);
			buttons[3] = (Button)v.findViewById(R.id.button4);
			buttons[4] = (Button)v.findViewById(R.id.button5);
			buttons[5] = (Button)v.findViewById(R.id.button6);
			buttons[6] = (Button)v.findViewById(R.id.button7);
			buttons[7] = (Button)v.findViewById(R.id.button8);
		} else if (publicInfoList.size() == 6) {
			buttons[0] = (Button)v.findViewById(R.id.button1);
			buttons[1] = (Button)v.findViewById(R.id.button2);
			buttons[2] = (Button)v.findViewById(R.id.button4);
			buttons[3] = (Button)v.findViewById(R.id.button5);
			buttons[4] = (Button)v.findViewById(R.id.button6);
			buttons[5] = (Button)v.findViewById(R.id.button8);
			v.findViewById(R.id.button3).setVisibility(View.GONE);
			v.findViewById(R.id.button7).setVisibility(View.GONE);
		} else {
			buttons[0] = (Button)v.findViewById(R.id.button1);
			buttons[1] = (Button)v.findViewById(R.id.button2);
			buttons[2] = (Button)v.findViewById(R.id.button3);
			buttons[3] = (Button)v.findViewById(R.id.button4);
			buttons[4] = (Button)v.findViewById(R.id.button5);
			buttons[5] = (Button)v.findViewById(R.id.button6);
			buttons[6] = (Button)v.findViewById(R.id.button7);
			buttons[7] = (Button)v.findViewById(R.id.button8);
		}
		// Buttons beyond the list size keep the text from the layout and get no click listener.
		// Entries beyond the eighth get no button.
		for (int i = 0; i < publicInfoList.size() && i < buttons.length; i++) {
			// Each button's listener keeps its own PublicInfo, so a click reports the entry shown
			// on that button.
			PublicInfo pi = tournament.getPublicInfo().get(i);
			buttons[i].setText(pi.getName());
			buttons[i].setOnClickListener(new ButtonClickListener(pi));
		}

		Button subscribeButton = (Button)v.findViewById(R.id.subscribeButton);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueLight.ttf");
		subscribeButton.setTypeface(tf);
		subscribeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Subscribe clicks, like public-info clicks, are dropped while no listener is
				// attached.
				if (listener != null) {
					listener.onSubscribeButtonClicked(TournamentFragment.this);
				}
			}
		});
		return v;
	}
	
	class ButtonClickListener implements View.OnClickListener {
		PublicInfo pi;  
		ButtonClickListener(PublicInfo pi) {
			this.pi = pi;
		}
		
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onPublicInfoButtonClicked(TournamentFragment.this, pi);
			}
			return;
		}
	}
	
	public Tournament getTournament() {
		return tournament;
	}
	
	/**
	 * Maps the panel bounds into the downscaled bitmap by the bitmap-to-view ratio, crops that
	 * region, blurs it with radius 25, and sets it as the panel background with the corner radius
	 * that ButtonPanel also clips to. Example: a bitmap 270 wide, a view 1080 wide and a panel
	 * from 120 to 960 give x = 270*120/1080 = 30 and w = 270*840/1080 = 210.
	 */
	private void createBlurBackground() {
		// Runs only when the bitmap is loaded and the panel has a non-zero left edge.
		if (backgroundBitmap != null && buttonPanelLeft != 0) {
			// Multiplying before dividing keeps integer precision, and the result is truncated.
			int x = backgroundBitmap.getWidth() * buttonPanelLeft / backgroundView.getWidth();
			int y = backgroundBitmap.getHeight() * buttonPanelTop / backgroundView.getHeight();
			int w = backgroundBitmap.getWidth() * (buttonPanelRight - buttonPanelLeft) / backgroundView.getWidth();
			int h = backgroundBitmap.getHeight() * (buttonPanelBottom - buttonPanelTop) / backgroundView.getHeight();
			Bitmap buttonPanelBackground = Bitmap.createBitmap(backgroundBitmap, x, y, w, h);
			Bitmap blurBitmap = Blur.fastblur(getActivity().getApplicationContext(), buttonPanelBackground, 25);
			int cornerRadius = getResources().getDimensionPixelSize(R.dimen.button_panel_corner_radius);
			RoundedCornerDrawable roundedBlurredBitmap = new RoundedCornerDrawable(getResources(), blurBitmap);
			roundedBlurredBitmap.setCornerRadius(cornerRadius);
			getView().findViewById(R.id.buttonPanel).setBackgroundDrawable(roundedBlurredBitmap);
			// Clearing the bitmap makes the blur happen once per loaded image, so later layout
			// changes leave the existing background in place.
			backgroundBitmap = null;

		}
	}	
}
