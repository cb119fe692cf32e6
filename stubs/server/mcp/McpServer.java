package mcp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the face-key plugin's server, POST {url()}/mcpServer, a JDK HttpServer on
 * 127.0.0.1 and a free port. Bodies both ways are Base64(DESede/ECB/PKCS5(xml)) under the key in
 * mcp-server.properties beside this file (the plugin's UiHelper.desKey). CpPay@application says
 * what is asked:
 * - Init.Req, the licence: it hands out the config file, but knows no licensed terminal, so the
 *   configFileHash that would bind the config to this one stays empty and the plugin refuses (9804).
 * - PreVAS.Req, the order check: merId must be a merchant of the data file and signature must be
 *   Base64(HMAC-SHA256(merchant key, reqData)); reqData is Base64(JSON order: orderId, busiType and
 *   any values, which fill the parameters of the same name). Answers a new cpToken, and busiType,
 *   busiParam and sdkConfig from the data file's business.
 * - DoVAS.Req: the cpToken must be one it gave and not yet used, a face business's compareXp a
 *   JPEG, and each required parameter filled. The outcome is kept per orderId (outcome()).
 */
public class McpServer {

	private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
	/** Outcome of each order sent through DoVAS: orderId to {respCode, respDesc, busiResult}. */
	private static final Map<String, String[]> outcomes = new ConcurrentHashMap<String, String[]>();

	private final Properties data = load();
	private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	private final HttpServer http;
	/** The application of each request answered so far, in turn. */
	public final StringBuffer asked = new StringBuffer();

	private McpServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/CPPayWeb/mcpServer", this::handle);
		http.start();
	}

	public static McpServer start() throws IOException {
		return new McpServer();
	}

	/** The address to set as the plugin's server URL (GlobalConfig). */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/CPPayWeb";
	}

	public void stop() {
		http.stop(0);
	}

	/** The outcome that DoVAS left for the order, or null. */
	public static String[] outcome(String orderId) {
		return outcomes.get(orderId);
	}

	/** An order as the merchant sends it: {merNo, reqData, signature}, signed with the data file's key. */
	public static String[] order(String merNo, JSONObject order) throws Exception {
		String reqData = Base64.getEncoder().encodeToString(order.toString().getBytes(StandardCharsets.UTF_8));
		return new String[] {merNo, reqData, sign(load().getProperty("merchant." + merNo), reqData)};
	}

	private static Properties load() {
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream("stubs/server/mcp/mcp-server.properties"),
				StandardCharsets.UTF_8)) {
			data.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return data;
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		int code = 200;
		try {
			String xml = new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(
					exchange.getRequestBody().readAllBytes())), StandardCharsets.UTF_8);
			Matcher app = Pattern.compile("application=\"([^\"]*)\"").matcher(xml);
			String application = app.find() ? app.group(1) : "";
			asked.append(application).append(' ');
			Map<String, String> tags = new HashMap<String, String>();
			for (Matcher m = TAG.matcher(xml); m.find();) {
				tags.put(m.group(1), m.group(2));
			}
			String answer = application.equals("Init.Req") ? init(tags)
					: application.equals("PreVAS.Req") ? preVas(tags)
					: application.equals("DoVAS.Req") ? doVas(tags) : fail("9999", "未知请求");
			reply = Base64.getEncoder().encode(des(Cipher.ENCRYPT_MODE, ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
					+ answer).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			code = 400;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(code, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private String init(Map<String, String> tags) {
		return "<CpPay application=\"Init.Rsp\" pluginSerialNo=\"" + UUID.randomUUID().toString().replace("-", "")
				+ "\"><respCode>0000</respCode><respDesc>成功</respDesc><configVersion>" + tags.get("configVersion")
				+ "</configVersion><merchantId>" + tags.get("merchantId") + "</merchantId><configFile>"
				+ data.getProperty("configFile") + "</configFile><configFileHash></configFileHash></CpPay>";
	}

	private String preVas(Map<String, String> tags) throws Exception {
		String key = data.getProperty("merchant." + tags.get("merId"));
		if (key == null) {
			return fail("2001", "商户未登记");
		}
		String reqData = tags.get("reqData");
		if (!sign(key, reqData).equals(tags.get("signature"))) {
			return fail("2002", "签名验证失败");
		}
		JSONObject order = new JSONObject(new String(Base64.getDecoder().decode(reqData), StandardCharsets.UTF_8));
		String busiType = order.optString("busiType");
		String params = data.getProperty("busi." + busiType + ".params");
		if (params == null) {
			return fail("2003", "业务类型不支持");
		}
		JSONArray list = new JSONArray(params);
		for (int i = 0; i < list.length(); i++) {
			JSONObject param = list.getJSONObject(i);
			for (String field : data.getProperty("paramFields").split(",")) {
				param.put(field, param.optString(field));
			}
			param.put("busiType", busiType).put("paramValue", order.optString(param.getString("parameter"), param.getString("paramValue")));
		}
		String cpToken = UUID.randomUUID().toString();
		orders.put(cpToken, order.put("busiParam", list));
		String sdkConfig = data.getProperty("busi." + busiType + ".sdkConfig", "");
		return "<CpPay application=\"PreVAS.Rsp\"><respCode>0000</respCode><respDesc>成功</respDesc><cpToken>" + cpToken
				+ "</cpToken><busiType>" + busiType + "</busiType><busiParam>" + base64(list.toString())
				+ "</busiParam><sdkConfig>" + (sdkConfig.isEmpty() ? "" : base64(sdkConfig)) + "</sdkConfig></CpPay>";
	}

	private String doVas(Map<String, String> tags) throws Exception {
		JSONObject order = orders.remove(String.valueOf(tags.get("cpToken")));
		if (order == null || !order.getString("busiType").equals(tags.get("busiType"))) {
			return fail("3001", "交易令牌无效");
		}
		JSONArray sent = new JSONArray(new String(Base64.getMimeDecoder().decode(tags.get("busiValue")), StandardCharsets.UTF_8));
		String outcome = "0000", desc = "交易成功";
		boolean face = data.containsKey("busi." + order.getString("busiType") + ".sdkConfig");
		for (int i = 0; i < sent.length(); i++) {
			JSONObject param = sent.getJSONObject(i);
			String value = param.optString("paramValue");
			if (face && param.optString("parameter").equals("compareXp")) {
				byte[] picture = Base64.getMimeDecoder().decode(value);
				if (picture.length < 2 || picture[0] != (byte) 0xFF || picture[1] != (byte) 0xD8) {
					outcome = "3002";
					desc = "人脸照片无效";
				}
			} else if (param.optString("isNull").equals("1") && value.isEmpty() && outcome.equals("0000")) {
				outcome = "3003";
				desc = "缺少" + param.optString("paramDesc");
			}
		}
		String busiResult = outcome.equals("0000") ? new JSONObject().put("orderId", order.optString("orderId"))
				.put("busiType", order.getString("busiType")).put("face", face ? "1" : "0").toString() : "";
		outcomes.put(order.optString("orderId"), new String[] {outcome, desc, busiResult});
		return "<CpPay application=\"DoVAS.Rsp\">" + resp(outcome, desc) + "<busiResult>" + busiResult
				+ "</busiResult></CpPay>";
	}

	private static String fail(String code, String desc) {
		return "<CpPay>" + resp(code, desc) + "</CpPay>";
	}

	private static String resp(String code, String desc) {
		return "<respCode>" + code + "</respCode><respDesc>" + desc + "</respDesc>";
	}

	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private byte[] des(int mode, byte[] bytes) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(data.getProperty("desKey").getBytes(StandardCharsets.UTF_8), "DESede"));
		return cipher.doFinal(bytes);
	}

	/** Base64(HMAC-SHA256(key, text)), the signature of an order (and of an open-platform app). */
	public static String sign(String key, String reqData) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return Base64.getEncoder().encodeToString(mac.doFinal(reqData.getBytes(StandardCharsets.UTF_8)));
	}
}
