/*
 * Collects a name and email for a tournament subscription and sends them straight to the server.
 * The Tournament comes from the arguments bundle and fills the logo and banner. A shared text
 * watcher enables the button only while both fields are non-empty. Clicking it runs a
 * SubscribeRequest with no role or team through a SpiceManager that runs between onStart and
 * onStop. Either outcome shows a toast and finishes the host activity.
 */
package com.valrenex.tournament.subscription;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.network.ServerResponse;
import com.valrenex.tournament.network.SubscribeRequest;

import org.apache.commons.lang3.StringUtils;

public class SubscribeEmailFragment extends Fragment {

	public static String ARG_TOURNAMENT = "ARG_TOURNAMENT";

	private Tournament tournament = null;
	private SubscribeEmailFragmentListener listener = null;

	private TextView name = null;
	private TextView email = null;

	private Button nextButton = null;
	/**
	 * Owned by this fragment; it is bound to the activity in onStart and released in onStop, so
	 * requests are executed while the fragment is started.
	 */
	private SpiceManager spiceManager = new SpiceManager(
			UncachedSpiceService.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The arguments must hold a Tournament under ARG_TOURNAMENT; onCreateView dereferences it
		// without a null check.
		tournament = getArguments().getParcelable(ARG_TOURNAMENT);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_subscribe_name_email,
				container, false);

		SmartImageView logo = (SmartImageView) v.findViewById(R.id.logo);
		logo.setImageUrl(tournament.getLogoUrl());

		TextView bannerText = (TextView) v.findViewById(R.id.banner_text);
		bannerText
				.setText(String.format(
						getResources()
								.getString(
										R.string.fragment_tournaments_list_item_description_format),
						tournament.getName(), tournament.getDate(),
						tournament.getLocation()));

		nextButton = (Button) v.findViewById(R.id.nextButton);
		// Starts disabled because both fields start empty; the text watcher below turns it on.
		nextButton.setEnabled(false);
		nextButton.setText(R.string.subscribe_done_button_text);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The name and email fields are assigned later in onCreateView, before any click
				// can happen; role and team id are null for this email-only subscription.
				SubscribeRequest r = new SubscribeRequest(name.getText()
						.toString(), email.getText().toString(), null, null);

				spiceManager.execute(r, new RequestListener<ServerResponse>() {

					@Override
					public void onRequestFailure(SpiceException exception) {
						SubscribeEmailFragment.this.getActivity().finish();
						Toast.makeText(
								SubscribeEmailFragment.this.getActivity(),
								"Subscription Failed", Toast.LENGTH_LONG)
								.show();

					}

					@Override
					public void onRequestSuccess(ServerResponse response) {
						// StringUtils.equalsIgnoreCase treats a null result as not equal, so a
						// missing result counts as failure, while "OK" or "Ok" count as success.
						if (!StringUtils.equalsIgnoreCase(response.getResult(),
								"ok")) {
							Toast.makeText(
									SubscribeEmailFragment.this.getActivity(),
									"Subscription Failed", Toast.LENGTH_LONG)
									.show();
						} else {
							System.out.println("Subscribe response: "
									+ response.getResult() + " error: "
									+ response.getErrorMessage());
							Toast.makeText(
									SubscribeEmailFragment.this.getActivity(),
									"Successfully Subscribed!",
									Toast.LENGTH_LONG).show();
						}

						// The host is finished whether or not the server answered ok.
						SubscribeEmailFragment.this.getActivity().finish();
					}
				});
			}
		});

		// One watcher serves both fields and rechecks both on every change, so clearing either
		// field disables the button again.
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// isEmpty only tests length, so whitespace counts as text: a single space in each
				// field enables the button.
				if (!StringUtils.isEmpty(name.getText())
						&& !StringUtils.isEmpty(email.getText())) {
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
				}

			}
		};

		// The watcher reads name and email, which are assigned here; it only fires on later text
		// changes, so they are set by then.
		name = (TextView) v.findViewById(R.id.name);
		name.addTextChangedListener(textWatcher);

		email = (TextView) v.findViewById(R.id.email);
		email.addTextChangedListener(textWatcher);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Pairs with shouldStop in onStop; the click handler's execute call relies on the manager
		// having been started here.
		spiceManager.start(this.getActivity());
	}

	@Override
	public void onStop() {
		spiceManager.shouldStop();
		super.onStop();
	}

	/**
	 * Callback the host activity implements; setListener stores it in the listener field.
	 */
	public interface SubscribeEmailFragmentListener {
		public void onNextButtonClicked(SubscribeEmailFragment fragment,
				String name, String email);
	}

	public void setListener(SubscribeEmailFragmentListener l) {
		listener = l;
	}
}
