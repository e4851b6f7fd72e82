// Stand-in replacement of the app's portal server: a small HTTP server on 127.0.0.1 that answers
// the paths the app requests, in the JSON shape its parsers read.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server and its routing. Parts (see {@link Part}) are named one a line in portal/parts.txt
 * on the class path; each registers its handlers with {@link #on}. The app keeps the paths of its
 * URLs and only has scheme://host:port replaced (System property "portal.server"), so a handler is
 * chosen by the ending of the path alone.
 */
public class PortalServer {

	/** Answers one request. */
	public interface Handler {
		void handle(Call call) throws Exception;
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
	private final Map<Class<?>, Object> shared = new HashMap<Class<?>, Object>();

	private PortalServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "portal-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::dispatch);
	}

	/**
	 * Starts a server with every part of portal/parts.txt on the given port of 127.0.0.1 (0: any
	 * free port), and points the app at it through System property "portal.server".
	 */
	public static PortalServer start(int port) {
		try {
			PortalServer s = new PortalServer(port);
			for (String name : lines("parts.txt")) {
				((Part) Class.forName(name).getDeclaredConstructor().newInstance()).register(s);
			}
			s.http.start();
			System.setProperty("portal.server", s.url());
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("portal server did not start", e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		if (url().equals(System.getProperty("portal.server"))) {
			System.clearProperty("portal.server");
		}
		http.stop(1);
		pool.shutdownNow();
	}

	/**
	 * Serves every path that ends with "/" + ending, for example "splash.do" or
	 * "feedback/list.do"; when several endings match, the longest wins. An ending that itself ends
	 * with "/" ("files/") serves every path below a folder of that name.
	 */
	public synchronized void on(String ending, Handler handler) {
		routes.put(ending, handler);
	}

	/**
	 * One object of the given class for this server, made on first use (with a PortalServer
	 * constructor if it has one, else a no-argument one); parts share state through it.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T shared(Class<T> type) {
		Object o = shared.get(type);
		if (o == null) {
			try {
				try {
					o = type.getDeclaredConstructor(PortalServer.class).newInstance(this);
				} catch (NoSuchMethodException e) {
					o = type.getDeclaredConstructor().newInstance();
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot make " + type, e);
			}
			shared.put(type, o);
		}
		return (T) o;
	}

	/** Reads a data file portal/data/NAME from the class path as JSON. */
	public static JsonObject data(String name) {
		try (InputStream in = resource("data/" + name)) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read portal data " + name, e);
		}
	}

	/** A short stamp of some data, used as the "flag" by which the app tells whether its copy is current. */
	public static String stamp(JsonElement json) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(json.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				b.append(String.format("%02x", d[i] & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static InputStream resource(String name) throws IOException {
		InputStream in = PortalServer.class.getResourceAsStream("/portal/" + name);
		if (in == null) {
			throw new IOException("not on the class path: portal/" + name);
		}
		return in;
	}

	private static List<String> lines(String name) throws IOException {
		List<String> out = new ArrayList<String>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(resource(name), StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					out.add(line);
				}
			}
		}
		return out;
	}

	private Handler route(String path) {
		Handler best = null;
		int bestLength = -1;
		synchronized (this) {
			for (Map.Entry<String, Handler> e : routes.entrySet()) {
				String key = e.getKey();
				boolean match = key.endsWith("/") ? path.contains("/" + key) : path.endsWith("/" + key);
				if (match && key.length() > bestLength) {
					best = e.getValue();
					bestLength = key.length();
				}
			}
		}
		return best;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		try {
			Call call = new Call(exchange);
			Handler h = route(exchange.getRequestURI().getPath());
			if (h == null) {
				call.status(404, "no such path on the portal server: " + exchange.getRequestURI().getPath());
			} else {
				h.handle(call);
			}
		} catch (IOException e) {
			// the app went away before the answer was written
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
				// headers were already sent
			}
		} finally {
			exchange.close();
		}
	}

	/** Runs the server alone until killed; the port is args[0], 8089 by default. */
	public static void main(String[] args) throws InterruptedException {
		PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("portal server at " + s.url());
		Object forever = new Object();
		synchronized (forever) {
			forever.wait();
		}
	}
}
