package com.valrenex.tournament.model;

import java.util.List;

/**
 * Represents the root element of the tournaments JSON returned by the REST API.
 * This contains a list of <code>TournamentSection</code> objects, which in turn
 * each have a name and a list of <code>Tournament</code> objects.
 *
 */
public class TournamentsRoot {

    private List<TournamentSection> sections;

    /**
     * This returns the stored list itself, and no setter exists to fill it.
     */
    public List<TournamentSection> getTournamentSections() {
        return this.sections;
    }
}
