/*
 * Stand-in for the campaign's web service, which can't be had here. It serves User.svc/Login,
 * User.svc/GetDetails, Stats.svc/GetStats, Distance.svc/GetDistances and
 * Distance.svc/SubmitDistance on this machine, JSON in and out, for the riders in a users file
 * (stubs/users.txt), and keeps the submitted distances in memory.
 */
package nl.velleza.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignService {
	private static class Rider {
		String password;
		String company;
		int commuterDistance;
		/** Per day: the submitted timestamp (seconds) and km. */
		final Map<LocalDate, double[]> distances = new TreeMap<LocalDate, double[]>();

		double total() {
			double km = 0;
			for (double[] d : distances.values()) {
				km += d[1];
			}
			return km;
		}
	}

	private final Map<String, Rider> riders = new LinkedHashMap<String, Rider>();
	private final HttpServer server;

	/** Serves on the loopback address; port 0 takes a free one. */
	public CampaignService(int port, File users) throws IOException {
		for (String line : Files.readAllLines(users.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split(";");
			Rider rider = new Rider();
			rider.password = fields[1];
			rider.company = fields[2];
			rider.commuterDistance = Integer.parseInt(fields[3].trim());
			riders.put(fields[0], rider);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String realm = exchange.getRequestURI().getPath().substring(1);
		JSONObject answer = null;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			answer = answer(realm, new JSONObject(body.isEmpty() ? "{}" : body));
		} catch (JSONException e) {
			answer = null;
		}
		byte[] out = (answer == null ? "{\"Message\":\"Bad Request\"}" : answer.toString())
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	private synchronized JSONObject answer(String realm, JSONObject request) throws JSONException {
		JSONObject who = request.optJSONObject("user");
		Rider rider = who == null ? null : riders.get(who.optString("UserName"));
		boolean authorized = rider != null && rider.password.equals(who.optString("Password"));
		JSONObject answer = new JSONObject();
		if (realm.equals("User.svc/Login")) {
			// Entries from 1 May to 31 October; the welcome notice before, the closed one after.
			int month = LocalDate.now().getMonthValue();
			return answer.put("LoginResult", new JSONObject().put("Authorized", authorized)
					.put("FormOpen", month >= 5 && month <= 10).put("ShowWelkom", month < 5));
		}
		if (!authorized) {
			return answer.put("Message", "Not Authorized");
		}
		switch (realm) {
		case "User.svc/GetDetails":
			return answer.put("GetDetailsResult", new JSONObject().put("CommuterDistance", rider.commuterDistance));
		case "Distance.svc/SubmitDistance": {
			JSONObject distance = request.getJSONObject("distance");
			long timestamp = distance.getLong("timestamp");
			rider.distances.put(day(timestamp), new double[] { timestamp, distance.getDouble("KM") });
			return answer.put("SubmitDistanceResult", true);
		}
		case "Distance.svc/GetDistances": {
			int month = request.getInt("month");
			JSONArray rows = new JSONArray();
			for (Map.Entry<LocalDate, double[]> entry : rider.distances.entrySet()) {
				if (entry.getKey().getMonthValue() == month) {
					rows.put(new JSONObject().put("timestamp", (long) entry.getValue()[0]).put("KM", entry.getValue()[1]));
				}
			}
			return answer.put("GetDistancesResult", rows);
		}
		case "Stats.svc/GetStats": {
			double business = 0, total = 0;
			for (Rider other : riders.values()) {
				total += other.total();
				if (other.company.equals(rider.company)) {
					business += other.total();
				}
			}
			return answer.put("GetStatsResult", new JSONObject().put("KMPersonal", Math.round(rider.total()))
					.put("KMBusiness", Math.round(business)).put("KMTotal", Math.round(total)));
		}
		default:
			return null;
		}
	}

	private static LocalDate day(long seconds) {
		return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Arguments: port (default 8080) and users file (default stubs/users.txt). */
	public static void main(String[] args) throws IOException {
		CampaignService service = new CampaignService(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/users.txt"));
		System.out.println("Campaign service stand-in at " + service.url());
	}
}
