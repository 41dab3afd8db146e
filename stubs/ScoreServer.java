// A plain stand-in for the game's score server, which this project does not have: scores in memory per game id, JDK only.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Run: java stubs/ScoreServer.java [port] (8090 by default), on localhost.
 * GET /submit?game=&name=&country=&score= keeps a score and answers "RANK r OF n";
 * GET /top?game= answers the top ten, best first, a line each: "name country", a tab, the score.
 */
public class ScoreServer {
	private static final Map<String, List<String[]>> scores = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8090), 0);
		server.createContext("/submit", exchange -> {
			Map<String, String> query = query(exchange);
			String[] entry = {query.get("name"), query.get("country"), query.get("score")};
			int rank;
			int count;
			synchronized (scores) {
				List<String[]> list = scores.computeIfAbsent(query.get("game"), game -> new ArrayList<>());
				rank = 0;
				while (rank < list.size() && Integer.parseInt(list.get(rank)[2]) >= Integer.parseInt(entry[2])) {
					rank++;
				}
				list.add(rank, entry);
				count = list.size();
			}
			answer(exchange, "RANK " + (rank + 1) + " OF " + count + "\n");
		});
		server.createContext("/top", exchange -> {
			StringBuilder top = new StringBuilder();
			synchronized (scores) {
				List<String[]> list = scores.getOrDefault(query(exchange).get("game"), new ArrayList<>());
				for (String[] entry : list.subList(0, Math.min(10, list.size()))) {
					top.append(entry[0]).append(' ').append(entry[1]).append('\t').append(entry[2]).append('\n');
				}
			}
			answer(exchange, top.toString());
		});
		server.start();
		System.out.println("score server on localhost:" + server.getAddress().getPort());
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int equals = pair.indexOf('=');
			query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
