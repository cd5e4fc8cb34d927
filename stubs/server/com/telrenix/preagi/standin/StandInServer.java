/*
 * Sends every HTTP request on the loopback address to a handler chosen by path prefix. /api-app/
 * requests go to Backend.handle, with the query string and any JSON body merged into one parameter
 * map. /cos/ requests go to Backend's object store, and /download/ and /img/ serve files and
 * generated pictures. The MQTT VoicePeer is started with the server and stopped with it.
 */
package com.telrenix.preagi.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server, which cannot be had. One program on 127.0.0.1:
 * <ul>
 * <li>/api-app/... : every endpoint the app calls (Backend), POST with a JSON body or GET with a
 * query string, headers "token" and "language", replies {"code","message","data"};</li>
 * <li>PUT/GET /cos/{bucket}/{region}/{key}: the storage the COS stand-in uploads to
 * (Authorization = a sessionToken that securityToken gave) and that serves the files back;</li>
 * <li>GET /download/{name}: files from data/download (the app package, a news video, a page);</li>
 * <li>GET /img/{name}.png: a placeholder picture, its colour taken from the name;</li>
 * <li>an MQTT broker with the AI voice peer (VoicePeer).</li>
 * </ul>
 * Verification codes are printed to the console in place of an SMS/e-mail gateway. Tests start
 * it in-process with start(0); main starts it alone and prints the addresses for preagi.url and
 * preagi.mqtt.
 */
public class StandInServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final String url;
    // The MQTT broker (Moquette) with the AI voice peer, started and stopped with the HTTP side
    private final VoicePeer voice;

    private StandInServer(HttpServer http, ExecutorService pool, int mqttPort) {
        this.http = http;
        this.pool = pool;
        this.url = "http://127.0.0.1:" + http.getAddress().getPort();
        this.backend = new Backend(url);
        this.voice = new VoicePeer(backend, mqttPort);
    }

    /** Starts on 127.0.0.1:port (0 = a free port), the MQTT broker on a free port. */
    public static StandInServer start(int port) {
        return start(port, 0);
    }

    /** Starts on 127.0.0.1:port and the MQTT broker on 127.0.0.1:mqttPort (0 = a free port). */
    public static StandInServer start(int port, int mqttPort) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-http");
                t.setDaemon(true);
                return t;
            });
            StandInServer server = new StandInServer(http, pool, mqttPort);
            http.createContext("/", server::serve);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for preagi.url. */
    public String url() {
        return url;
    }

    /** "tcp://127.0.0.1:PORT", the value for preagi.mqtt. */
    public String mqttUrl() {
        return voice.url();
    }

    /** Whether an MQTT client with this id is connected to the broker. */
    public boolean mqttConnected(String clientId) {
        return voice.isConnected(clientId);
    }

    public void stop() {
        voice.stop();
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to a mobile or e-mail for a purpose ("100".."600"), or null. */
    public String lastCode(String target, String purpose) {
        return backend.lastCode(target, purpose);
    }

    /** How many crash logs the app has sent. */
    public int crashLogCount() {
        return backend.crashLogCount();
    }

    /** Offers the app (getNewVersion, platformType 1) this version from now on. */
    public void setAppVersion(String version, boolean mandatory) {
        backend.setVersion("1", version, mandatory);
    }

    /** The account id of a live token, or null. */
    public String accountIdOf(String token) {
        return backend.accountIdOf(token);
    }

    /**
     * Records one chat message of the token's account with a character (skillId): senderType
     * "1" user (the app's side) or "2" bot; type "1" text, "2".."4" audio as ChatRecordBean tells.
     * Returns the record id, or null when the token is unknown.
     */
    public String addChatRecord(String token, String skillId, String senderType, String type,
                                String message, String requestID) {
        return backend.addChatRecord(token, skillId, senderType, type, message, requestID);
    }

    /** Replaces the message of a record (e.g. appends "[interrupted]"); false when there is no such record. */
    public boolean setChatRecordMessage(String recordId, String message) {
        return backend.setChatRecordMessage(recordId, message);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api-app/")) {
                api(ex, path);
            } else if (path.startsWith("/cos/")) {
                cos(ex, path.substring("/cos/".length()));
            } else if (path.startsWith("/download/") && "GET".equals(ex.getRequestMethod())) {
                download(ex, path.substring("/download/".length()));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", picture(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Backend.Req r = new Backend.Req();
        r.path = path;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                r.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            r.params.putAll(JSON.parseObject(body));
        }
        r.token = header(ex, "token");
        r.language = header(ex, "language");
        JSONObject reply = backend.handle(r);
        int code = reply.getIntValue("code");
        System.out.println("[stand-in] " + ex.getRequestMethod() + " " + path + " -> " + code
                + (code == Backend.OK ? "" : " " + reply.getString("message")));
        byte[] json = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, code == Backend.NO_SUCH_PATH ? 404 : 200, "application/json; charset=utf-8", json);
    }

    /** PUT stores bucket/region/key when Authorization is a live upload session token; GET serves it. */
    private void cos(HttpExchange ex, String path) throws IOException {
        if ("PUT".equals(ex.getRequestMethod())) {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String type = header(ex, "Content-Type");
            // Real COS takes a signed Authorization header and carries the temporary session token
            // in x-cos-security-token. This stub instead treats the Authorization value itself as
            // the session token.
            if (backend.putObject(header(ex, "Authorization"), path, bytes, type.isEmpty() ? contentType(path) : type)) {
                System.out.println("[stand-in] PUT /cos/" + path + " (" + bytes.length + " bytes)");
                ex.getResponseHeaders().set("ETag", "\"" + Backend.md5(bytes) + "\"");
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                // Real COS answers a refused request with an XML error document whose Code is
                // AccessDenied. This stub sends only that bare word as plain text.
                send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            Backend.Upload u = backend.getObject(path);
            if (u == null) {
                // Real COS reports a missing object with an XML error document whose Code is
                // NoSuchKey. This stub sends only the bare word as plain text.
                send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, u.contentType, u.bytes);
            }
        }
    }

    private void download(HttpExchange ex, String name) throws IOException {
        byte[] bytes = name.contains("..") ? null : Backend.resource("data/download/" + name);
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(name), bytes);
        }
    }

    /** A 120x120 PNG in a colour taken from the path, with a lighter band so pictures tell apart. */
    private static byte[] picture(String path) throws IOException {
        int h = path.hashCode();
        Color colour = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f, 0.80f);
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 120, 120);
        g.setColor(colour.brighter());
        g.fillRect(0, 40 + ((h >>> 16) & 31), 120, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** A key as it goes into a URL: each segment percent-encoded, the slashes kept. */
    static String encodePath(String key) {
        StringBuilder sb = new StringBuilder();
        for (String segment : key.split("/", -1)) {
            if (sb.length() > 0) sb.append('/');
            sb.append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return sb.toString();
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    /** Starts on the ports given (default 8080, MQTT 1883), prints preagi.url and preagi.mqtt and keeps running. */
    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 1883);
        System.out.println("preagi.url=" + server.url());
        System.out.println("preagi.mqtt=" + server.mqttUrl());
    }
}
