/*
 * Stand-in for Twitter's statuses/update, the one call that twitter4j makes for the Tweet screen;
 * Twitter can't be had here. twitter4j reaches it through its own base-URL setting
 * (-Dtwitter4j.restBaseURL=http://127.0.0.1:PORT/). It keeps each posted status with the
 * Authorization header it came with, and answers with the posted status.
 */
package nl.velleza.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterService {
	public final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> authorizations = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	/** Serves on the loopback address; port 0 takes a free one. */
	public TwitterService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/statuses/update.json", this::update);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void update(HttpExchange exchange) throws IOException {
		String status = null;
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			if (pair.startsWith("status=")) {
				status = URLDecoder.decode(pair.substring(7), "UTF-8");
			}
		}
		byte[] out;
		int code = 200;
		try {
			if (status == null) {
				code = 403;
				out = "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}".getBytes(StandardCharsets.UTF_8);
			} else {
				statuses.add(status);
				authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
				out = new JSONObject().put("id", statuses.size()).put("text", status)
						.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date()))
						.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	/** Argument: port (default 8081). */
	public static void main(String[] args) throws IOException {
		TwitterService service = new TwitterService(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("Twitter stand-in at " + service.url());
	}
}
