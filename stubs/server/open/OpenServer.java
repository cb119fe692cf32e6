package open;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import mcp.McpServer;

import org.json.JSONObject;

/**
 * Stand-in for the open-platform server of the face-recognition SDK (com.chinaums.facerecognition.sdk),
 * a JDK HttpServer on 127.0.0.1 and a free port; point the SDK at it with MyOpenManagerLoader.testUrl
 * and prodUrl = url(). JSON both ways; a reply is {errorCode, errorMsg, data}, errorCode "00" on
 * success. Its data is open-server.properties beside this file.
 * - /v1/session/registerapp {timestamp, nonce, signature}: the app (header appId) must be one of the
 *   data file's and signature Base64(HMAC-SHA256(its secret, appId + timestamp + nonce)).
 * - .../facerecognition/param/compose {data: {certNo, idCardUserName, orderId, ...}}: the face-key
 *   order (orderId, busiType, certNo, name) for the data file's merchant, signed as the face-key
 *   stand-in checks it (McpServer.order): data {merNo, instId, reqData, signature, orderId}.
 * - .../facerecognition/result/query {data: {orderId, deviceID, orderDate}}: the order's outcome as
 *   the face-key stand-in kept it (McpServer.outcome), data {orderId, deviceID, respCode, respMsg,
 *   score}, or "no result" (04). It compares no faces: a face capture that the face-key server
 *   accepted scores 100, any other outcome 0.
 */
public class OpenServer {

	private static final String SERVICE = "/v1/datacenter/smartverification/facerecognition/";
	private final Properties data = new Properties();
	private final HttpServer http;

	private OpenServer() throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream("stubs/server/open/open-server.properties"),
				StandardCharsets.UTF_8)) {
			data.load(in);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static OpenServer start() throws IOException {
		return new OpenServer();
	}

	/** The base URL to set as MyOpenManagerLoader's testUrl or prodUrl. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		int code = 200;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String path = exchange.getRequestURI().getPath();
			String appId = String.valueOf(exchange.getRequestHeaders().getFirst("appId"));
			JSONObject answer = path.equals("/v1/session/registerapp") ? register(appId, request)
					: path.equals(SERVICE + "param/compose") ? compose(request.getJSONObject("data"))
					: path.equals(SERVICE + "result/query") ? query(request.getJSONObject("data")) : null;
			if (answer == null) {
				code = 404;
				reply = path.getBytes(StandardCharsets.UTF_8);
			} else {
				reply = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 400;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(code, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private JSONObject register(String appId, JSONObject request) throws Exception {
		String secret = data.getProperty("app." + appId);
		if (secret == null) {
			return reply("01", "应用未登记", null);
		}
		String signed = McpServer.sign(secret, appId + request.optString("timestamp") + request.optString("nonce"));
		return signed.equals(request.optString("signature")) ? reply("00", "成功", new JSONObject())
				: reply("02", "签名错误", null);
	}

	private JSONObject compose(JSONObject request) throws Exception {
		for (String field : new String[] {"certNo", "idCardUserName", "orderId"}) {
			if (request.optString(field).isEmpty()) {
				return reply("03", "缺少" + field, null);
			}
		}
		String[] order = McpServer.order(data.getProperty("merNo"), new JSONObject()
				.put("orderId", request.getString("orderId")).put("busiType", data.getProperty("busiType"))
				.put("certNo", request.getString("certNo")).put("name", request.getString("idCardUserName")));
		return reply("00", "成功", new JSONObject().put("merNo", order[0]).put("instId", "").put("reqData", order[1])
				.put("signature", order[2]).put("orderId", request.getString("orderId")));
	}

	private JSONObject query(JSONObject request) throws Exception {
		String[] outcome = McpServer.outcome(request.optString("orderId"));
		if (outcome == null) {
			return reply("04", "暂无结果", null);
		}
		boolean face = outcome[0].equals("0000") && new JSONObject(outcome[2]).optString("face").equals("1");
		return reply("00", "成功", new JSONObject().put("orderId", request.optString("orderId"))
				.put("deviceID", request.optString("deviceID")).put("respCode", outcome[0])
				.put("respMsg", outcome[1]).put("score", face ? "100" : "0"));
	}

	private static JSONObject reply(String code, String msg, JSONObject body) throws Exception {
		return new JSONObject().put("errorCode", code).put("errorMsg", msg).putOpt("data", body);
	}
}
