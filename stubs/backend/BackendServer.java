// Stand-in for the app's PHP backend, which can't be had: a small in-memory HTTP server on
// 127.0.0.1 answering the app's POST /<name>.php form requests with JSON, seeded from a JSON
// data file (see seed.json), and GETs of the logo files that the data file names. Extra headers
// and the encoded key parameters are ignored.
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {
    private static final String[] KINDS = {"view", "install", "click"};
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    /** One user's state. Recharge requests are kept oldest first; payment_history lists them newest first. */
    private static final class User {
        String id, name, mobile, password, refFrom;
        double balance;
        final Map<String, Integer> done = new HashMap<>();
        final List<Map<String, Object>> requests = new ArrayList<>();
    }

    private final Object lock = new Object();
    private final Map<String, Map<String, Object>> settings = new LinkedHashMap<>();
    private final Map<String, Object> appSettings = new LinkedHashMap<>();
    private final List<Map<String, Object>> apps = new ArrayList<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final Path dataDir;
    private HttpServer server;

    @SuppressWarnings("unchecked")
    private BackendServer(String dataFile) throws IOException {
        Map<String, Object> data = (Map<String, Object>) JSON.fromJson(Files.readString(Path.of(dataFile)));
        if (data == null) throw new IOException("empty data file " + dataFile);
        dataDir = Path.of(dataFile).toAbsolutePath().getParent();
        appSettings.putAll((Map<String, Object>) data.getOrDefault("app", Map.of()));
        ((Map<String, Object>) data.getOrDefault("settings", Map.of()))
                .forEach((k, v) -> settings.put(k, (Map<String, Object>) v));
        apps.addAll((List<Map<String, Object>>) data.getOrDefault("apps", List.of()));
        notifications.addAll((List<Map<String, Object>>) data.getOrDefault("notifications", List.of()));
        for (Map<String, Object> m : (List<Map<String, Object>>) data.getOrDefault("users", List.of())) {
            User u = new User();
            u.id = str(m.get("id"));
            u.name = str(m.get("name"));
            u.mobile = str(m.get("mobile"));
            u.password = str(m.get("password"));
            u.refFrom = str(m.get("ref_number_from"));
            u.balance = m.get("balance") == null ? 0 : Double.parseDouble(str(m.get("balance")));
            Map<String, Object> done = (Map<String, Object>) m.getOrDefault("done", Map.of());
            for (String kind : KINDS) u.done.put(kind, done.get(kind) == null ? 0 : (int) Double.parseDouble(str(done.get(kind))));
            users.add(u);
        }
    }

    public static BackendServer start(int port, String dataFile) throws IOException {
        BackendServer b = new BackendServer(dataFile);
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: BackendServer <data.json> [port]");
            System.exit(2);
        }
        BackendServer b = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, args[0]);
        System.out.println(b.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && isLogo(path.substring(1))) {
                byte[] file = Files.readAllBytes(dataDir.resolve(path.substring(1)));
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(file); }
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            Map<String, String> f = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, Object> reply;
            synchronized (lock) {
                reply = route(path, f, ex.getRequestHeaders().getFirst("Host"));
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = JSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }

    private Map<String, Object> route(String path, Map<String, String> f, String host) {
        switch (path) {
            case "/settings.php": return appSettings();
            case "/login.php": return login(f);
            case "/registration.php": return registration(f);
            case "/my_team.php": return myTeam(f.get("uid"));
            case "/earning_count.php": return earningCount(f.get("userid"));
            case "/recharge_request.php": return rechargeRequest(f);
            case "/payment_history.php": return paymentHistory(f.get("userid"));
            case "/notification.php": return notification();
            case "/ads_limit.php": return adsLimit(f.get("user_id"));
            case "/moredata.php": return moreData(f);
            case "/application_list.php": return applicationList(host);
            default: return null;
        }
    }

    /** The data file's "app" section, as settings.php sends it. */
    private Map<String, Object> appSettings() {
        Map<String, Object> r = obj("Success", "true");
        appSettings.forEach((k, v) -> r.put(k, v instanceof List ? v : str(v)));
        r.put("Message", "");
        return r;
    }

    private Map<String, Object> login(Map<String, String> f) {
        for (User u : users)
            if (u.mobile.equals(f.getOrDefault("mobile", "").trim()) && u.password.equals(f.getOrDefault("password", "")))
                return obj("Success", "true", "UserId", u.id, "Name", u.name, "Message", "Welcome " + u.name);
        return obj("Success", "false", "Message", "Wrong mobile number or password");
    }

    private Map<String, Object> registration(Map<String, String> f) {
        String name = f.getOrDefault("txtname", "").trim(), mobile = f.getOrDefault("txtnumber", "").trim();
        String pass = f.getOrDefault("txtpass", "");
        if (name.isEmpty() || mobile.isEmpty() || pass.isEmpty())
            return obj("Success", "false", "Message", "Name, mobile number and password are required");
        for (User u : users)
            if (u.mobile.equals(mobile)) return obj("Success", "false", "Message", "Mobile number already registered");
        long next = 1;
        for (User u : users) {
            try { next = Math.max(next, Long.parseLong(u.id) + 1); } catch (NumberFormatException ignored) { }
        }
        User u = new User();
        u.id = String.valueOf(next);
        u.name = name;
        u.mobile = mobile;
        u.password = pass;
        u.refFrom = f.getOrDefault("ref_number_from", "").trim();
        for (String kind : KINDS) u.done.put(kind, 0);
        users.add(u);
        return obj("Success", "true", "Message", "Registration successful (user id " + u.id + ")");
    }

    private Map<String, Object> myTeam(String uid) {
        User me = user(uid);
        if (me == null) return obj("Success", "false", "Message", "User not found");
        List<Map<String, Object>> team = new ArrayList<>();
        for (User u : users)
            if (!me.mobile.isEmpty() && me.mobile.equals(u.refFrom)) team.add(obj("name", u.name, "contact", u.mobile));
        if (team.isEmpty()) return obj("Success", "false", "Message", "No team members yet");
        return obj("Success", "true", "Data", team);
    }

    private Map<String, Object> earningCount(String uid) {
        User u = user(uid);
        if (u == null) return obj("Success", "false", "current_balance", "", "Message", "User not found");
        return obj("Success", "true", "current_balance", num(u.balance), "Message", "");
    }

    private Map<String, Object> rechargeRequest(Map<String, String> f) {
        User u = user(f.get("userid"));
        if (u == null) return obj("Success", "false", "Msg", "User not found");
        double amount;
        try {
            amount = Double.parseDouble(f.getOrDefault("amount", "").trim());
        } catch (NumberFormatException e) {
            amount = Double.NaN;
        }
        if (!(amount > 0) || Double.isInfinite(amount)) return obj("Success", "false", "Msg", "Enter a valid amount");
        if (amount > u.balance) return obj("Success", "false", "Msg", "Insufficient balance");
        u.balance -= amount;
        u.requests.add(obj("method", f.getOrDefault("method", ""), "contact", f.getOrDefault("contact", ""),
                "amount", num(amount), "date", LocalDate.now().toString(), "status", "Pending"));
        return obj("Success", "true", "Msg", "Recharge request received");
    }

    private Map<String, Object> paymentHistory(String uid) {
        User u = user(uid);
        if (u == null) return obj("Success", "false", "Data", List.of(), "Msg", "User not found");
        if (u.requests.isEmpty()) return obj("Success", "false", "Data", List.of(), "Msg", "No payment history");
        List<Map<String, Object>> newestFirst = new ArrayList<>(u.requests);
        java.util.Collections.reverse(newestFirst);
        return obj("Success", "true", "Data", newestFirst, "Msg", "");
    }

    private Map<String, Object> notification() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : notifications)
            list.add(obj("datetime", str(n.get("datetime")), "notification", str(n.get("notification"))));
        return obj("Success", "true", "msg", "", "notification", list);
    }

    private Map<String, Object> adsLimit(String uid) {
        User u = user(uid);
        if (u == null) return obj("Success", "false", "Message", "User not found");
        Map<String, Object> r = obj("Success", "true");
        for (String kind : KINDS) {
            String p = "god__" + kind.charAt(0) + "_";
            r.put(p + "success", String.valueOf(u.done.get(kind)));
            r.put(p + "limit", String.valueOf(setting(kind, "limit")));
            r.put(p + "second", String.valueOf(setting(kind, "second")));
        }
        r.put("god__i_fail", "0");
        r.put("Message", "");
        return r;
    }

    private Map<String, Object> moreData(Map<String, String> f) {
        User u = user(f.get("userid"));
        if (u == null) return obj("Success", "false", "Msg", "User not found", "total_cnt", "0", "dialog_msg", "User not found");
        String sid = f.getOrDefault("setting_id", "").trim();
        int idx = sid.equals("0") ? 0 : sid.equals("1") ? 1 : sid.equals("2") ? 2 : -1;
        if (idx < 0) return obj("Success", "false", "Msg", "Unknown setting_id", "total_cnt", "0", "dialog_msg", "Unknown setting_id");
        String kind = KINDS[idx];
        int done = u.done.get(kind);
        if (done >= setting(kind, "limit")) {
            String msg = "Today's " + kind + " limit is reached";
            return obj("Success", "false", "Msg", msg, "total_cnt", String.valueOf(done), "dialog_msg", msg);
        }
        if (kind.equals("install") && f.getOrDefault("name", "").trim().isEmpty())
            return obj("Success", "false", "Msg", "No package installed", "total_cnt", String.valueOf(done),
                    "dialog_msg", "No package installed");
        long pay = setting(kind, "pay");
        u.done.put(kind, done + 1);
        u.balance += pay;
        return obj("Success", "true", "Msg", kind + " task done", "total_cnt", String.valueOf(done + 1),
                "dialog_msg", "You earned " + pay + " for this " + kind + " task");
    }

    /** A logo given as a path relative to the data file is sent as a URL on this server. */
    private Map<String, Object> applicationList(String host) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> a : apps) {
            String logo = str(a.get("logo"));
            data.add(obj("logo", logo.isEmpty() || logo.contains("://") ? logo : "http://" + host + "/" + logo, "link", str(a.get("link")),
                    "package_name", str(a.get("package_name")), "name", str(a.get("name"))));
        }
        return obj("Success", "True", "Data", data);
    }

    // ---- helpers ----

    /** Whether a path names a seed app's logo that the data file holds (not a URL). */
    private boolean isLogo(String path) {
        for (Map<String, Object> a : apps)
            if (path.equals(str(a.get("logo"))) && !path.contains("://")) return true;
        return false;
    }

    private User user(String id) {
        if (id == null) return null;
        for (User u : users) if (u.id.equals(id.trim())) return u;
        return null;
    }

    private long setting(String kind, String key) {
        Object v = settings.getOrDefault(kind, Map.of()).get(key);
        return v == null ? 0 : (long) Double.parseDouble(str(v));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Values as text; whole numbers without a trailing ".0". */
    private static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Number) return num(((Number) v).doubleValue());
        return v.toString();
    }

    private static String num(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) { /* malformed escape: skip the pair */ }
        }
        return m;
    }
}
