package appfiles.replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app maker's file host (translation list, "more apps" list, news, app version),
 * which can't be had here: a small HTTP server on loopback that serves the files it is given, for
 * as long as it runs. A file whose name ends in ".data" is sent as the app's JsonLoader reads it (UTF-16,
 * deflate-compressed); any other file as UTF-8 text. An unknown path answers 404. The app is
 * pointed at it by the system properties {@value #TRANSLATIONS_URL_PROPERTY} (root of the
 * translation list), {@value #MORE_APPS_URL_PROPERTY} (the "more apps" JSON),
 * {@value #NEWS_URL_PROPERTY} (root of news_v2.txt) and {@value #APP_VERSION_URL_PROPERTY} (root of
 * appversion.txt and the changelogs, ending in "/").
 */
public final class AppFilesServer {
    public static final String TRANSLATIONS_URL_PROPERTY = "translations.rootUrl";
    public static final String MORE_APPS_URL_PROPERTY = "selrelin.url";
    public static final String NEWS_URL_PROPERTY = "news.rootUrl";
    public static final String APP_VERSION_URL_PROPERTY = "appversion.rootUrl";

    private final Map<String, String> files = new HashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The server's root URL, ending in "/". */
    public String getRootUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** Serves text under path (relative to the root). */
    public synchronized void put(String path, String text) {
        files.put("/" + path, text);
    }

    /** How many times path was asked for. */
    public synchronized int requestCount(String path) {
        return requests.getOrDefault("/" + path, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text;
        synchronized (this) {
            requests.merge(path, 1, Integer::sum);
            text = files.get(path);
        }
        if (text == null || !"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body;
        if (path.endsWith(".data")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
                out.write(text.getBytes(Charset.forName("Unicode")));
            }
            body = bytes.toByteArray();
        } else {
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
