/*
 * Fetches one tournament by ID as a RoboSpice request. loadDataFromNetwork builds the endpoint
 * from Server.HOST and the ID and reads the JSON body with Gson into a private envelope. It
 * returns the envelope's teams field only when result equals "ok", ignoring case. Read and parse
 * failures return null instead of throwing, and server-reported errors are logged and also return
 * null.
 */
package com.valrenex.tournament.network;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.octo.android.robospice.request.SpiceRequest;
import com.valrenex.tournament.model.Tournament;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

/**
 * Gets the teams of an individual tournament.
 */
public class TournamentRequest extends SpiceRequest<Tournament> {
    private String id;

    /**
     * The fields mirror the JSON envelope; Gson fills them by matching field names.
     */
    private static class ApiResponse {
        public String result;

        public int errorCode;

        public String errorMessage;

        public Tournament teams;

        public boolean isSucceeded() {
            // StringUtils.equalsIgnoreCase handles null, so a missing result field counts as
            // failure.
            return StringUtils.equalsIgnoreCase(result, "ok");
        }
    }

    public TournamentRequest(String id) {
        super(Tournament.class);
        if (id == null) {
            throw new IllegalArgumentException("Must supply the ID of the tournament");
        }
        this.id = id;
    }

    @Override
    public Tournament loadDataFromNetwork() throws Exception {
        // The ID is appended straight after the host, so HOST must end in "/", e.g. a base ending
        // "/" plus "getTournamentTeams?tId=42".
        Uri.Builder uriBuilder = Uri.parse(Server.HOST + "getTournamentTeams?tId=" + id).buildUpon();
        String url = uriBuilder.build().toString();

        // Disable HTTP keep-alive on API levels below 8
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }

        URL apiUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) apiUrl.openConnection();
        // Timeouts are in milliseconds: 10 s to read, 15 s to connect.
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);

        ApiResponse result = null;

        Gson gson = new Gson();
        try {
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            result = gson.fromJson(in, ApiResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The catches above swallow read and parse failures, so this disconnect runs in those
        // cases too.
        conn.disconnect();

        Tournament tournament = null;

        // result is null when reading failed or the body was empty, since Gson returns null at end
        // of input.
        if (result != null) {
            if (result.isSucceeded()) {
                tournament = result.teams;
            } else {
                Log.e("TournamentReq", String.format("Failed to get tournament with ID: %s. Error code: %d, error message: %s", id,
                        result.errorCode, result.errorMessage));
            }
        }

        return tournament;
    }
}
