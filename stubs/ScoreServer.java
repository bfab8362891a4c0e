/*
 * Stand-in for the game's score server, http://scores.example/backend/globalhighscore1.asp.
 * It is not the real server: a small program that keeps the scores sent to it in memory and
 * answers every request with the board, best first, in the reply layout GameCanvas reads:
 * "your rank is N~~" when the request's name and email match a sent score, then
 * "1. name-score~~2. name-score~~...". The emulator reaches it through the JVM's
 * http.proxyHost/http.proxyPort. Start: java stubs/ScoreServer.java PORT
 */
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class ScoreServer {
	public static void main(String[] args) throws Exception {
		List<String[]> board = new ArrayList<>(); // name, email, country, score; best first
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/backend/globalhighscore1.asp", exchange -> {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String name = query.getOrDefault("name", "");
			String email = query.getOrDefault("email", "");
			StringBuilder reply = new StringBuilder();
			synchronized (board) {
				if (query.containsKey("score")) {
					board.add(new String[] { name, email, query.getOrDefault("country", ""), query.get("score") });
					board.sort((a, b) -> Integer.parseInt(b[3]) - Integer.parseInt(a[3]));
				}
				for (int i = 0; i < board.size(); i++) {
					if (board.get(i)[0].equals(name) && board.get(i)[1].equals(email)) {
						reply.append("your rank is ").append(i + 1).append("~~");
						break;
					}
				}
				for (int i = 0; i < board.size(); i++) {
					reply.append(i + 1).append(". ").append(board.get(i)[0]).append('-').append(board.get(i)[3]).append("~~");
				}
			}
			byte[] body = reply.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Score server stand-in on 127.0.0.1:" + args[0]);
	}

	private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return query;
	}
}
