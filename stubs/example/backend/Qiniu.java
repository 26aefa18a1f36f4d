package example.backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Part of the stand-in for the app's own backend (see BackendServer), and stand-in for the qiniu
 * upload host: qiniu/getUpToken hands out an upload token signed with this process's own secret;
 * the form upload the qiniu SDK posts (multipart: token, optional key and crc32, file) to "/"
 * checks it, keeps the file in memory and answers {key, hash}; GET /files/key serves it back.
 * Also the qiniu zone query the SDK makes first (https://uc.qbox.me/v2/query): it names this
 * machine's upload hosts. That server speaks TLS with the certificate in tls.jks, which the JVM
 * trusts through -Djavax.net.ssl.trustStore (a setting, like the hosts file).
 */
final class Qiniu extends Api {
	private static final String ACCESS_KEY = "backend";
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final byte[] SECRET = new byte[20];
	static {
		new SecureRandom().nextBytes(SECRET);
	}

	static void routes(Map<String, Handler> m) {
		m.put("qiniu/getUpToken", r -> {
			String policy = base64(obj("scope", "yfl", "deadline", System.currentTimeMillis() / 1000 + 3600).toString().getBytes(StandardCharsets.UTF_8));
			return ACCESS_KEY + ":" + base64(hmac(policy)) + ":" + policy;
		});
	}

	/** Serves the zone query on uc.qbox.me, port 443. */
	static HttpsServer startZoneQuery() throws IOException, GeneralSecurityException, InterruptedException {
		char[] pass = "standin".toCharArray();
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("backend.tls", "stubs/example/backend/tls.jks"))) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer uc = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("uc.qbox.me"), 443), 0);
		uc.setHttpsConfigurator(new HttpsConfigurator(tls));
		uc.createContext("/v2/query", ex -> {
			JsonObject hosts = obj("main", new String[] {"upload.qiniu.com"}, "backup", new String[] {"up.qiniu.com"});
			JsonObject up = obj("acc", hosts, "src", hosts, "old_acc", hosts, "old_src", hosts);
			BackendServer.send(ex, 200, "application/json", obj("ttl", 86400, "up", up).toString().getBytes(StandardCharsets.UTF_8));
		});
		BackendServer.run(uc);
		return uc;
	}

	private static String base64(byte[] b) {
		return Base64.getUrlEncoder().encodeToString(b);
	}

	private static byte[] hmac(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
			return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** null if the token is one this stand-in signed and is still valid, else qiniu's error text. */
	private static String checkToken(String token) {
		String[] p = token == null ? new String[0] : token.split(":");
		if (p.length != 3 || !ACCESS_KEY.equals(p[0]) || !MessageDigest.isEqual(p[1].getBytes(StandardCharsets.UTF_8), base64(hmac(p[2])).getBytes(StandardCharsets.UTF_8)))
			return "bad token";
		JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8)).getAsJsonObject();
		return num(policy, "deadline") < System.currentTimeMillis() / 1000 ? "expired token" : null;
	}

	static void serve(HttpExchange ex, String key) throws IOException {
		byte[] b;
		String type;
		synchronized (db()) {
			b = db().files.get(key);
			type = db().fileTypes.get(key);
		}
		if (b == null)
			BackendServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		else
			BackendServer.send(ex, 200, type, b);
	}

	static void upload(HttpExchange ex, byte[] body) throws IOException {
		Map<String, byte[]> parts = new HashMap<>();
		Map<String, String> types = new HashMap<>();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int at = ct.indexOf("boundary=");
		if (at >= 0)
			parse(body, ("--" + ct.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1), parts, types);
		ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
		String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
		String error = checkToken(token);
		byte[] file = parts.get("file");
		int status = error != null ? 401 : file == null ? 400 : 200;
		if (status == 400)
			error = "file not specified";
		if (status == 200 && parts.containsKey("crc32")) {
			CRC32 crc = new CRC32();
			crc.update(file);
			if (!String.valueOf(crc.getValue()).equals(new String(parts.get("crc32"), StandardCharsets.UTF_8).trim())) {
				status = 406;
				error = "crc32 not match";
			}
		}
		JsonObject answer;
		if (status == 200) {
			String hash = etag(file);
			String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
			synchronized (db()) {
				db().files.put(key, file);
				db().fileTypes.put(key, types.getOrDefault("file", "application/octet-stream"));
			}
			answer = obj("key", key, "hash", hash);
		} else {
			answer = obj("error", error);
		}
		BackendServer.send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The file's hash as qiniu names files up to 4 MB: 0x16 and its SHA-1, URL-safe base64. */
	private static String etag(byte[] file) {
		try {
			byte[] sha = MessageDigest.getInstance("SHA-1").digest(file);
			byte[] b = new byte[21];
			b[0] = 0x16;
			System.arraycopy(sha, 0, b, 1, 20);
			return base64(b);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** multipart/form-data: each part's name, bytes and content type. */
	private static void parse(byte[] body, byte[] boundary, Map<String, byte[]> parts, Map<String, String> types) {
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int head = start + boundary.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			int next = indexOf(body, boundary, head);
			if (headEnd < 0 || next < 0)
				return;
			String headers = new String(body, head, headEnd - head, StandardCharsets.UTF_8);
			String name = null, type = null;
			for (String line : headers.split("\r\n")) {
				String lower = line.toLowerCase();
				Matcher m = NAME.matcher(line);
				if (lower.startsWith("content-disposition:") && m.find())
					name = m.group(1);
				else if (lower.startsWith("content-type:"))
					type = line.substring(13).trim();
			}
			if (name != null) {
				parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
				if (type != null)
					types.put(name, type);
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
