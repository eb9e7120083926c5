package com.valrenex.tournament.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents each of the section of tournaments returned
 * as JSON by the REST API. Has the name of the section and
 * a list of tournament objects.
 *
 */
public class TournamentSection {
    private String name;
    /**
     * There are no setters, and getTournaments returns this list itself rather than a copy.
     */
    private ArrayList<Tournament> tournaments;

    public String getName() {
        return name;
    }

    public List<Tournament> getTournaments() {
        return tournaments;
    }
}
