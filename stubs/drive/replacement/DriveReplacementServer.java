/*
 * Answers a few Google Drive v3 file calls through a loopback HTTP server, keeping the files in
 * maps in memory. Each request runs under the server's lock. A resumable upload session is kept by
 * its id until the PUT that carries the bytes. Nothing outlives the process.
 */
package drive.replacement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for Google Drive, which can't be had here: a small HTTP server on loopback that serves
 * the few Drive v3 calls DriveManager and DriveSyncManager make, and keeps the files it is given
 * (in memory, for as long as it runs). Point the Drive client at it by setting the system property
 * {@value #ROOT_URL_PROPERTY} to {@link #getRootUrl()}.
 * <ul>
 * <li>GET drive/v3/files?q=name = '...' ...&amp;spaces=appDataFolder: files with that name;</li>
 * <li>POST (or PATCH, or POST with X-HTTP-Method-Override: PATCH) upload/drive/v3/files[/id]
 * ?uploadType=resumable with the metadata: starts an upload session, answered with its Location;
 * PUT to that Location with the bytes: creates or updates the file;</li>
 * <li>GET drive/v3/files/id?alt=media: the file's bytes.</li>
 * </ul>
 */
public final class DriveReplacementServer {
    public static final String ROOT_URL_PROPERTY = "drive.rootUrl";

    static final class StoredFile {
        String id, name, modifiedTime;
        List<String> parents = new ArrayList<>();
        byte[] content = new byte[0];
    }

    static final class Session {
        String fileId;
        JsonObject metadata;
    }

    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The root URL to give the Drive client, ending with a slash. */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                route(exchange);
            }
        } catch (Exception e) {
            send(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) method = override;
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        byte[] body = readAll(in);

        if (path.startsWith("/upload/drive/v3/files")) {
            String id = path.length() > "/upload/drive/v3/files/".length() ? path.substring("/upload/drive/v3/files/".length()) : null;
            if (id != null && !files.containsKey(id)) {
                send(exchange, 404, error(404, "File not found: " + id));
            } else if (query.containsKey("upload_id") && method.equals("PUT")) {
                finishUpload(exchange, query.get("upload_id"), body);
            } else if ("resumable".equals(query.get("uploadType")) && (method.equals("POST") || method.equals("PATCH"))) {
                Session session = new Session();
                session.fileId = id;
                session.metadata = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String uploadId = "u" + ids.incrementAndGet();
                sessions.put(uploadId, session);
                exchange.getResponseHeaders().set("Location", getRootUrl() + path.substring(1) + "?uploadType=resumable&upload_id=" + uploadId);
                send(exchange, 200, "{}");
            } else {
                send(exchange, 400, error(400, "Unsupported upload: " + method + " " + exchange.getRequestURI()));
            }
        } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
            list(exchange, query);
        } else if (path.startsWith("/drive/v3/files/") && method.equals("GET") && "media".equals(query.get("alt"))) {
            StoredFile file = files.get(path.substring("/drive/v3/files/".length()));
            if (file == null) {
                send(exchange, 404, error(404, "File not found"));
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, file.content.length == 0 ? -1 : file.content.length);
                exchange.getResponseBody().write(file.content);
            }
        } else {
            send(exchange, 404, error(404, "Not served: " + method + " " + path));
        }
    }

    private void finishUpload(HttpExchange exchange, String uploadId, byte[] body) throws IOException {
        Session session = sessions.remove(uploadId);
        if (session == null) {
            send(exchange, 404, error(404, "No upload session " + uploadId));
            return;
        }
        StoredFile file;
        if (session.fileId != null) {
            file = files.get(session.fileId);
        } else {
            file = new StoredFile();
            file.id = "f" + ids.incrementAndGet();
            if (session.metadata.has("parents")) {
                session.metadata.getAsJsonArray("parents").forEach(p -> file.parents.add(p.getAsString()));
            }
            files.put(file.id, file);
        }
        if (session.metadata.has("name")) file.name = session.metadata.get("name").getAsString();
        file.content = body;
        file.modifiedTime = java.time.Instant.now().toString();
        send(exchange, 200, new Gson().toJson(describe(file)));
    }

    /** Answers a query of the form name = '...' (with \' and \\ escapes) in one space. */
    private void list(HttpExchange exchange, Map<String, String> query) throws IOException {
        // Only a name = '...' clause is read from q. Every other clause, such as trashed = false
        // or a parents test, is ignored, whereas Drive applies the full query.
        String q = query.get("q");
        String space = query.containsKey("spaces") ? query.get("spaces") : "drive";
        String name = null;
        if (q != null) {
            int start = q.indexOf("name = '");
            if (start >= 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = start + "name = '".length(); i < q.length() && q.charAt(i) != '\''; i++) {
                    char c = q.charAt(i);
                    if (c == '\\' && i + 1 < q.length()) c = q.charAt(++i);
                    sb.append(c);
                }
                name = sb.toString();
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (StoredFile file : files.values()) {
            boolean inSpace = space.equals("appDataFolder") == file.parents.contains("appDataFolder");
            if (inSpace && (name == null || name.equals(file.name))) found.add(describe(file));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("files", found);
        send(exchange, 200, new Gson().toJson(result));
    }

    /**
     * The same five fields are always returned, with trashed always false, whatever fields
     * parameter was asked for. Drive returns just the requested fields.
     */
    private static Map<String, Object> describe(StoredFile file) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", file.id);
        map.put("name", file.name);
        map.put("trashed", false);
        map.put("modifiedTime", file.modifiedTime);
        map.put("size", String.valueOf(file.content.length));
        return map;
    }

    private static String error(int code, String message) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("code", code);
        inner.put("message", message);
        Map<String, Object> outer = new LinkedHashMap<>();
        outer.put("error", inner);
        return new Gson().toJson(outer);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
