// Stand-in for the password web service that AcOption calls
// (GET .../ModifyPassword.aspx?user=..&password=..): a JDK HTTP server on 127.0.0.1, on a free
// port, that answers 1 and sets the account's password in the Platform when the user exists, else 0.
package service;

import com.Player.Core.Platform;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PasswordService {

	private static String url;

	/** Starts the server once; gives its URL, for StreamData.ModifyPasswordUrl. */
	public static synchronized String start() {
		if (url != null)
			return url;
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/ModifyPassword.aspx", exchange -> {
				Map<String, String> query = new HashMap<String, String>();
				String raw = exchange.getRequestURI().getRawQuery();
				for (String pair : (raw == null ? "" : raw).split("&")) {
					String[] kv = pair.split("=", 2);
					if (kv.length == 2)
						query.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
				boolean ok = query.containsKey("user") && query.containsKey("password")
						&& Platform.setPassword(query.get("user"), query.get("password"));
				byte[] body = (ok ? "1" : "0").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
			url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ModifyPassword.aspx";
			return url;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
