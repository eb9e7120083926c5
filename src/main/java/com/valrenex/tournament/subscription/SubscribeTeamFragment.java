/*
 * Second-step form: it shows the tournament's logo and banner, offers a team field with
 * autocomplete suggestions, and lets player or parent be chosen by radio buttons. Done is enabled
 * only while the team text is non-empty and hands that text and the role to the listener the host
 * sets. The host also supplies a SpiceManager; when one is present, onStart sends a team-list
 * request for the tournament, and the response is only logged.
 */
package com.valrenex.tournament.subscription;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.network.GetTournamentTeamsRequest;
import com.valrenex.tournament.network.ServerResponse;

import org.apache.commons.lang3.StringUtils;

public class SubscribeTeamFragment extends Fragment {

	/**
	 * onCreate reads ARG_TOURNAMENT; the name and email stay with the host activity, which builds
	 * the request.
	 */
	public static String ARG_TOURNAMENT = "ARG_TOURNAMENT";
	public static String ARG_NAME = "ARG_NAME";
	public static String ARG_EMAIL = "ARG_EMAIL";

	// TODO: should be an Enum
	public static String ROLE_PLAYER = "player";
	/**
	 * These strings become the role field of the SubscribeRequest the host sends.
	 */
	public static String ROLE_PARENT = "parent";

	/**
	 * Suggestions for the autocomplete; typed text outside this list is accepted too, since Done
	 * sends the field text as is.
	 */
	private static final String[] DUMMY_TEAMS = { "Boys U11 Invitational Old North Church 8v8",
			"Boys U11 Invitational Quincy Market 8v8", "Boys U11 Invitational USS Constitution 8v8",
			"Boys U11 Invitational Zakim Bridge 8v8", "Boys U12 Invitational - Bunker Hill 11v11",
			"MPS U14 Striker (MA)" };

	private SubscribeTeamFragmentListener listener;
	private Tournament tournament = null;

	private AutoCompleteTextView teamTextView = null;
	private Button doneButton = null;

	/**
	 * Defaults to player, so if no radio button is ever tapped, the request goes out with the
	 * player role.
	 */
	private String role = ROLE_PLAYER;

	/**
	 * Null until setSpiceManager is called; onStart skips the team request while it is null.
	 */
	private SpiceManager spiceManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The arguments must hold a Tournament; onCreateView reads it without a null check.
		tournament = getArguments().getParcelable(ARG_TOURNAMENT);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_subscribe_team, container, false);

		SmartImageView logo = (SmartImageView) v.findViewById(R.id.logo);
		logo.setImageUrl(tournament.getLogoUrl());

		TextView bannerText = (TextView) v.findViewById(R.id.banner_text);
		bannerText.setText(String.format(
				getResources().getString(R.string.fragment_tournaments_list_item_description_format),
				tournament.getName(), tournament.getDate(), tournament.getLocation()));

		teamTextView = (AutoCompleteTextView) v.findViewById(R.id.team);

		// TODO: remove dummys
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_dropdown_item_1line, DUMMY_TEAMS);

		teamTextView.setAdapter(adapter);
		// Suggestions appear after one character; the default ArrayAdapter filter also matches
		// word starts, so typing "Z" lists the Zakim Bridge entry.
		teamTextView.setThreshold(1);

		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Picking a suggestion sets the text and fires this watcher too, so a picked team
				// enables Done.
				SubscribeTeamFragment.this.doneButton.setEnabled(!StringUtils
						.isEmpty(SubscribeTeamFragment.this.teamTextView.getText()));

			}
		};

		teamTextView.addTextChangedListener(textWatcher);

		// The role changes only when the clicked button ends up checked; clicks from views with
		// other ids leave it unchanged.
		View.OnClickListener radioButtonClickedListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Is the view now checked?
				boolean checked = ((RadioButton) v).isChecked();

				if (v.getId() == R.id.playerRadioButton) {
					if (checked)
						role = ROLE_PLAYER;
				} else if (v.getId() == R.id.parentRadioButton) {
					if (checked)
						role = ROLE_PARENT;
				}
			}
		};

		RadioButton playerRadioButton = (RadioButton) v.findViewById(R.id.playerRadioButton);
		playerRadioButton.setOnClickListener(radioButtonClickedListener);

		RadioButton parentRadioButton = (RadioButton) v.findViewById(R.id.parentRadioButton);
		parentRadioButton.setOnClickListener(radioButtonClickedListener);

		doneButton = (Button) v.findViewById(R.id.doneButton);
		// Disabled until the watcher sees team text.
		doneButton.setEnabled(false);
		doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The chosen or typed team is passed on as the team id.
				String teamId = teamTextView.getText().toString();
				// Without a listener a click does nothing, so the host must call setListener,
				// including after recreation.
				if (listener != null) {
					listener.onDoneButtonClicked(SubscribeTeamFragment.this, teamId, role);
				}
			}
		});

		return v;
	}

	/**
	 * The team list response is printed to standard error and does not change the adapter's
	 * suggestions.
	 */
	class GetTournamentTeamsRequestListener implements RequestListener<ServerResponse> {
		@Override
		public void onRequestFailure(SpiceException e) {
			e.printStackTrace();
		}

		@Override
		public void onRequestSuccess(ServerResponse response) {
			System.err.println("GetTournamentTeamsRequestListener: " + response);

		}
	}

	@Override
	public void onStart() {
		// setSpiceManager must come before onStart; SubscribeTeamActivity sets the manager in
		// onCreate and starts it before its own super.onStart.
		if (spiceManager != null) {
			String tournamentId = tournament.getId();
			// A null tournament id is replaced by a fixed id, so the request always carries a
			// value.
			if (tournamentId == null) {
				tournamentId = "123456";
			}
			// This runs on every onStart, so coming back to the screen sends the request again.
			this.spiceManager.execute(new GetTournamentTeamsRequest(tournamentId), new GetTournamentTeamsRequestListener());
		}
		super.onStart();
	}

	public interface SubscribeTeamFragmentListener {
		public void onDoneButtonClicked(SubscribeTeamFragment fragment, String teamId, String role);
	}

	public void setListener(SubscribeTeamFragmentListener l) {
		listener = l;
	}

	/**
	 * The manager is shared; this fragment never starts or stops it, and the host owns its
	 * lifecycle.
	 */
	public void setSpiceManager(SpiceManager spiceManager) {
		this.spiceManager = spiceManager;
	}
}
