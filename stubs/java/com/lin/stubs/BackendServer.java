/*
 * Replacement of the SDK's backend (Url.prod_*) and of Google's geolocation API, which cannot be
 * had here: a small HTTP server on loopback that answers from stubs/backend-data.json. Not shipped.
 */
package com.lin.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lin.pojo.Url;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves canned JSON over HTTP on a loopback port, reading its answers from a data file and
 * logging each request and each uploaded record list; pointUrls aims the SDK's endpoint fields at
 * it.
 */
public class BackendServer {

	/** Each request as "METHOD path?query body", in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Each upload's records, as received. */
	public final List<JsonArray> uploads = Collections.synchronizedList(new ArrayList<JsonArray>());

	private final JsonObject data;
	private final HttpServer server;

	/** Starts on a free loopback port and points the SDK's URLs at it. */
	public static BackendServer start() throws IOException {
		BackendServer backend = new BackendServer(new File("stubs/backend-data.json"));
		backend.pointUrls();
		return backend;
	}

	public BackendServer(File dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void pointUrls() {
		Url.prod_validation_url = baseUrl() + "/sdkValidation.lin";
		Url.prod_uploaddata_url = baseUrl() + "/uploadSdkData.lin";
		Url.prod_getcampaigndata_url = baseUrl() + "/getMyCampaignList.lin?id=";
		Url.prod_adunit_url = baseUrl() + "/getPartnersAdUnit.lin?pubCode=";
		Url.GEOLOCATION_API_URL = baseUrl() + "/geolocation/v1/geolocate?key=";
	}

	public void stop() {
		server.stop(0);
	}

	/** How many requests went to this path. */
	public int count(String path) {
		int n = 0;
		synchronized (requests) {
			for (String request : requests) {
				n += request.split(" ")[1].split("\\?")[0].equals(path) ? 1 : 0;
			}
		}
		return n;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
		int status = 200;
		JsonElement reply;
		try {
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			switch (path) {
			case "/sdkValidation.lin":
				reply = validate(JsonParser.parseString(parseForm(body).get("jsonData")).getAsJsonObject());
				break;
			case "/getPartnersAdUnit.lin":
				reply = listOf(query.get("pubCode"), "partners");
				break;
			case "/getMyCampaignList.lin":
				reply = listOf(query.get("pubcode"), "campaigns");
				break;
			case "/uploadSdkData.lin":
				reply = upload(parseForm(body).get("jsonData"));
				break;
			case "/geolocation/v1/geolocate":
				reply = geolocate(query.get("key"), JsonParser.parseString(body).getAsJsonObject());
				break;
			default:
				throw new HttpError(404, "no such path");
			}
		} catch (HttpError e) {
			status = e.status;
			reply = error(e.getMessage());
		} catch (RuntimeException e) {
			status = 400;
			reply = error("bad request: " + e);
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JsonObject publisher(String pubCode) {
		JsonObject publishers = data.getAsJsonObject("publishers");
		if (pubCode == null || !publishers.has(pubCode)) {
			throw new HttpError(404, "unknown publisher " + pubCode);
		}
		return publishers.getAsJsonObject(pubCode);
	}

	private JsonObject validate(JsonObject authParam) {
		String pubCode = authParam.has("pcode") ? authParam.get("pcode").getAsString() : null;
		JsonObject publisher = publisher(pubCode);
		JsonObject reply = new JsonObject();
		reply.addProperty("pubCode", pubCode);
		for (String key : new String[] { "publisherName", "action", "server_version", "encode" }) {
			reply.add(key, publisher.get(key));
		}
		reply.addProperty("status", "success");
		return reply;
	}

	private JsonObject listOf(String pubCode, String key) {
		JsonObject reply = new JsonObject();
		reply.add(key, publisher(pubCode).get(key));
		return reply;
	}

	private JsonObject upload(String jsonData) {
		JsonElement records = jsonData == null ? null : JsonParser.parseString(jsonData);
		if (records == null || !records.isJsonArray()) {
			throw new HttpError(400, "jsonData must be a JSON list");
		}
		uploads.add(records.getAsJsonArray());
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "success");
		reply.addProperty("received", records.getAsJsonArray().size());
		return reply;
	}

	private JsonObject geolocate(String key, JsonObject request) {
		boolean known = false;
		for (JsonElement apiKey : data.getAsJsonArray("apiKeys")) {
			known |= apiKey.getAsString().equals(key);
		}
		if (!known) {
			// Google's geolocation API reports a bad key as an error object with code, message and
			// an errors list giving reason keyInvalid, not as this stub's status and message
			// fields.
			throw new HttpError(400, "API key missing or not valid");
		}
		// Only the first cell tower is matched and wifiAccessPoints are ignored, whereas Google's
		// API weighs all given signals and, unless considerIp is false, falls back to the caller's
		// IP instead of answering 404.
		JsonObject cell = request.getAsJsonArray("cellTowers").get(0).getAsJsonObject();
		for (JsonElement element : data.getAsJsonArray("towers")) {
			JsonObject tower = element.getAsJsonObject();
			boolean same = true;
			for (String field : new String[] { "cellId", "locationAreaCode", "mobileCountryCode", "mobileNetworkCode" }) {
				same &= tower.get(field).getAsInt() == cell.get(field).getAsInt();
			}
			if (same) {
				JsonObject location = new JsonObject();
				location.add("lat", tower.get("lat"));
				location.add("lng", tower.get("lng"));
				JsonObject reply = new JsonObject();
				reply.add("location", location);
				reply.add("accuracy", tower.get("accuracy"));
				return reply;
			}
		}
		throw new HttpError(404, "notFound: no tower matches");
	}

	private static JsonObject error(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "error");
		reply.addProperty("message", message);
		return reply;
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> fields = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return fields;
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static class HttpError extends RuntimeException {
		final int status;

		HttpError(int status, String message) {
			super(message);
			this.status = status;
		}
	}
}
