/*
 * Stand-in for the app's server, which can't be had: a small HTTP server (JDK only) that takes the
 * requests that BaYingHeHttpApi and chat.microring.Constant build, keeps a store of what the app
 * sends (filled first from seed.json) and answers from it in the JSON form that the app's parsers
 * read. The path of a request rides in the "r" query parameter: .../opt/<action>/<key>/<value>/...
 * POST bodies are JSON; a body of a "content" field alone is 3DES-encoded JSON (the app's common.DES3).
 * Uploaded files are saved under the files folder and served back from /files/<name>.
 * Run: java -cp <classes> standin.StandInServer <port> [seed.json] [files folder]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StandInServer {

	private static final String DES3_KEY = "bayinghui@android#2014v2";
	private static final String DES3_IV = "01234567";

	private final HttpServer server;
	private final File filesDir;
	private final String seed;
	final Store store;
	final Routes routes;

	public StandInServer(int port, File seed, File filesDir) throws IOException {
		this.filesDir = filesDir;
		filesDir.mkdirs();
		this.seed = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		store = new Store(this.seed);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		routes = new Routes(store, this);
		server.createContext("/", this::handle);
	}

	/** What the SMS or mail service would have delivered to a phone number or user name. */
	public String sentCode(String to) {
		return routes.sentCode(to);
	}

	/** Takes the store back to the seed's state. */
	public void reset() {
		store.load(seed);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
		File files = new File(args.length > 2 ? args[2] : "target/standin-files");
		StandInServer s = new StandInServer(port, seed, files);
		s.start();
		System.out.println("stand-in server on " + s.base());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address that the app reaches it by: BaYingHe.BAYINGHE_DOMAIN. */
	public String domain() {
		return "127.0.0.1:" + port() + "/?r=port/Get_Android_v2_Port/opt";
	}

	String base() {
		return "http://127.0.0.1:" + port();
	}

	private void handle(HttpExchange x) throws IOException {
		Object reply;
		int status = 200;
		try {
			String path = x.getRequestURI().getRawPath();
			if (path.startsWith("/files/")) {
				File f = new File(filesDir, new File(path.substring(7)).getName());
				byte[] b = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
				send(x, b == null ? 404 : 200, b == null ? new byte[0] : b, "application/octet-stream");
				return;
			}
			String r = query(x.getRequestURI().getRawQuery(), "r");
			int opt = r == null ? -1 : r.indexOf("/opt/");
			if (opt < 0) {
				send(x, 404, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
				return;
			}
			String[] seg = r.substring(opt + 5).split("/", -1);
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			for (int i = 1; i + 1 < seg.length; i += 2) {
				p.put(decode(seg[i]), decode(seg[i + 1]));
			}
			byte[] body = readAll(x.getRequestBody());
			String type = x.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				p.put("__file", saveUpload(body, type));
			} else if (body.length > 0) {
				p.putAll(decodeBody(new String(body, StandardCharsets.UTF_8)));
			}
			System.out.println(x.getRequestMethod() + " " + seg[0] + " " + p);
			p.put("__remote", x.getRemoteAddress().getAddress().getHostAddress());
			reply = routes.handle(seg[0], p);
			if (reply == null) {
				status = 404;
				reply = Store.map("returncode", "404");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			reply = Store.map("returncode", "500");
		}
		send(x, status, Json.write(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	private static String query(String raw, String key) throws IOException {
		if (raw == null) {
			return null;
		}
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0 && kv.substring(0, eq).equals(key)) {
				return kv.substring(eq + 1);
			}
		}
		return null;
	}

	/** One segment of the path in "r": a "/" that a value holds comes encoded, so it stays in it. */
	private static String decode(String segment) throws IOException {
		return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> decodeBody(String text) {
		Map<String, Object> m = (Map<String, Object>) Json.parse(text);
		if (m.size() == 1 && m.get("content") instanceof String) {
			m = (Map<String, Object>) Json.parse(des3Decode((String) m.get("content")));
		}
		return m;
	}

	static String des3Decode(String text) {
		try {
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(DES3_KEY.getBytes())),
					new IvParameterSpec(DES3_IV.getBytes()));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("content is not 3DES of the shared key", e);
		}
	}

	/** Saves the first file part of a multipart body and returns its URL. */
	private String saveUpload(byte[] body, String type) throws IOException {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf(boundary);
		int headerEnd = text.indexOf("\r\n\r\n", start) + 4;
		int end = text.indexOf("\r\n" + boundary, headerEnd);
		String headers = text.substring(start, headerEnd);
		int fn = headers.indexOf("filename=\"");
		String ext = "";
		if (fn >= 0) {
			String name = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
			ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
		}
		String name = "up_" + System.nanoTime() + ext;
		Files.write(new File(filesDir, name).toPath(), java.util.Arrays.copyOfRange(body, headerEnd, end < 0 ? body.length : end));
		return base() + "/files/" + name;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange x, int status, byte[] b, String type) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length);
		OutputStream o = x.getResponseBody();
		o.write(b);
		o.close();
	}
}
