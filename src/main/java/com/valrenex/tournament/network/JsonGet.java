/*
 * Performs one HTTP GET and parses the reply body with Gson into the requested class; callers
 * decide how to treat its IOException or JSON errors.
 */
package com.valrenex.tournament.network;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL of the server and reads its JSON reply into the given type.
 */
class JsonGet {
    static <T> T fetch(String url, Class<T> type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        try {
            return new Gson().fromJson(new InputStreamReader(conn.getInputStream()), type);
        } finally {
            // Runs even when reading or parsing throws, so the connection is always released.
            conn.disconnect();
        }
    }
}
