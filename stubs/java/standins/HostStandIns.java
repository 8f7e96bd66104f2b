/*
 * Stand-in for the outside hosts the app names besides RestDB (their names resolve to 127.0.0.1 through
 * stubs/hosts). On port 80: the SMS gateway (sms.example /php/api/code.php answers "ok" and appends
 * "mobile code" to sms.log), the picture host's form upload (up.img.example: stores the "file" part under
 * its "key", answers {"hash":…,"key":…}) and the image hosts (img.example and the others serve the stored
 * files at /&lt;key&gt;). On port 2233: the update host (updates.example) serves the files of a folder,
 * stubs/updates by default, where the version file names version 1.
 */
package standins;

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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class HostStandIns {

    private static final int WEB_PORT = 80;
    private static final int UPDATES_PORT = 2233;

    private final HttpServer web;
    private final HttpServer updates;
    private final Path dataDir;
    private final Path updatesDir;

    private HostStandIns(Path dataDir, Path updatesDir, int webPort, int updatesPort) throws IOException {
        this.dataDir = dataDir;
        this.updatesDir = updatesDir;
        Files.createDirectories(dataDir.resolve("images"));
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), webPort), 0);
        web.createContext("/", this::handleWeb);
        web.start();
        updates = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), updatesPort), 0);
        updates.createContext("/", this::handleUpdates);
        updates.start();
    }

    /** Starts both servers; uploads and sms.log go to dataDir, the update host serves updatesDir. */
    public static HostStandIns start(Path dataDir, Path updatesDir) throws IOException {
        return new HostStandIns(dataDir, updatesDir, WEB_PORT, UPDATES_PORT);
    }

    /** Starts the stand-ins alone, with their files in target/stand-ins. */
    public static void main(String[] args) throws IOException {
        start(Paths.get("target", "stand-ins"), Paths.get("stubs", "updates"));
        System.out.println("[HostStandIns] ports " + WEB_PORT + " and " + UPDATES_PORT + ", files in target/stand-ins");
    }

    public void stop() {
        web.stop(0);
        updates.stop(0);
    }

    public Path smsLog() {
        return dataDir.resolve("sms.log");
    }

    public Path images() {
        return dataDir.resolve("images");
    }

    private void handleWeb(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/php/api/code.php")) {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String line = query.get("mobile") + " " + query.get("code1") + System.lineSeparator();
            Files.write(smsLog(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            System.out.println("[HostStandIns] sms " + line.trim());
            answer(exchange, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
        } else if ("POST".equals(exchange.getRequestMethod())) {
            upload(exchange);
        } else {
            serve(exchange, images(), path);
        }
    }

    private void handleUpdates(HttpExchange exchange) throws IOException {
        serve(exchange, updatesDir, exchange.getRequestURI().getPath());
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            answer(exchange, 400, "application/json", "{\"error\":\"multipart form expected\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
        Map<String, byte[]> parts = parseMultipart(readAll(exchange.getRequestBody()), boundary);
        byte[] file = parts.get("file");
        byte[] keyBytes = parts.get("key");
        if (file == null || keyBytes == null) {
            answer(exchange, 400, "application/json", "{\"error\":\"file and key expected\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        Path target = images().resolve(key).normalize();
        if (!target.startsWith(images())) {
            answer(exchange, 400, "application/json", "{\"error\":\"bad key\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Files.createDirectories(target.getParent());
        Files.write(target, file);
        System.out.println("[HostStandIns] upload " + key + " (" + file.length + " bytes)");
        String json = "{\"hash\":\"" + sha1(file) + "\",\"key\":\"" + key.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        exchange.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
        answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void serve(HttpExchange exchange, Path root, String path) throws IOException {
        Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".txt") ? "text/plain; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : "application/octet-stream";
        answer(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                int nameAt = headers.indexOf("name=\"");
                if (nameAt >= 0) {
                    String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                    int contentStart = headersEnd + 4;
                    int contentEnd = next - 2;
                    byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
                    System.arraycopy(body, contentStart, content, 0, content.length);
                    parts.put(name, content);
                }
            }
            start = next;
        }
        return parts;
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String sha1(byte[] data) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
