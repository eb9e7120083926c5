package com.valrenex.tournament.network;

/**
 * General definitions for the server that supplies data for
 * this application.
 */
public class Server {
	/**
	 * The host ends with a slash because request paths are appended directly after it.
	 */
	public static final String HOST = System.getProperty("tournament.server", "https://api.example/");
}
