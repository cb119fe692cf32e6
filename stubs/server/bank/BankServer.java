package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the bank server of the company-bank web screen (com.symetor.companybank), a JDK
 * HttpServer on 127.0.0.1 and a free port. It reads bank-server.properties beside this file: the
 * apps and their eSafe keys, the transaction codes and the error answers.
 * <ul>
 * <li>POST /security, JSON {"Sec_Req":{head},"Txn_Inf":{body}}: the app must be known and SYS_CODE
 * be its key's id (the first 4 bytes of the key's SHA-256, in hex), TXCODE known, BRANCHID given and
 * base64_Ecrp_Txn_Inf a JPEG. Then it answers Res_Rtn_Code 000000 and, as Ret_Enc_Inf,
 * {"TXCODE","TXN_NAME","BRANCHID","Txn_Seq_No"} encrypted for eSafeLib.tranDecrypt (AES/CBC under
 * the first 16 bytes of the key's SHA-256, IV first, Base64); else the error's code and message.</li>
 * <li>POST /upload, multipart form data: keeps the part "file" under the field File_Nm, with the
 * cookies it came with, and answers {"SUCCESS":true}, or false for an empty file.</li>
 * </ul>
 */
public class BankServer {

	private final Properties data = new Properties();
	private final HttpServer http;
	private final AtomicInteger sequence = new AtomicInteger();
	/** The uploaded files by name, and the cookies each came with. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	public final Map<String, String> cookies = new ConcurrentHashMap<String, String>();

	private BankServer() throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream("stubs/server/bank/bank-server.properties"),
				StandardCharsets.UTF_8)) {
			data.load(in);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/security", this::security);
		http.createContext("/upload", this::upload);
		http.start();
	}

	public static BankServer start() throws IOException {
		return new BankServer();
	}

	/** The address to set as HostAddress.BANK_URL. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The eSafe key this server knows the app by (to set as ESafeConfig.eSafeKey). */
	public String appKey(String app) {
		return data.getProperty("app." + app);
	}

	public void stop() {
		http.stop(0);
	}

	private void security(HttpExchange exchange) throws IOException {
		String reply;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONObject head = request.getJSONObject("Sec_Req");
			String key = appKey(head.optString("APP_NAME"));
			String txName = data.getProperty("txcode." + head.optString("TXCODE"));
			byte[] picture = Base64.getMimeDecoder().decode(request.getJSONObject("Txn_Inf").optString("base64_Ecrp_Txn_Inf"));
			String error = key == null || !keyId(key).equals(head.optString("SYS_CODE")) ? "app"
					: txName == null ? "txcode"
					: head.optString("BRANCHID").isEmpty() ? "branch"
					: picture.length < 2 || picture[0] != (byte) 0xff || picture[1] != (byte) 0xd8 ? "picture" : null;
			if (error == null) {
				JSONObject info = new JSONObject().put("TXCODE", head.getString("TXCODE")).put("TXN_NAME", txName)
						.put("BRANCHID", head.getString("BRANCHID")).put("Txn_Seq_No", String.format("%08d", sequence.incrementAndGet()));
				reply = new JSONObject().put("Res_Rtn_Code", "000000").put("Ret_Enc_Inf", encrypt(key, info.toString())).toString();
			} else {
				reply = error(error);
			}
		} catch (Exception e) {
			reply = error("request");
		}
		answer(exchange, reply);
	}

	private String error(String what) {
		String[] codeAndMessage = data.getProperty("error." + what).split(" ", 2);
		return new JSONObject(Map.of("Res_Rtn_Code", codeAndMessage[0], "Res_Rtn_Msg", codeAndMessage[1])).toString();
	}

	private void upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> parts = new HashMap<String, String>();
		for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
			int content = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (content > 0 && name.find() && name.start() < content) {
				parts.put(name.group(1), part.substring(content + 4, part.length() - 2));
			}
		}
		byte[] file = parts.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1);
		String name = new String(parts.getOrDefault("File_Nm", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		if (file.length > 0) {
			files.put(name, file);
			cookies.put(name, String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
		}
		answer(exchange, "{\"SUCCESS\":" + (file.length > 0) + "}");
	}

	private static void answer(HttpExchange exchange, String reply) throws IOException {
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static byte[] sha256(String key) throws Exception {
		return MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
	}

	private static String keyId(String key) throws Exception {
		byte[] hash = sha256(key);
		return String.format("%02X%02X%02X%02X", hash[0], hash[1], hash[2], hash[3]);
	}

	private static String encrypt(String key, String text) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sha256(key), 16), "AES"), new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] all = Arrays.copyOf(iv, 16 + sealed.length);
		System.arraycopy(sealed, 0, all, 16, sealed.length);
		return Base64.getEncoder().encodeToString(all);
	}
}
