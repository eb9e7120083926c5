/*
 * A RoboSpice request that sends a subscription as query parameters to the server's subscribe
 * endpoint and returns the parsed ServerResponse. Any parameter left null is left out of the URL
 * entirely.
 */
package com.valrenex.tournament.network;

import android.net.Uri;

import com.octo.android.robospice.request.SpiceRequest;

/**
 * Subscribes a person to a tournament's news, by name and email, and optionally with a role and
 * a team.
 */
public class SubscribeRequest extends SpiceRequest<ServerResponse> {
    private String name;
    private String email;
    private String role;
    private String teamId;

    public SubscribeRequest(String name, String email, String role, String teamId) {
        super(ServerResponse.class);
        this.name = name;
        this.email = email;
        this.role = role;
        this.teamId = teamId;
    }

    @Override
    public ServerResponse loadDataFromNetwork() throws Exception {
        Uri.Builder uriBuilder = Uri.parse(Server.HOST + "subscribe").buildUpon();
        appendIfSet(uriBuilder, "name", name);
        appendIfSet(uriBuilder, "email", email);
        appendIfSet(uriBuilder, "role", role);
        // A null role or teamId leaves that key out altogether, so an email-only subscription
        // carries no role key at all rather than an empty one.
        appendIfSet(uriBuilder, "teamId", teamId);
        // Network and parse errors are let out, so that the listeners get onRequestFailure
        // rather than a null response.
        return JsonGet.fetch(uriBuilder.build().toString(), ServerResponse.class);
    }

    private static void appendIfSet(Uri.Builder uriBuilder, String key, String value) {
        if (value != null) {
            uriBuilder.appendQueryParameter(key, value);
        }
    }
}
