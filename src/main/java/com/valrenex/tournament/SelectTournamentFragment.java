/*
 * Shows a list whose items are Tournament objects and forwards a tapped item to the hosting
 * activity. The host is picked up in onAttach only when it implements
 * OnTournamentSelectedListener. The list adapter is set elsewhere, and its getItem must return a
 * Tournament because the click handler casts to it.
 */
package com.valrenex.tournament;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.model.Tournament;

/**
 * Fragment for selecting a tournament from a list.  The implementor must
 *      implement the OnTournamentSelectedListener interface to get notifications
 *      when a tournament is selected. 
 */
public class SelectTournamentFragment extends ListFragment {
	
	public interface OnTournamentSelectedListener {
		public void onTournamentSelected(SelectTournamentFragment fragment, Tournament tournament);
	}
	
	private OnTournamentSelectedListener listener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface leaves listener null.
		if (activity instanceof OnTournamentSelectedListener) {
			listener = (OnTournamentSelectedListener)activity;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_select_tournament, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The list position is passed straight to the adapter, so adapter positions and list rows
		// must match.
		listener.onTournamentSelected(this, (Tournament)getListAdapter().getItem(position));
	}
}
