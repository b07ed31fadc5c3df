/*
 * Portal stand-in: a plain replacement for the Ixrorio portal's "open" and "touch" servers,
 * which can't be reached here. It answers the endpoints the app calls (http on 127.0.0.1:80,
 * https on 127.0.0.1:443 with stubs/portal.p12), routing on the Host header, from its own small
 * member and game tables. stubs/hosts points the portal's names at this machine.
 */
package jp.co.ixrorio.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalStandIn {

	/** member id -> credential */
	public static final Map<String, String> MEMBERS = new HashMap<String, String>();
	/** game id -> game key */
	public static final Map<String, String> GAMES = new HashMap<String, String>();
	static {
		MEMBERS.put("othello01", "cred0001");
		MEMBERS.put("othello02", "cred0002");
		GAMES.put("YOUR_GAME_ID", "YOUR_GAME_KEY");
		GAMES.put("OTHERGAME", "OTHER_KEY");
	}

	/** "member/gid" pairs that went through the entry page */
	public static final Set<String> ENTERED = new HashSet<String>();
	/** every request the stand-in answered: "host path" */
	public static final List<String> RECEIVED = new ArrayList<String>();
	/** game/record.nhn fields accepted, one map a record */
	public static final List<Map<String, String>> RECORDS = new ArrayList<Map<String, String>>();
	/** touch session cookie -> member id */
	static final Map<String, String> SESSIONS = new HashMap<String, String>();
	/** while true, the open server answers 8 (maintenance) to auto login */
	public static boolean maintenance = false;
	/** while true, every connection is closed unanswered (the portal is down) */
	public static boolean down = false;

	private static boolean started = false;

	public static synchronized void start() throws Exception {
		if (started) return;
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		char[] pass = "changeit".toCharArray();
		InputStream in = new FileInputStream("stubs/portal.p12");
		ks.load(in, pass);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext("/", PortalStandIn::handle);
		https.createContext("/", PortalStandIn::handle);
		http.start();
		https.start();
		started = true;
	}

	/** Forgets what the tests did: entries, sessions, records, maintenance. */
	public static synchronized void reset() {
		ENTERED.clear();
		RECEIVED.clear();
		RECORDS.clear();
		SESSIONS.clear();
		maintenance = false;
		down = false;
	}

	public static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	static Map<String, String> params(String query, String charset) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) return map;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			String key = URLDecoder.decode(pair.substring(0, eq), charset);
			String value = URLDecoder.decode(pair.substring(eq + 1), charset);
			map.put(key, map.containsKey(key) ? map.get(key) + "," + value : value);
		}
		return map;
	}

	private static void handle(HttpExchange ex) {
		if (down) {
			ex.close();
			return;
		}
		try {
			String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			synchronized (PortalStandIn.class) {
				RECEIVED.add(host + " " + path);
			}
			Map<String, String> p = params(ex.getRequestURI().getRawQuery(), "UTF-8");
			InputStream body = ex.getRequestBody();
			byte[] form = body.readAllBytes();
			if (form.length > 0) p.putAll(params(new String(form, "ISO-8859-1"), "MS932"));
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			Answer answer = host.startsWith("open.") ? OpenServer.answer(path, p)
					: TouchServer.answer(host, path, p, cookie);
			for (Map.Entry<String, String> h : answer.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
			byte[] bytes = answer.body.getBytes(answer.charset);
			ex.getResponseHeaders().add("Content-Type", answer.type + "; charset=" + answer.charset);
			ex.sendResponseHeaders(answer.status, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	static class Answer {
		int status = 200;
		String type = "text/xml";
		String charset = "UTF-8";
		String body;
		final Map<String, String> headers = new HashMap<String, String>();

		Answer(String body) {
			this.body = body;
		}
	}
}
