/*
 * Stand-in for the app server (the PHP scripts under GCM_Config.BASE_URL, not to be had here):
 * registerGCM.php, getCategories.php and setCategories.php, in memory, on 127.0.0.1 only.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
	static final String[] CATEGORIES = {"News", "Sports", "Movies"};
	/** email -> GCM registration id */
	public final Map<String, String> regIds = new HashMap<>();
	/** email -> the ids of the chosen categories */
	public final Map<String, String> chosen = new HashMap<>();
	public final HttpServer server;

	public AppServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		String email = q.getOrDefault("email", "");
		String script = exchange.getRequestURI().getPath();
		String status = "FAIL";
		if (script.equals("/registerGCM.php") && !email.isEmpty()) {
			regIds.put(email, q.get("regId"));
			status = "SUCCESS";
		} else if (script.equals("/setCategories.php") && regIds.containsKey(email)) {
			chosen.put(email, q.get("cat"));
			status = "SUCCESS";
		}
		String answer = "{\"status\":\"" + status + "\"}";
		if (script.equals("/getCategories.php")) {
			answer = "[";
			for (int i = 0; i < CATEGORIES.length; i++) {
				answer += (i > 0 ? "," : "") + "{\"id\":\"" + (i + 1) + "\",\"cat_name\":\"" + CATEGORIES[i] + "\"}";
			}
			answer += "]";
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
