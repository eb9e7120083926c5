/*
 * A RoboSpice request that fetches the server's getTournamentsInfo reply as a TournamentsRoot. Its
 * null-on-failure result is what leaves the tournament list empty when the server cannot be
 * reached.
 */
package com.valrenex.tournament.network;

import com.google.gson.JsonParseException;
import com.octo.android.robospice.request.SpiceRequest;
import com.valrenex.tournament.model.TournamentsRoot;

import java.io.IOException;

/**
 * Gets the sections of tournaments that the app lists.
 */
public class TournamentsInfoRequest extends SpiceRequest<TournamentsRoot> {

    public TournamentsInfoRequest() {
        // Gives RoboSpice the result class that types this request's result.
        super(TournamentsRoot.class);
    }

    @Override
    public TournamentsRoot loadDataFromNetwork() throws Exception {
        // Like TournamentRequest, network and parse errors are only printed and give null.
        try {
            return JsonGet.fetch(Server.HOST + "getTournamentsInfo", TournamentsRoot.class);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
