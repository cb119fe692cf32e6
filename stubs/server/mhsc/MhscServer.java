package mhsc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend: the paths under BaseApplication.baseUrl that AccountApi,
 * CommonService and DiseaseService post to, and the text-message service of smsVerifyCodeUrl
 * (common/sms/sendVerifycode). A JDK HttpServer on 127.0.0.1, on a free port. It reads
 * mhsc-server.json beside this file: the accounts, code lists, templates, articles, outlets,
 * diseases and the function list, and for each path the form fields it needs and what it does
 * with them: codes, template, list (a whole list, ${server} in it made this server's address), page
 * (a list filtered by the posted fields that its rows have, a page of count rows), login (name and
 * password, its MD5, a text-message code or a token; sets the session cookie and hands out a
 * token), account (by a form field or the session; with "must", only an account whose field of
 * that name is "1", else the route's "refuse"), send (a verification code to a phone, kept
 * per phone: sentCode reads it as the phone's owner would), check (a code against the one sent),
 * save and register (fields into an account, checking yzm when posted), verify (posted fields
 * against the account's), accept (a Base64 file), record, certify (a face certification for the
 * signed-in user of the posted userid, asked by the app id the data file knows: a new certifyId
 * and the address where the verify SDK asks how it stands, the route's "of") and certified (the
 * resultStatus of that certifyId: "9000" for one this server issued and not yet asked for, once;
 * "4000" for any other).
 * Replies have the backend's form: {"errorcode":"0","errortext":"","ds":[...]}, or errorcode "-1"
 * and the reason when a field is missing, the account unknown, or a password or code wrong.
 */
public class MhscServer {

    private final JSONObject data;
    private final JSONArray accounts;
    private final Map<String, String> codesSent = new HashMap<String, String>();
    private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    private final Set<String> certifications = new HashSet<String>();
    private final List<JSONObject> records = new ArrayList<JSONObject>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    /** Requests that came so far. */
    public final AtomicInteger requests = new AtomicInteger();

    private MhscServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/mhsc/mhsc-server.json")), StandardCharsets.UTF_8));
        accounts = data.getJSONArray("accounts");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static MhscServer start() throws Exception {
        return new MhscServer();
    }

    /** The root address; BaseApplication.baseUrl is this and "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last verification code sent to the phone, or null. */
    public synchronized String sentCode(String phone) {
        return codesSent.get(phone);
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        JSONObject route = data.optJSONObject("paths").optJSONObject(exchange.getRequestURI().getPath().substring(1));
        JSONObject reply;
        try {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length == 2) {
                    form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
                }
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null && cookie.startsWith("SESSION=") && !form.containsKey("sessionid")) {
                form.put("sessionid", cookie.substring(8));
            }
            if (route == null) {
                send(exchange, 404, new JSONObject(Map.of("errortext", "no such path")));
                return;
            }
            for (String field : route.getString("need").split(",")) {
                if (!field.isEmpty() && !form.containsKey(field)) {
                    throw new Refusal("缺少参数" + field);
                }
            }
            reply = answer(route, form, exchange).put("errorcode", "0").put("errortext", "");
        } catch (Exception e) {
            reply = new JSONObject(Map.of("errorcode", "-1", "errortext", e instanceof Refusal ? e.getMessage() : String.valueOf(e)));
        }
        send(exchange, 200, reply);
    }

    private JSONObject answer(JSONObject route, Map<String, String> form, HttpExchange exchange) throws Exception {
        JSONObject reply = new JSONObject();
        JSONArray ds = new JSONArray();
        String of = route.optString("of");
        JSONObject account;
        switch (route.getString("do")) {
            case "codes":
                ds = data.getJSONObject("codes").optJSONArray(route.has("of") ? of : form.get("codetype"));
                if (ds == null) {
                    throw new Refusal("没有这类代码");
                }
                break;
            case "list":
                ds = new JSONArray(data.getJSONArray(of).toString().replace("${server}", url()));
                break;
            case "template":
                reply.put("mbnr", data.getJSONObject("templates").optString(form.get("mbbh"), null));
                if (!reply.has("mbnr")) {
                    throw new Refusal("没有这个模板");
                }
                break;
            case "page":
                List<JSONObject> rows = new ArrayList<JSONObject>();
                JSONArray list = data.getJSONArray(of);
                for (int i = 0; i < list.length(); i++) {
                    boolean matches = true;
                    for (Map.Entry<String, String> field : form.entrySet()) {
                        String value = list.getJSONObject(i).optString(field.getKey(), null);
                        matches &= value == null || value.contains(field.getValue());
                    }
                    if (matches) {
                        rows.add(list.getJSONObject(i));
                    }
                }
                int count = Integer.parseInt(form.get("count"));
                int from = (Integer.parseInt(form.get("page")) - 1) * count;
                for (int i = Math.max(from, 0); i < Math.min(from + count, rows.size()); i++) {
                    ds.put(rows.get(i));
                }
                reply.put("total", rows.size());
                break;
            case "login":
                account = account(route, form);
                if (form.containsKey("password")) {
                    same(form.get("password"), account.optString("password"), "密码错误");
                } else if (form.containsKey("passwordmd5")) {
                    same(form.get("passwordmd5"), md5(account.optString("password")), "密码错误");
                } else if (form.containsKey("code")) {
                    same(form.get("code"), codesSent.get(account.optString("sjhm")), "验证码错误");
                } else if (!form.containsKey("token")) {
                    throw new Refusal("缺少参数password");
                }
                String session = UUID.randomUUID().toString();
                sessions.put(session, account);
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
                ds.put(shown(account).put("sessionid", session).put("token", UUID.randomUUID().toString()));
                break;
            case "account":
                account = account(route, form);
                if (route.has("must") && !account.optString(route.getString("must")).equals("1")) {
                    throw new Refusal(route.getString("refuse"));
                }
                ds.put(shown(account));
                break;
            case "certify":
                account = account(route, form);
                same(form.get("appid"), data.getString("alipayAppId"), "应用未登记");
                same(form.get("userid"), account.optString("piid"), "用户与登录账户不符");
                String certifyId = UUID.randomUUID().toString().replace("-", "");
                certifications.add(certifyId);
                reply.put("biz_no", certifyId).put("url", url() + "/" + of);
                break;
            case "certified":
                reply.put("resultStatus", certifications.remove(form.get("certifyId")) ? "9000" : "4000");
                break;
            case "send":
                if (form.containsKey("fwbh") && !data.getJSONArray("services").toString().contains("\"" + form.get("fwbh") + "\"")) {
                    throw new Refusal("未知的服务编号");
                }
                String phone = route.has("by") ? account(route, form).optString("sjhm")
                        : form.containsKey("sjhm") ? form.get("sjhm") : form.get("cellphone");
                codesSent.put(phone, String.format("%06d", random.nextInt(1000000)));
                ds.put(new JSONObject().put("yzmid", UUID.randomUUID().toString()));
                break;
            case "check":
                same(form.get("yzm"), codesSent.get(form.get("sjhm")), "验证码错误");
                break;
            case "register":
                try {
                    account(route, form);
                } catch (Refusal unknown) {
                    accounts.put(new JSONObject().put("piid", String.format("P%04d", accounts.length() + 1)));
                    accounts.getJSONObject(accounts.length() - 1).put(route.getString("by"), form.get(route.getString("by")));
                }
                // fall through: the fields go into the account found or made
            case "save":
                account = account(route, form);
                if (form.containsKey("yzm")) {
                    same(form.get("yzm"), codesSent.get(form.get("sjhm")), "验证码错误");
                }
                for (Map.Entry<String, String> field : form.entrySet()) {
                    if (!field.getKey().matches("yzm|id|uniqueid|fwbh|sessionid")) {
                        account.put(field.getKey(), field.getValue());
                    }
                }
                ds.put(shown(account));
                break;
            case "verify":
                account = account(route, form);
                for (Map.Entry<String, String> field : form.entrySet()) {
                    if (!field.getKey().equals("sessionid")) {
                        same(field.getValue(), account.optString(field.getKey()), field.getKey() + "不正确");
                    }
                }
                break;
            case "accept":
                try {
                    int size = Base64.getDecoder().decode(form.get("filebase64")).length;
                    records.add(new JSONObject().put("filename", form.get("filename")).put("size", size));
                } catch (IllegalArgumentException e) {
                    throw new Refusal("文件内容有误");
                }
                ds.put(new JSONObject(records.get(records.size() - 1).toString()).put("fileid", records.size()));
                break;
            default:
                records.add(new JSONObject(form));
                ds.put(new JSONObject().put("id", records.size()));
        }
        return reply.put("ds", ds);
    }

    /** The account that the route's "by" field names, form:account when the names differ. */
    private JSONObject account(JSONObject route, Map<String, String> form) throws Exception {
        String[] by = route.getString("by").split(":");
        if (by[0].equals("sessionid")) {
            if (!sessions.containsKey(form.get("sessionid"))) {
                throw new Refusal("未登录或登录已过期");
            }
            return sessions.get(form.get("sessionid"));
        }
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).optString(by[by.length - 1]).equals(form.get(by[0]))) {
                return accounts.getJSONObject(i);
            }
        }
        throw new Refusal("账户不存在");
    }

    private static JSONObject shown(JSONObject account) throws Exception {
        JSONObject shown = new JSONObject(account.toString());
        shown.remove("password");
        shown.remove("token");
        return shown;
    }

    private static void same(String given, String expected, String refusal) throws Refusal {
        if (expected == null || !expected.equals(given)) {
            throw new Refusal(refusal);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void send(HttpExchange exchange, int code, JSONObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }
}
