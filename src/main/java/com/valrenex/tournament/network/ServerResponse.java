package com.valrenex.tournament.network;

/**
 * Represents a generic response from the server for the other specific request classes.
 * Has the result and an error message returned by the server.
 *
 */
public class ServerResponse {

    /**
     * There are no setters, so these fields are only filled by deserialization.
     */
    private String result;
    private String errorMessage;

    public String getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }


}
