/*
 * Stand-in for the app's backend ("POST webservice", one operation per methodName) and for the
 * Google web services it calls (Places autocomplete, details and nearby search, Directions and
 * Distance Matrix). A small JDK HttpServer on 127.0.0.1 whose data comes from seed.json beside this
 * file and is kept in memory while it runs. Written for this project from the app's callers.
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Start it with {@code main} (port in args[0], default 8080) or, from tests, with
 * {@link #start(int)}, {@link #stop()} and {@link #reset()}.
 */
public class StubServer {

    /** Kept in the system properties so a start from another class loader still finds it. */
    private static final String RUNNING = "stubserver.running";

    private static Backend backend;
    private static Google google;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts (or restarts) the server on 127.0.0.1:port with fresh seed data. */
    public static synchronized void start(int port) throws IOException {
        stop();
        backend = new Backend();
        google = new Google(backend);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    /** Stops the server if one is running. */
    public static synchronized void stop() {
        Object server = System.getProperties().remove(RUNNING);
        if (server instanceof HttpServer) {
            ((HttpServer) server).stop(0);
        }
    }

    /** Puts the data back to the seed. */
    public static synchronized void reset() {
        backend.reset();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            if (path.startsWith("/images/")) {
                sendImage(ex, path.substring("/images/".length()));
                return;
            } else if (path.endsWith("/webservice") && "POST".equals(ex.getRequestMethod())) {
                synchronized (StubServer.class) {
                    reply = webservice(query, body, ex.getRequestHeaders().getFirst("Content-Type"), base);
                }
            } else if (path.startsWith("/maps/api/")) {
                synchronized (StubServer.class) {
                    reply = google.handle(path.substring("/maps/api/".length()), query);
                }
            } else {
                reply = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A JSON body names its operation in methodName; editProfile sends its fields as query
     * parameters instead, with the picture (if any) as the multipart part "image".
     */
    private static String webservice(Map<String, String> query, byte[] body, String contentType, String base) {
        JsonObject req;
        byte[] image = null;
        if (query.containsKey("methodName")) {
            req = new GsonBuilder().create().toJsonTree(query).getAsJsonObject();
            if (contentType != null && contentType.startsWith("multipart/")) {
                image = multipartPart(body, contentType, "image");
            }
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(backend.handle(req, image, base));
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] multipartPart(byte[] body, String contentType, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int next = indexOf(body, boundary, pos + boundary.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                int start = headersEnd + 4;
                int end = next - 2; // the CRLF before the boundary
                byte[] part = new byte[Math.max(0, end - start)];
                System.arraycopy(body, start, part, 0, part.length);
                return part;
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** An uploaded picture as sent, or else a plain PNG in a colour taken from the name. */
    private static void sendImage(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (StubServer.class) {
            data = backend.upload(name);
        }
        if (data == null) {
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            data = out.toByteArray();
        }
        send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
