/* The backend stand-in (test only): the in-memory store seeded from data.json, the request and view helpers the
 * endpoints (Api) share, and the plain Java hooks for tests (credit, lastCode, login, table). Not reachable over HTTP. */
package com.prileto.lifetaste.standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Seeds tables from data.json on the classpath, copying each row map so that changes to a row's
 * fields leave seed untouched, then fills member and advert defaults. Endpoints register with
 * on(). call() looks the route up ignoring case, parses the body (for Unit/UploadFile it keeps
 * only the byte count), runs the handler, and wraps the result or a Fail in an
 * ErrorCode/ErrorMessage/Data envelope, adding Req.top keys. Values are read leniently through
 * str() and num(), so 5, 5.0 and "5" match alike in find() and eq(). The public hooks and call()
 * share one lock on the store.
 */
@SuppressWarnings("unchecked")
public class Store {
    public static final String FILES = "http://files.example";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final Map<String, Object> seed;
    final Map<String, List<Map<String, Object>>> tables = new java.util.concurrent.ConcurrentHashMap<>(); // tests read them beside the server's threads
    final Map<String, Map<String, Object>> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, Function<Req, Object>> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Random rnd = new SecureRandom();
    private volatile String lastCode = "", lastPhone = "";
    private int nextId = 9000;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            seed = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: cannot read data.json", e);
        }
        for (Map.Entry<String, Object> e : seed.entrySet())
            if (e.getValue() instanceof List && !((List<?>) e.getValue()).isEmpty() && ((List<?>) e.getValue()).get(0) instanceof Map)
                for (Object row : (List<Object>) e.getValue()) t(e.getKey()).add(new LinkedHashMap<>((Map<String, Object>) row));
        for (String k : new String[]{"adverts", "notifies", "pushes"})
            for (Map<String, Object> r : t(k)) r.putIfAbsent("NativeClassName", m("AndroidNativeClassName", ""));
        for (Map<String, Object> r : t("members")) { r.putIfAbsent("Wallet", 0.0); r.putIfAbsent("Score", 0L); r.putIfAbsent("Tags", new ArrayList<>()); }
    }

    // ---------------------------------------------------------------- hooks for tests (plain Java, not over HTTP)

    /** The last check code the SMS stand-in "sent" (any phone). */
    public synchronized String lastCode() { return lastCode; }

    /** The last check code sent to this phone, or null. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    /** The phone the last check code went to. */
    public synchronized String lastPhone() { return lastPhone; }

    /** Credits a member's wallet (member = Account such as "M1001", phone, AccountId or token). */
    public synchronized void credit(String member, double amount) {
        Map<String, Object> m = anyMember(member);
        m.put("Wallet", dbl(m.get("Wallet")) + amount);
    }

    public synchronized double wallet(String member) { return dbl(anyMember(member).get("Wallet")); }

    /** Logs a member in without a check code and returns a fresh token, as Member/LoginCodeOrPwd would. */
    public synchronized String login(String member) { return token(anyMember(member)); }

    /** A member row by Account, phone, AccountId or token (live, not a copy). */
    public synchronized Map<String, Object> member(String member) { return anyMember(member); }

    /** The live rows of a table: seeded ones (docs, classes, comments, notes ...) and posted ones
     * (feedback, errors, shares, reads, owned, orders, myCoupons, likes, reminds, follows, enrolments, uploads, invites, bonus, scoreLog). */
    public synchronized List<Map<String, Object>> table(String name) { return t(name); }

    private Map<String, Object> anyMember(String key) {
        Map<String, Object> m = tokens.get(key);
        if (m == null) for (Map<String, Object> r : t("members"))
            if (key.equals(r.get("Account")) || key.equals(r.get("Phone")) || key.equals(r.get("AccountId"))) m = r;
        if (m == null) throw new IllegalArgumentException("no such member: " + key);
        return m;
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one API call: the envelope as JSON text, or null when no endpoint has this path. */
    synchronized String call(String route, byte[] body) {
        Function<Req, Object> h = routes.get(route);
        if (h == null) return null;
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Object b = route.equals("Unit/UploadFile") ? m("Bytes", (long) body.length)
                    : body.length == 0 ? new LinkedHashMap<>() : Json.parse(new String(body, StandardCharsets.UTF_8));
            if (!(b instanceof Map)) throw new Fail(1, "请求格式错误");
            Req r = new Req((Map<String, Object>) b);
            Object data = h.apply(r);
            env.put("ErrorCode", 0);
            env.put("ErrorMessage", r.msg);
            env.put("Data", data == null ? new LinkedHashMap<>() : data);
            env.putAll(r.top);
        } catch (Fail f) {
            env.put("ErrorCode", f.code);
            env.put("ErrorMessage", f.getMessage());
            env.put("Data", f.data == null ? new LinkedHashMap<>() : f.data);
        } catch (IllegalArgumentException e) {
            env.put("ErrorCode", 1);
            env.put("ErrorMessage", "请求格式错误");
            env.put("Data", new LinkedHashMap<>());
        }
        return Json.write(env);
    }

    void on(String route, Function<Req, Object> h) { routes.put(route, h); }

    static final class Fail extends RuntimeException {
        final int code;
        final Object data;
        Fail(int code, String msg) { this(code, msg, null); }
        Fail(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    /** One request: its JSON body, read leniently (numbers may come as strings); every key optional. */
    final class Req {
        final Map<String, Object> b;
        final Map<String, Object> top = new LinkedHashMap<>();
        String msg = "成功";
        Req(Map<String, Object> b) { this.b = b; }
        String s(String k) { return str(b.get(k)).trim(); }
        boolean has(String k) { return !s(k).isEmpty(); }
        String need(String k) { String v = s(k); if (v.isEmpty()) throw new Fail(1, "缺少参数 " + k); return v; }
        long n(String k, long def) {
            String v = s(k);
            if (v.isEmpty()) return def;
            try { return (long) Double.parseDouble(v); } catch (NumberFormatException e) { throw new Fail(1, "参数错误 " + k); }
        }
        long n(String k) { need(k); return n(k, 0); }
        int i(String k, int def) { return (int) n(k, def); }
        List<Object> list(String k) {
            Object v = b.get(k);
            if (v instanceof List) return (List<Object>) v;
            if (v == null || str(v).isEmpty()) return new ArrayList<>();
            throw new Fail(1, "参数错误 " + k);
        }
        /** The member the token names, null for guests; an unknown token fails. */
        Map<String, Object> who() {
            for (String k : new String[]{"MemberToken", "MemberAccount", "MmemberAccount"}) {
                String t = s(k);
                if (t.isEmpty()) continue;
                Map<String, Object> m = tokens.get(t);
                if (m == null) throw new Fail(401, "登录已失效，请重新登录");
                return m;
            }
            return null;
        }
        Map<String, Object> me() { Map<String, Object> m = who(); if (m == null) throw new Fail(401, "请先登录"); return m; }
        <T> List<T> page(List<T> l) {
            int size = i("PageSize", 10), idx = Math.max(1, i("PageIndex", 1));
            if (size <= 0) size = 10;
            int from = (idx - 1) * size;
            return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
        }
    }

    // ---------------------------------------------------------------- small helpers

    List<Map<String, Object>> t(String name) { return tables.computeIfAbsent(name, k -> new java.util.concurrent.CopyOnWriteArrayList<>()); }

    Map<String, Object> find(String table, String key, Object val) {
        for (Map<String, Object> r : t(table)) if (eq(r.get(key), val)) return r;
        return null;
    }

    Map<String, Object> need(String table, String key, Object val) {
        Map<String, Object> r = find(table, key, val);
        if (r == null) throw new Fail(1, "内容不存在");
        return r;
    }

    List<Map<String, Object>> where(String table, java.util.function.Predicate<Map<String, Object>> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    Map<String, Object> add(String table, Map<String, Object> row) {
        row.putIfAbsent("Id", (long) ++nextId);
        row.putIfAbsent("Time", now());
        t(table).add(row);
        return row;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return Long.toString(((Double) o).longValue());
        if (o instanceof List) return ((List<?>) o).isEmpty() ? "" : str(((List<?>) o).get(0));
        return o.toString();
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
        try { return (long) Double.parseDouble(str(o)); } catch (NumberFormatException e) { return 0; }
    }

    static double dbl(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try { return Double.parseDouble(str(o)); } catch (NumberFormatException e) { return 0; }
    }

    static boolean bool(Object o) { return o instanceof Boolean ? (Boolean) o : num(o) != 0 || "true".equalsIgnoreCase(str(o)); }

    static boolean eq(Object a, Object b) { return str(a).equals(str(b)); }

    static boolean match(Map<String, Object> r, String kw, String... keys) {
        if (kw.isEmpty()) return true;
        for (String k : keys) if (str(r.get(k)).toLowerCase().contains(kw.toLowerCase())) return true;
        return false;
    }

    static List<Map<String, Object>> sortDesc(List<Map<String, Object>> l, String key) {
        l.sort((a, b) -> a.get(key) instanceof Number ? Long.compare(num(b.get(key)), num(a.get(key))) : str(b.get(key)).compareTo(str(a.get(key))));
        return l;
    }

    static <T> List<T> rotate(List<T> l, int turn, int n) {
        List<T> out = new ArrayList<>();
        for (int k = 0; k < Math.min(n, l.size()); k++) out.add(l.get((turn * n + k) % l.size()));
        return out;
    }

    /** Shapes a row for the app: spec is "Key[:type][=Source] ...", type s (default) i l d b a (array) o (object).
     * Every key is present with its type: "" not null, [] not null. */
    static Map<String, Object> view(Map<String, Object> src, String spec) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : spec.trim().split("\\s+")) {
            String key = f, type = "s", from;
            int eqi = f.indexOf('=');
            from = eqi >= 0 ? f.substring(eqi + 1) : null;
            if (eqi >= 0) key = f.substring(0, eqi);
            int c = key.indexOf(':');
            if (c >= 0) { type = key.substring(c + 1); key = key.substring(0, c); }
            Object v = src.get(from != null ? from : key);
            switch (type) {
                case "i": case "l": out.put(key, num(v)); break;
                case "d": out.put(key, dbl(v)); break;
                case "b": out.put(key, v != null && bool(v)); break;
                case "a": out.put(key, v instanceof List ? v : v == null || str(v).isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(v))); break;
                case "o": out.put(key, v instanceof Map ? v : new LinkedHashMap<>()); break;
                default: out.put(key, str(v));
            }
        }
        return out;
    }

    static List<Map<String, Object>> views(Collection<Map<String, Object>> l, String spec) {
        return l.stream().map(r -> view(r, spec)).collect(Collectors.toList());
    }

    String newCode(String phone) {
        // Six digits, zero-padded. The code is only stored per phone and printed to standard
        // output, and tests read it back through lastCode().
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(phone, code);
        lastCode = code;
        lastPhone = phone;
        System.out.println("[backend stand-in SMS] to " + phone + ": your check code is " + code);
        return code;
    }

    boolean codeOk(String phone, String code) { return !code.isEmpty() && code.equals(codes.get(phone)); }

    String token(Map<String, Object> m) {
        // Tokens stay in memory and are never removed here. A member may hold several tokens, each
        // mapping to the same live row.
        String t = "T" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime() & 0xffffff);
        tokens.put(t, m);
        return t;
    }

    Map<String, Object> newMember(String phone) {
        long id = t("members").size() + 1;
        String acct = "M" + (3000 + id);
        Map<String, Object> m = m("Id", id, "Account", acct, "AccountId", "A" + (3000 + id), "Phone", phone, "Password", "",
                "NickName", phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "新用户", "MemberName", "",
                "PhotoUrl", FILES + "/img/avatar.png", "Sex", "0", "Introduction", "", "Remarks", "", "IsExpert", false,
                "Wallet", 0.0, "Score", 0L, "Tags", new ArrayList<>());
        t("members").add(m);
        return m;
    }

    String acct(Map<String, Object> m) { return m == null ? "guest" : str(m.get("Account")); }
}
