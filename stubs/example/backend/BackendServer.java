package example.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvovik.yfl.utils.ToastUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's own backend server, which can't be had: every module the app posts to
 * at http://backend.example/module (utils/NetAide.postData), the form upload of the qiniu SDK, and
 * the files it keeps, served at http://backend.example/files/key. An in-memory store seeded from
 * stubs/example/backend/data.json. It binds to the address the JVM's hosts file gives
 * backend.example (-Djdk.net.hosts.file=stubs/hosts), port 80. Answers are the envelope
 * {returnValue, errorMessage, data} the app parses, with returnValue ToastUtil.SUCCESS on success.
 */
public final class BackendServer {
	static final String BASE = "http://backend.example";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final int FAILURE = 0;
	private static final Map<String, Api.Handler> ROUTES = new HashMap<>();
	private static volatile Store store;
	private static HttpServer server;
	/** The system property under which the instance that holds the ports leaves its stop. */
	private static final String RUNNING = "backend.stand-in";
	private static Runnable stop;

	private BackendServer() {
	}

	/**
	 * Starts the instance of this class; a second call does nothing while it holds the ports. Each
	 * Robolectric sandbox (one per graphics mode) loads its own copy of this class: a copy started
	 * while another holds the ports stops that one first, and keeps its own store.
	 */
	public static synchronized void start() {
		Object running = System.getProperties().get(RUNNING);
		if (server != null && running == stop)
			return;
		if (running != null)
			((Runnable) running).run();
		try {
			if (store == null) {
				store = new Store();
				Api.register(ROUTES);
			}
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("backend.example"), 80), 0);
			server.createContext("/", BackendServer::exchange);
			run(server);
			HttpServer own = server, uc = Qiniu.startZoneQuery();
			stop = () -> {
				own.stop(0);
				uc.stop(0);
			};
			System.getProperties().put(RUNNING, stop);
		} catch (IOException | InterruptedException | GeneralSecurityException e) {
			if (server != null)
				server.stop(0);
			server = null;
			throw new IllegalStateException("backend stand-in could not start", e);
		}
	}

	/** Runs a server on daemon threads, so the JVM can end while it runs. */
	static void run(HttpServer s) throws InterruptedException {
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		// The dispatcher thread takes its daemon flag from the thread that starts it.
		Thread starter = new Thread(s::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	/** The last SMS code sent to this phone number (null if none is pending). */
	public static String lastSmsCode(String phoneOrEmail) {
		synchronized (store()) {
			return store.smsCodes.get(phoneOrEmail);
		}
	}

	/** What the stand-in holds now. */
	public static Store store() {
		start();
		return store;
	}

	/** The store, for the handlers (the server is running when they are called). */
	static Store running() {
		return store;
	}

	private static void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				Qiniu.serve(ex, path.substring("/files/".length()));
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			if (path.equals("/")) {
				Qiniu.upload(ex, body);
				return;
			}
			Api.Handler h = ROUTES.get(path.substring(1));
			JsonObject envelope;
			if (h == null) {
				envelope = envelope(FAILURE, "接口不存在", null);
			} else {
				try {
					Object data;
					synchronized (store) {
						data = h.handle(new Api.Req(new String(body, StandardCharsets.UTF_8)));
					}
					envelope = envelope(ToastUtil.SUCCESS, "", data);
				} catch (Api.Fail f) {
					envelope = envelope(FAILURE, f.getMessage(), null);
				}
			}
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					GSON.toJson(envelope(FAILURE, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static JsonObject envelope(int returnValue, String errorMessage, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("returnValue", returnValue);
		o.addProperty("errorMessage", errorMessage);
		o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data == null ? "" : data));
		return o;
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
