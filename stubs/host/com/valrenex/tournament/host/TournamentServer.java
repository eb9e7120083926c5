// Stand-in for the app's HTTP server, which can't be had here: it serves the tournaments of
// tournaments.json, records subscriptions, and serves the images and info pages that the data
// names. It runs on 127.0.0.1 at a free port and points Server.HOST at itself through the
// "tournament.server" system property.
package com.valrenex.tournament.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class TournamentServer {
	private static TournamentServer running;
	/** Chosen free by the first start and kept, so that Server.HOST stays right after a restart. */
	private static int port;

	private final HttpServer server;
	private final JsonObject data;
	private final List<Map<String, String>> subscriptions = new ArrayList<Map<String, String>>();

	/** Starts the server once per class loader and returns it. */
	public static synchronized TournamentServer start() throws IOException {
		if (running == null) {
			running = new TournamentServer();
		}
		return running;
	}

	/** Stops the server, as if it were down, until the next start. */
	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	private TournamentServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		port = server.getAddress().getPort();
		String host = "http://127.0.0.1:" + port + "/";
		InputStream in = TournamentServer.class.getResourceAsStream("/tournaments.json");
		String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("{host}", host);
		data = new Gson().fromJson(json, JsonObject.class);
		server.createContext("/getTournamentsInfo", exchange -> send(exchange, "application/json", data.toString()));
		server.createContext("/getTournamentTeams", exchange -> getTournamentTeams(exchange));
		server.createContext("/subscribe", exchange -> subscribe(exchange));
		server.createContext("/images/", exchange -> image(exchange));
		server.createContext("/info/", exchange -> send(exchange, "text/html",
				"<html><body><h1>" + exchange.getRequestURI().getPath() + "</h1></body></html>"));
		server.start();
		System.setProperty("tournament.server", host);
	}

	/** The subscriptions received so far, oldest first, each with the parameters it was sent. */
	public synchronized List<Map<String, String>> getSubscriptions() {
		return new ArrayList<Map<String, String>>(subscriptions);
	}

	private JsonObject findTournament(String id) {
		for (JsonElement section : data.getAsJsonArray("sections")) {
			JsonArray tournaments = section.getAsJsonObject().getAsJsonArray("tournaments");
			for (JsonElement tournament : tournaments) {
				if (tournament.getAsJsonObject().get("id").getAsString().equals(id)) {
					return tournament.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private void getTournamentTeams(HttpExchange exchange) throws IOException {
		JsonObject tournament = findTournament(query(exchange).get("tId"));
		JsonObject reply = new JsonObject();
		if (tournament == null) {
			reply.addProperty("result", "error");
			reply.addProperty("errorCode", 404);
			reply.addProperty("errorMessage", "Unknown tournament ID");
		} else {
			reply.addProperty("result", "ok");
			reply.add("teams", tournament);
		}
		send(exchange, "application/json", reply.toString());
	}

	private void subscribe(HttpExchange exchange) throws IOException {
		Map<String, String> params = query(exchange);
		JsonObject reply = new JsonObject();
		if (isBlank(params.get("name")) || isBlank(params.get("email"))) {
			reply.addProperty("result", "error");
			reply.addProperty("errorCode", 400);
			reply.addProperty("errorMessage", "A name and an e-mail address are required");
		} else {
			synchronized (this) {
				subscriptions.add(params);
			}
			System.out.println("Server stand-in: subscribed " + params);
			reply.addProperty("result", "ok");
		}
		send(exchange, "application/json", reply.toString());
	}

	/** A gradient whose colours follow the image's name, so that no two images look alike. */
	private void image(HttpExchange exchange) throws IOException {
		int hue = exchange.getRequestURI().getPath().hashCode();
		BufferedImage image = new BufferedImage(240, 400, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, (hue & 0xff0000) | (x & 0xff) << 8 | (y & 0xff));
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, "image/png", png.toByteArray());
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, String type, String body) throws IOException {
		send(exchange, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
