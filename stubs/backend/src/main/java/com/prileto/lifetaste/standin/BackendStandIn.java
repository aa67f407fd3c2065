/* The backend stand-in (test only): one small server for every placeholder host of the app (stubs/hosts maps them to
 * 127.0.0.1), on ports 80 (http) and 443 (https, key from the build's target/stub.p12), routing by path only.
 * /api/... and the two non-/api endpoints answer the envelope {ErrorCode, ErrorMessage, Data} from the Store;
 * every other GET gets a small placeholder file by its extension (PNG, MP3, MP4, APK, or an HTML page).
 * Start and stop it in the test JVM: BackendStandIn.start() / stop(); BackendStandIn.store() gives the test hooks. */
package com.prileto.lifetaste.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start() opens the HTTP and, when a PKCS12 key store file exists, HTTPS servers on one shared
 * daemon thread pool, then parks them as a four-slot array in the system properties; a later
 * start() from another loaded copy of the class finds that array and rebinds context "/" on both
 * servers to its own handler. Each request goes through handle(): routed paths are passed with the
 * raw body to Store.call, where a null result becomes a 404 envelope, while other paths get
 * generated bytes from png(), mp3(), mp4() or page(). A RuntimeException anywhere in handling is
 * answered with a 500 JSON envelope, and HEAD requests receive headers only. stop() removes the
 * array, stops both servers and shuts the pool down, but leaves the store untouched.
 */
public final class BackendStandIn {
    /** The servers {HttpServer, HttpsServer or null, ExecutorService, HttpHandler serving now} sit in the system properties
     * (JDK types only), so that a second Robolectric sandbox, which loads its own copy of this class, takes them over. */
    private static final String KEY = "com.prileto.lifetaste.standin.servers";
    private static final HttpHandler HANDLER = BackendStandIn::handle;
    private static BackendStandIn running;
    private static Store store;

    private BackendStandIn() {}

    /** Starts the stand-in on 127.0.0.1:80 and :443 (ports can be moved with -Dstandin.http.port / -Dstandin.https.port),
     * or makes this copy's store the one served; idempotent. */
    public static synchronized BackendStandIn start() {
        store();
        synchronized (System.class) {
            Object[] s = (Object[]) System.getProperties().get(KEY);
            if (s == null) {
                try {
                    s = open(Integer.getInteger("standin.http.port", 80), Integer.getInteger("standin.https.port", 443));
                } catch (Exception e) {
                    throw new IllegalStateException("backend stand-in cannot start", e);
                }
                System.getProperties().put(KEY, s);
            }
            if (s[3] != HANDLER) {
                for (int i = 0; i < 2; i++) if (s[i] != null) {
                    HttpServer h = (HttpServer) s[i];
                    try { h.removeContext("/"); } catch (IllegalArgumentException none) { }
                    h.createContext("/", HANDLER);
                }
                s[3] = HANDLER;
            }
        }
        if (running == null) running = new BackendStandIn();
        return running;
    }

    /** Stops it (idempotent). The store is kept; reset() seeds it afresh. */
    public static synchronized void stop() {
        synchronized (System.class) {
            Object[] s = (Object[]) System.getProperties().remove(KEY);
            if (s != null) {
                for (int i = 0; i < 2; i++) if (s[i] != null) ((HttpServer) s[i]).stop(0);
                ((ExecutorService) s[2]).shutdownNow();
            }
        }
        running = null;
    }

    private static Object[] open(int httpPort, int httpsPort) throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        http.setExecutor(pool);
        HttpsServer https = null;
        try {
            SSLContext ssl = ssl();
            if (ssl != null) {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.setExecutor(pool);
            } else System.out.println("[backend stand-in] no key store (target/stub.p12): https is off");
        } catch (Exception e) {
            http.stop(0);
            pool.shutdownNow();
            throw e;
        }
        http.start();
        if (https != null) https.start();
        return new Object[]{http, https, pool, null};
    }

    /** The store: posted rows, the last SMS code, credit(member, amount), login(member) ... */
    public static synchronized Store store() {
        if (store == null) store = new Api();
        return store;
    }

    /** Throws away everything posted: the store is seeded again from data.json. */
    public static synchronized Store reset() { store = new Api(); return store; }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[backend stand-in] listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    private static SSLContext ssl() throws Exception {
        String path = System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore", "target/stub.p12"));
        if (!new File(path).isFile()) return null;
        char[] pass = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean post = ex.getRequestMethod().equals("POST");
            String route = path.startsWith("/api/") ? path.substring(5).replaceAll("/+$", "")
                    : path.endsWith("/AppPayInfo.aspx") ? "AppPayInfo" : post && path.equals("/") ? "" : null;
            if (route != null) {
                Store s = store();
                String json = s.call(route, body);
                int status = json == null ? 404 : 200;
                if (json == null) json = "{\"ErrorCode\":404,\"ErrorMessage\":\"接口不存在\",\"Data\":{}}";
                send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase() : "";
            switch (ext) {
                case "png": case "jpg": case "jpeg": case "gif": case "webp": send(ex, 200, "image/png", png(path.hashCode())); break;
                case "mp3": case "m4a": case "aac": send(ex, 200, "audio/mpeg", mp3()); break;
                case "mp4": case "flv": case "m3u8": case "mov": send(ex, 200, "video/mp4", mp4()); break;
                case "apk": send(ex, 200, "application/vnd.android.package-archive", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}); break;
                default: send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"ErrorCode\":500,\"ErrorMessage\":\"服务器错误\",\"Data\":{}}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) { ex.sendResponseHeaders(status, -1); return; }
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }

    /** A web page: a doc's HTML for /page/doc/{id}.html, otherwise a plain page named after its path. */
    private static String page(String path) {
        String body = "<h1>" + path + "</h1><p>LifeTaste</p>";
        if (path.matches("/page/doc/\\d+\\.html")) {
            Store s = store();
            synchronized (s) {
                Map<String, Object> d = s.find("docs", "Id", path.replaceAll("\\D", ""));
                if (d != null) body = "<h1>" + d.get("Title") + "</h1>" + d.get("Content");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>LifeTaste</title></head><body>" + body + "</body></html>";
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) { raw.write(rgb >> 16 | 0x40); raw.write(rgb >> 8 | 0x40); raw.write(rgb | 0x40); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono), about a quarter second. */
    static byte[] mp3() {
        byte[] out = new byte[417 * 10];
        for (int f = 0; f < 10; f++) { out[f * 417] = (byte) 0xFF; out[f * 417 + 1] = (byte) 0xFB; out[f * 417 + 2] = (byte) 0x90; out[f * 417 + 3] = (byte) 0xC4; }
        return out;
    }

    /** An MP4-ish file: an ftyp box and a free box. */
    static byte[] mp4() {
        return ByteBuffer.allocate(40).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isomiso2".getBytes(StandardCharsets.US_ASCII)).putInt(16).put("free".getBytes(StandardCharsets.US_ASCII)).putLong(0).array();
    }
}
