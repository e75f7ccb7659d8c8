/*
 * A stand-in for the SDK's platform server, the sign-in and billing service that PayRequest, UserRequest and
 * WealRequest post to, for the tests and the example. It starts from stubs/seed.json, keeps its state in memory
 * and answers each path of HttpUrl in the envelope the beans read: code 1 with data, code 0 with a message when
 * it refuses, code 100 when the token is unknown. SMS codes are printed, not sent; orders stay unpaid unless a
 * test calls markPaid.
 */
package platform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.utils.RequestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlatformServer {
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static final int PAGE_SIZE = 10;
    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() {
    }.getType();

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final HttpServer server;
    /**
     * The SMS outbox: what was sent, by session id
     */
    private final Map<String, Sms> sms = new HashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private int serial;

    static class Seed {
        List<App> apps;
        List<Account> accounts;
        List<Notice> notices;
    }

    static class App {
        String appid;
        String loginkey;
        List<String> pay_type;
        int rate;
    }

    static class Account {
        String user_name;
        String password;
        String token;
        String phone = "";
        String name = "";
        String idcard = "";
        List<Small> smalls = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        Set<String> opened = new HashSet<>();
    }

    static class Small {
        String uid;
        String user_name;
        String token;
        transient Account owner;
    }

    static class Notice {
        String id;
        String title;
        String content;
        String time;
    }

    static class Order {
        String order_sn;
        String uid;
        String money;
        String type;
        int status;
        String time;
    }

    static class Sms {
        final String phone;
        final String code;

        Sms(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public PlatformServer(int port) throws IOException {
        seed = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"), Seed.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PlatformServer platform = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("platform stand-in listening on http://127.0.0.1:" + platform.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The code that the SMS of this session id carried
     */
    public synchronized String smsCode(String sessionid) {
        return sms.get(sessionid).code;
    }

    /**
     * The roles reported so far, each with the small account's uid
     */
    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    /**
     * Marks an order paid: the stand-in's billing never does, only a test's call
     */
    public synchronized void markPaid(String orderSn) {
        for (Account account : seed.accounts) {
            for (Order order : account.orders) {
                if (order.order_sn.equals(orderSn)) {
                    order.status = 1;
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no order " + orderSn);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Object data = answer(exchange.getRequestURI().getPath().substring(1), form(exchange));
            reply.put("code", 1);
            reply.put("message", "ok");
            reply.put("data", data);
        } catch (Refused e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
        } catch (Exception e) {
            reply.put("code", 0);
            reply.put("message", "bad request: " + e);
        }
        byte[] body = gson.toJson(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> form) throws Exception {
        String token = form.get("token");
        switch (path) {
            case HttpUrl.idcard: {
                Account account = account(token);
                check(account.name.isEmpty(), "already verified");
                return idCard(account, value(form));
            }
            case HttpUrl.idCardInfo: {
                Account account = account(token);
                check(!account.name.isEmpty(), "not verified");
                return map("name", account.name, "idcard", account.idcard);
            }
            case HttpUrl.editIdCard: {
                Account account = account(token);
                Map<String, String> value = value(form);
                check(account.password.equals(value.get("passwd")), "wrong password");
                return idCard(account, value);
            }
            case HttpUrl.editIdCard2: {
                Account account = account(token);
                Map<String, String> value = value(form);
                useSms(account.phone, value);
                return idCard(account, value);
            }
            case HttpUrl.sendMsg: {
                String phone = form.get("phone");
                check(RequestUtils.md5(phone + form.get("type") + form.get("time") + SIGN_KEY).equals(form.get("sign")), "bad sign");
                check(filled(phone), "phone is required");
                String code = String.format("%06d", random.nextInt(1000000));
                String sessionid = UUID.randomUUID().toString();
                sms.put(sessionid, new Sms(phone, code));
                System.out.println("SMS to " + phone + ": " + code);
                return sessionid;
            }
            case HttpUrl.bindPhone: {
                Account account = account(token);
                Map<String, String> value = value(form);
                check(account.phone.equals(value.get("old_phone")), "old phone does not match");
                useSms(value.get("phone"), value);
                account.phone = value.get("phone");
                return null;
            }
            case HttpUrl.removePhone: {
                Account account = account(token);
                Map<String, String> value = value(form);
                check(!account.phone.isEmpty() && account.phone.equals(value.get("phone")), "phone is not bound");
                useSms(account.phone, value);
                account.phone = "";
                return null;
            }
            case HttpUrl.Retrieve: {
                Map<String, String> value = value(form);
                String phone = value.get("phone");
                String passwd = value.get("passwd");
                check(RequestUtils.md5(phone + passwd + value.get("sessionid") + value.get("code") + value.get("time") + SIGN_KEY)
                        .equals(value.get("sign")), "bad sign");
                check(filled(phone, passwd), "phone and passwd are required");
                for (Account account : seed.accounts) {
                    if (account.phone.equals(phone)) {
                        useSms(phone, value);
                        account.password = passwd;
                        return null;
                    }
                }
                throw new Refused(0, "no account has this phone");
            }
            case HttpUrl.smallList:
                return map("list", account(token).smalls);
            case HttpUrl.addNum: {
                Account account = account(token);
                String name = value(form).get("user_name");
                check(filled(name), "user_name is required");
                for (Small small : account.smalls) {
                    check(!small.user_name.equals(name), "user_name is taken");
                }
                Small small = new Small();
                small.uid = String.valueOf(100000 + ++serial);
                small.user_name = name;
                small.token = UUID.randomUUID().toString();
                small.owner = account;
                account.smalls.add(small);
                return null;
            }
            case HttpUrl.refresh: {
                Account account = account(token);
                account.token = UUID.randomUUID().toString();
                return map("user_name", account.user_name, "token", account.token);
            }
            case HttpUrl.userBall: {
                Account account = account(token);
                return RequestUtils.aesEcb(gson.toJson(map("user_name", account.user_name, "phone", account.phone,
                        "verified", !account.name.isEmpty())));
            }
            case HttpUrl.role: {
                Small small = small(token);
                Map<String, String> value = value(form);
                check(RequestUtils.md5(small.uid + value.get("charid") + value.get("level") + value.get("power")
                        + app(value.get("appid")).loginkey).equals(value.get("sign")), "bad sign");
                value.put("uid", small.uid);
                roles.add(value);
                return null;
            }
            case HttpUrl.notice: {
                Small small = small(token);
                for (Notice notice : seed.notices) {
                    if (!small.owner.opened.contains(notice.id)) {
                        return null;
                    }
                }
                throw new Refused(0, "no unread notice");
            }
            case HttpUrl.news:
                account(token);
                app(form.get("appid"));
                return page(seed.notices, form.get("p"));
            case HttpUrl.newsInfo: {
                Account account = account(token);
                app(form.get("appid"));
                for (Notice notice : seed.notices) {
                    if (notice.id.equals(form.get("id"))) {
                        account.opened.add(notice.id);
                        return notice;
                    }
                }
                throw new Refused(0, "unknown notice");
            }
            case HttpUrl.payConfig: {
                small(token);
                App app = app(form.get("appid"));
                return map("pay_type", app.pay_type, "rate", app.rate);
            }
            case HttpUrl.payCoin: {
                Small small = small(token);
                App app = app(form.get("appid"));
                Map<String, String> value = value(form);
                String money = value.get("money");
                check(money != null && money.matches("\\d+(\\.\\d{1,2})?") && new BigDecimal(money).signum() > 0, "bad money");
                check(app.pay_type.contains(value.get("type")), "unknown pay type");
                Order order = new Order();
                order.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + ++serial);
                order.uid = small.uid;
                order.money = money;
                order.type = value.get("type");
                order.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                small.owner.orders.add(order);
                return order.order_sn;
            }
            case HttpUrl.payUserInfo: {
                Small small = small(token);
                App app = app(form.get("appid"));
                BigDecimal paid = BigDecimal.ZERO;
                for (Order order : small.owner.orders) {
                    if (order.uid.equals(small.uid) && order.status == 1) {
                        paid = paid.add(new BigDecimal(order.money));
                    }
                }
                return map("user_name", small.user_name, "coin", paid.multiply(BigDecimal.valueOf(app.rate)).intValue());
            }
            case HttpUrl.payRecord: {
                Account account = account(token);
                app(form.get("appid"));
                return page(account.orders, form.get("p"));
            }
            default:
                throw new Refused(0, "unknown path " + path);
        }
    }

    private Account account(String token) {
        for (Account account : seed.accounts) {
            if (account.token.equals(token)) {
                return account;
            }
        }
        throw new Refused(100, "login expired");
    }

    private Small small(String token) {
        for (Account account : seed.accounts) {
            for (Small small : account.smalls) {
                if (small.token.equals(token)) {
                    return small;
                }
            }
        }
        throw new Refused(100, "login expired");
    }

    private App app(String appid) {
        for (App app : seed.apps) {
            if (app.appid.equals(appid)) {
                return app;
            }
        }
        throw new Refused(0, "unknown appid");
    }

    private Object idCard(Account account, Map<String, String> value) {
        check(filled(value.get("name"), value.get("idcard")), "name and idcard are required");
        account.name = value.get("name");
        account.idcard = value.get("idcard");
        return null;
    }

    /**
     * Checks code and sessionid against an SMS sent to phone, which can then not be used again
     */
    private void useSms(String phone, Map<String, String> value) {
        Sms sent = sms.get(value.get("sessionid"));
        check(sent != null && sent.phone.equals(phone) && sent.code.equals(value.get("code")), "wrong code");
        sms.remove(value.get("sessionid"));
    }

    private Map<String, String> value(Map<String, String> form) throws Exception {
        return gson.fromJson(RequestUtils.aesEcbDecode(form.get("value")), STRING_MAP);
    }

    private static <T> List<T> page(List<T> list, String p) {
        int page = Integer.parseInt(p);
        check(page > 0, "bad page");
        int from = Math.min((page - 1) * PAGE_SIZE, list.size());
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static boolean filled(String... values) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new Refused(0, message);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String pair : line.split("&")) {
                    String[] keyAndValue = pair.split("=", 2);
                    if (keyAndValue.length == 2) {
                        form.put(URLDecoder.decode(keyAndValue[0], "UTF-8"), URLDecoder.decode(keyAndValue[1], "UTF-8"));
                    }
                }
            }
        }
        return form;
    }
}
