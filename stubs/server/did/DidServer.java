package did;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the device-id server that the device-id SDK (com.priderex.caesar.sdk) asks at
 * {didServerUrl}/rest/device/deviceId/v3. A JDK HttpServer on 127.0.0.1, on a free port. It reads
 * did-server.properties beside this file: the apps that may ask and their keys, the public key
 * matching RSAUtil's, the info fields that name a device and the risk points.
 * A POST must be signed by a known app (headers appId and sign, see FormRequestWithJSONResult),
 * else 401, and carry sessionId, else 400. The device is the uuid it brings if this server gave
 * it, else the uuid its naming fields had before, else a new one; the server keeps them. Reply:
 * {"status":"1","uuid":..,"repScore":..}, both RSA-encrypted under the public key, in Base64.
 */
public class DidServer {

	private final Properties data = new Properties();
	private final Map<String, String> uuidByDevice = new HashMap<String, String>();
	private final HttpServer http;
	/** Requests answered so far. */
	public final AtomicInteger requests = new AtomicInteger();

	private DidServer() throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream("stubs/server/did/did-server.properties"),
				StandardCharsets.UTF_8)) {
			data.load(in);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/rest/device/deviceId/v3", this::handle);
		http.start();
	}

	public static DidServer start() throws IOException {
		return new DidServer();
	}

	/** The address to set as PriderexBaseContext's didServerUrl. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		int code = 200;
		Map<String, String> reply = new HashMap<String, String>();
		reply.put("status", "0");
		try {
			Map<String, String> form = new TreeMap<String, String>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] nameValue = pair.split("=", 2);
				if (nameValue.length == 2) {
					form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
				}
			}
			String appKey = data.getProperty("app." + exchange.getRequestHeaders().getFirst("appId"));
			if (appKey == null || !sign(appKey, form).equals(exchange.getRequestHeaders().getFirst("sign"))) {
				code = 401;
				reply.put("message", "request not signed by a known app");
			} else if (form.get("sessionId") == null || form.get("sessionId").isEmpty()) {
				code = 400;
				reply.put("message", "no sessionId");
			} else {
				JSONObject info = new JSONObject(new String(Base64.getDecoder().decode(form.get("info")), StandardCharsets.UTF_8));
				int score = 100;
				for (String name : data.stringPropertyNames()) {
					if (name.startsWith("risk.") && "true".equals(info.optString(name.substring(5)))) {
						score -= Integer.parseInt(data.getProperty(name));
					}
				}
				reply.put("uuid", encrypt(uuidOf(info)));
				reply.put("repScore", encrypt(String.valueOf(score)));
				reply.put("status", "1");
			}
		} catch (Exception e) {
			code = 400;
			reply.put("message", String.valueOf(e));
		}
		byte[] body = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private synchronized String uuidOf(JSONObject info) {
		String uuid = info.optString("uuid");
		if (uuidByDevice.containsValue(uuid)) {
			return uuid;
		}
		StringBuilder device = new StringBuilder();
		for (String field : data.getProperty("device").split(",")) {
			device.append(info.optString(field)).append('\n');
		}
		return uuidByDevice.computeIfAbsent(device.toString(), d -> UUID.randomUUID().toString());
	}

	private static String sign(String appKey, Map<String, String> form) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private String encrypt(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(data.getProperty("publicKey")))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
	}
}
