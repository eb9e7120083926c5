/*
 * A RoboSpice request that asks the server's getTournamentTeams endpoint for the teams of one
 * tournament id. It hands back the parsed ServerResponse, or null when fetching or parsing fails.
 */
package com.valrenex.tournament.network;

import android.net.Uri;

import com.google.gson.JsonParseException;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;

/**
 * Gets the teams of a tournament as a generic server response.
 */
public class GetTournamentTeamsRequest extends SpiceRequest<ServerResponse> {
    private String tournamentId;

    public GetTournamentTeamsRequest(String tournamentId) {
        super(ServerResponse.class);
        this.tournamentId = tournamentId;
    }

    @Override
    public ServerResponse loadDataFromNetwork() throws Exception {
        // Uri.Builder percent-encodes the id, so an id holding spaces or ampersands still forms a
        // single tId parameter.
        String url = Uri.parse(Server.HOST + "getTournamentTeams").buildUpon()
                .appendQueryParameter("tId", tournamentId).build().toString();
        // Like TournamentRequest, network and parse errors are only printed and give null.
        try {
            return JsonGet.fetch(url, ServerResponse.class);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
