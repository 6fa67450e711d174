/*
 * Stand-in for the game server and its HTTPDNS service, which are not rebuilt here: HTTPS on the
 * loopback address, with the key in the keystore that the setting javax.net.ssl.trustStore names
 * (password javax.net.ssl.trustStorePassword), the same file the runs trust. Every answer is
 * computed from the request; orders are kept in memory.
 */
package com.teldetro.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every path from one handler on the loopback HTTPS port, routing by path after merging
 * query and body parameters, where a body pair overwrites a query pair of the same name. Orders
 * live in paidOrders: /pay/order needs a non-empty ext, creates NOF1, NOF2 and so on as unpaid,
 * and returns a pay URL on the requested Host; a request to /pay/do with that orderid marks it
 * paid, after which /pay/state answers 1. The public flags statusOk and wechatWay change the
 * status and pay-way answers while the server runs. An exception from the handler is answered with
 * status 500 and its text.
 */
public class NofStubServer {

    /**
     * The port the shipped nofPrivate.ini implies: HTTPS's own.
     */
    public static final int PORT = 443;

    /**
     * Whether /status.html answers "ok"; a run sets it false to make the domain probes fail.
     */
    public static volatile boolean statusOk = true;
    /**
     * The WeChat pay way the server picks: "1" weixin, "2" zft_wxmini.
     */
    public static volatile String wechatWay = "1";

    private static HttpsServer server;

    private final Map<String, Boolean> paidOrders = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();
    private final Gson gson = new Gson();

    /**
     * Starts the server once for this process.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        final NofStubServer handler = new NofStubServer();
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                handler.reply(exchange, 500, "" + e);
            }
        });
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        switch (exchange.getRequestURI().getPath()) {
            case "/status.html":
                reply(exchange, 200, statusOk ? "ok" : "down");
                break;
            case "/d": {
                // HTTPDNS: resolves the host part of the asked domain for real.
                String host = p.get("host");
                String ip = InetAddress.getByName(host.split(":")[0]).getHostAddress();
                reply(exchange, 200, gson.toJson(Map.of("host", host, "ips", List.of(ip))));
                break;
            }
            case "/user/auth":
                reply(exchange, 200, gson.toJson(auth(p.get("token"))));
                break;
            case "/sdk/config":
                reply(exchange, 200, gson.toJson(Map.of("ret", 1, "data",
                        Map.of("certification_prompt", "根据国家规定，游戏用户需实名认证，请填写本人姓名和身份证号码。"))));
                break;
            case "/pay/wechatWay":
                reply(exchange, 200, wechatWay);
                break;
            case "/pay/order": {
                if (p.getOrDefault("ext", "").isEmpty()) {
                    reply(exchange, 400, "ext is empty");
                    break;
                }
                String orderid = "NOF" + orderCount.incrementAndGet();
                paidOrders.put(orderid, false);
                String payUrl = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/pay/do?orderid=" + orderid
                        + "&payType=" + p.get("payType") + "&extra=" + p.get("extra");
                reply(exchange, 200, gson.toJson(Map.of("msg", "success", "orderid", orderid, "pay_url", payUrl,
                        "token_id", UUID.randomUUID().toString())));
                break;
            }
            case "/pay/do":
                // Visiting the pay URL pays the order.
                boolean known = paidOrders.replace(p.getOrDefault("orderid", ""), true) != null;
                reply(exchange, known ? 200 : 404, known ? "paid" : "no such order");
                break;
            case "/pay/state":
                reply(exchange, 200, Boolean.TRUE.equals(paidOrders.get(p.getOrDefault("orderid", ""))) ? "1" : "0");
                break;
            case "/tt/upload": {
                // An order of a positive whole amount may be reported when it is created.
                String money = p.getOrDefault("money", "");
                boolean upload = "1".equals(p.get("stage")) && money.matches("[0-9]*[1-9][0-9]*");
                reply(exchange, 200, gson.toJson(Map.of("upload", upload, "ret", "1", "data", Map.of("money", money))));
                break;
            }
            case "/data/action":
                reply(exchange, 200, "ok");
                break;
            case "/user/bindIdCard": {
                boolean valid = !p.getOrDefault("name", "").trim().isEmpty() && validIDNumber(p.getOrDefault("idNumber", ""));
                reply(exchange, valid ? 200 : 400, valid ? "ok" : "姓名或身份证号码有误");
                break;
            }
            default:
                reply(exchange, 404, "not found");
        }
    }

    /**
     * A token naming a user, such as {"username":"alice"}, passes with a numeric user id; any
     * other gives ret 2.
     */
    private Map<String, Object> auth(String token) {
        Map<String, Object> result = new HashMap<>();
        String username = null;
        try {
            username = (String) gson.fromJson(token, Map.class).get("username");
        } catch (Exception e) {
            // not JSON: no user
        }
        if (username == null || username.isEmpty()) {
            result.put("ret", 2);
            result.put("error", "1002");
            result.put("msg", "token names no user");
            return result;
        }
        String userID = "" + (10000 + Math.floorMod(username.hashCode(), 90000));
        Map<String, String> data = new HashMap<>();
        data.put("userID", userID);
        data.put("sdkUserID", userID);
        data.put("username", username);
        data.put("sdkUserName", username);
        data.put("token", UUID.randomUUID().toString());
        data.put("extension", "");
        result.put("ret", 1);
        result.put("data", data);
        return result;
    }

    /**
     * 18 characters whose last is the ISO 7064 MOD 11-2 check of the 17 digits before it.
     */
    static boolean validIDNumber(String id) {
        if (!id.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
