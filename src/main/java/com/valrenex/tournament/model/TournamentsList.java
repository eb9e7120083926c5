package com.valrenex.tournament.model;

import java.util.ArrayList;

/**
 * List of tournaments as a concrete class, so that it can be
 * used as a request result type.
 */
public class TournamentsList extends ArrayList<Tournament> {
    private static final long serialVersionUID = 1L;

    /**
     * Subclassing fixes the element type, so TournamentsList.class can name a list of Tournament
     * as a result type.
     */
    public TournamentsList() {
        super();
    }

    public TournamentsList(int capacity) {
        super(capacity);
    }
}
