// Stand-in for the password web service that AcOption calls
// (POST .../ModifyPassword.aspx, form body user=..&oldpassword=..&password=..): a JDK HTTP server on
// 127.0.0.1, on a free port, that answers 1 and sets the account's password in the Platform when the
// user exists and the old password is right, else 0.
// It also stands in for the vendor site's update files (StreamData.UpdateUrl): GET /update/<name>
// serves stubs/update/<name>, with {base} in a description replaced by the server's own address.
package service;

import com.Player.Core.Platform;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PasswordService {

	private static String url, base;

	/** Starts the server once; gives its URL, for StreamData.ModifyPasswordUrl. */
	public static synchronized String start() {
		if (url != null)
			return url;
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/ModifyPassword.aspx", exchange -> {
				Map<String, String> query = new HashMap<String, String>();
				String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String pair : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					if (kv.length == 2)
						query.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
				boolean ok = query.containsKey("user") && query.containsKey("password")
						&& Platform.setPassword(query.get("user"), query.get("oldpassword"), query.get("password"));
				byte[] body = (ok ? "1" : "0").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.createContext("/update/", exchange -> {
				File file = new File("stubs/update", new File(exchange.getRequestURI().getPath()).getName());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				if (body != null && file.getName().endsWith(".xml"))
					body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null)
					exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort();
			url = base + "/ModifyPassword.aspx";
			return url;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Starts the server once; gives the update description's URL, for StreamData.UpdateUrl. */
	public static String updateUrl() {
		start();
		return base + "/update/update.xml";
	}
}
