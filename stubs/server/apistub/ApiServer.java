// Stand-in for the app's content server, which can't be had here: a small working
// replacement on the JDK's HTTP server. Its content is the data file beside it
// (stubs/server/data.json); each route answers from that data as the real server would,
// and the launch picture from the PNG beside it (launch.png).
// Start: ApiServer <port> [data file]; tests start it on a free port.
package apistub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
	public interface Route {
		/** The answer: JSON text, or the bytes of a PNG. */
		Object answer(Map<String, String> query) throws Exception;
	}

	public final JSONObject data;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final HttpServer server;

	public ApiServer(int port, String dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		NewsApi.register(this);
		ContentApi.register(this);
		UserApi.register(this);
		byte[] launch = Files.readAllBytes(Paths.get(dataFile).resolveSibling("launch.png"));
		route("launch/image", query -> launch);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Route route = routes.get(path.startsWith("/") ? path.substring(1) : path);
			Object body;
			int status = 200;
			try {
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				if (route == null) {
					status = 404;
					body = "{\"ErrorCode\":\"NO_ROUTE\",\"ErrorText\":\"no such api\"}";
				} else if (!data.optString("appid").equals(query.get("appid"))) {
					// like the real server, it answers only the app it knows
					body = "{\"ErrorCode\":\"NO_APP\",\"ErrorText\":\"未授权的应用\"}";
				} else {
					body = route.answer(query);
				}
			} catch (Exception e) {
				status = 500;
				body = "{\"error\":\"" + e + "\"}";
			}
			boolean png = body instanceof byte[];
			byte[] bytes = png ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	/** Registers the answer for a path such as "vod/detail". */
	void route(String path, Route route) {
		routes.put(path, route);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public ApiServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return map;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String file = args.length > 1 ? args[1] : "stubs/server/data.json";
		ApiServer server = new ApiServer(port, file).start();
		System.out.println("API stand-in on http://127.0.0.1:" + server.port());
	}
}
