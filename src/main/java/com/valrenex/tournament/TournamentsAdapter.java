/*
 * Flattens a list of tournament sections into one list for a ListView and shows each section's
 * name above that section's first tournament. setTournaments rebuilds both the flat list and a map
 * from flat position to section, and getView reads both to fill recycled rows.
 */
package com.valrenex.tournament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.valrenex.firsttouch.needham.R;
import com.valrenex.tournament.model.Tournament;
import com.valrenex.tournament.model.TournamentSection;
import com.valrenex.tournament.model.TournamentsRoot;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class TournamentsAdapter extends BaseAdapter {
	
	private ArrayList<Tournament> tournaments = new ArrayList<Tournament>();
	/**
	 * The key is the flat position of a section's first tournament. Example: section A with 3
	 * tournaments and section B with 2 give positions 0 to 4, with key 0 for A and key 3 for B.
	 */
	private HashMap<Integer, TournamentSection> tournamentSectionMap = new HashMap<Integer, TournamentSection>();
	private String descriptionFormat;
	
	public TournamentsAdapter(Context context, TournamentsRoot tournamentsRoot) {  
		descriptionFormat = context.getResources().getString(R.string.fragment_tournaments_list_item_description_format);
		setTournaments(tournamentsRoot);
	}
	
	public void setTournaments(TournamentsRoot tournamentsRoot) {
		tournaments.clear();
		tournamentSectionMap.clear();
		int count = 0;
		// A null root leaves the adapter empty.
		if (tournamentsRoot != null) {
			for (TournamentSection ts : tournamentsRoot.getTournamentSections()) {
				tournaments.addAll(ts.getTournaments());
				// An empty section shares its key with the next section, whose put overwrites it.
				// If the empty section is last, its key has no row. Either way its name is never
				// shown.
				tournamentSectionMap.put(count, ts);
				count += ts.getTournaments().size();
			}
			notifyDataSetChanged();
		} else {
			tournaments.clear();
			tournamentSectionMap.clear();
			notifyDataSetChanged();			
		}
	}
	
	@Override
	public int getCount() {
		return tournaments.size();
	}

	@Override
	public Object getItem(int position) {
		return tournaments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the data is replaced.
		return position;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated once and cache their child views in a tag, and recycled rows reuse
		// them.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_select_tournament_list_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.sectionName = (TextView) convertView.findViewById(R.id.sectionName);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.logo = (SmartImageView) convertView.findViewById(R.id.logo);			
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();
		TournamentSection ts = tournamentSectionMap.get(position);
		// Visibility is set in both branches because a recycled row may still show an earlier
		// section name.
		if (ts != null) {
			holder.sectionName.setVisibility(View.VISIBLE);
			holder.sectionName.setText(ts.getName());
		} else {
			holder.sectionName.setVisibility(View.GONE);
		}
		Tournament tournament = tournaments.get(position);
		// The format string receives name, date and location as its first, second and third
		// arguments.
		holder.description.setText(String.format(descriptionFormat, tournament.getName(), tournament.getDate(), tournament.getLocation()));
		holder.logo.setImageUrl(tournament.getLogoUrl());
		return convertView;
	}

	private class ViewHolder {
		public SmartImageView logo;
		public TextView description;
		public TextView sectionName;
	}

}
