/*
 * Stand-in for the app's back end, "RestDB" (own code, written from the app's callers): an HTTP server on
 * 127.0.0.1 (port 8899 when started alone), with POST/GET RestDB/opensql (reads) and RestDB/execsql (writes).
 * The form fields and the query string are merged; data is JsonUtil.strToJson(sql), i.e. the Base64 of
 * {"sql": sql}, and db_name picks the database. The SQL runs on H2 (RestDbDatabase, TSql) and the answer is
 * {"status":1,"message":"","data":…,"rows_affected":n}: opensql gives one result set as an array and several as
 * {"data1":[…],"data2":[…],…}; execsql gives no data and the summed update counts; an error gives status 0 and
 * the database's message. Each request's SQL is logged on stdout.
 * main starts it alone with file databases under target/restdb-data; tests use start(port) (in-memory databases),
 * getPort, query and stop.
 */
package restdb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class RestDbServer {

    private static final int DEFAULT_PORT = 8899;
    private static final Path STUB_DIR = Paths.get("stubs", "restdb");
    private static final Path DATA_DIR = Paths.get("target", "restdb-data");
    private static final AtomicInteger INSTANCES = new AtomicInteger();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** Where the file databases are; null: in memory. */
    private final Path dataDir;
    private final String memoryPrefix = "restdb" + INSTANCES.incrementAndGet() + "_";
    private final Map<String, RestDbDatabase> databases = new HashMap<>();

    private RestDbServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/RestDB/opensql", exchange -> handle(exchange, false));
        server.createContext("/RestDB/execsql", exchange -> handle(exchange, true));
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the stand-in on port (0: any free port) with in-memory databases. */
    public static RestDbServer start(int port) throws IOException {
        return new RestDbServer(port, null);
    }

    /** Starts the stand-in alone: port 8899, file databases. */
    public static void main(String[] args) throws IOException {
        Files.createDirectories(DATA_DIR);
        RestDbServer server = new RestDbServer(DEFAULT_PORT, DATA_DIR);
        System.out.println("[RestDB] listening on 127.0.0.1:" + server.getPort() + ", databases in "
                + DATA_DIR.toAbsolutePath());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (databases) {
            for (RestDbDatabase database : databases.values()) {
                try {
                    database.close();
                } catch (SQLException e) {
                    System.out.println("[RestDB] " + e.getMessage());
                }
            }
            databases.clear();
        }
    }

    /** Runs a verification SELECT (values as JDBC parameters) on the database of dbName. */
    public List<Map<String, Object>> query(String dbName, String sql, Object... params) throws SQLException {
        return database(dbName).query(sql, params);
    }

    private RestDbDatabase database(String name) throws SQLException {
        if (name == null || !name.matches("\\w+")) {
            throw new SQLException("Cannot open database \"" + name + "\"");
        }
        synchronized (databases) {
            RestDbDatabase database = databases.get(name);
            if (database == null) {
                String url = dataDir == null ? "jdbc:h2:mem:" + memoryPrefix + name
                        : "jdbc:h2:file:" + dataDir.toAbsolutePath().resolve(name);
                try {
                    database = new RestDbDatabase(url, STUB_DIR);
                } catch (IOException e) {
                    throw new SQLException("Cannot create database \"" + name + "\": " + e, e);
                }
                databases.put(name, database);
            }
            return database;
        }
    }

    private void handle(HttpExchange exchange, boolean update) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            Map<String, String> params = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String dbName = params.get("db_name");
            String sql = decode(params.get("data"));
            System.out.println("[RestDB] " + dbName + (update ? " execsql: " : " opensql: ")
                    + sql.replaceAll("[\\r\\n]+", " "));
            RestDbDatabase.Outcome outcome = database(dbName).run(sql);
            List<JsonArray> sets = outcome.resultSets();
            JsonElement data = JsonNull.INSTANCE;
            int rowsAffected = outcome.rowsAffected();
            if (!update) {
                if (sets.size() == 1) {
                    data = sets.get(0);
                } else if (sets.isEmpty()) {
                    data = new JsonArray();
                } else {
                    JsonObject all = new JsonObject();
                    for (int i = 0; i < sets.size(); i++) {
                        all.add("data" + (i + 1), sets.get(i));
                    }
                    data = all;
                }
                rowsAffected = sets.isEmpty() ? 0 : sets.get(sets.size() - 1).size();
            }
            answer.addProperty("status", 1);
            answer.addProperty("message", "");
            answer.add("data", data);
            answer.addProperty("rows_affected", rowsAffected);
        } catch (Exception e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            System.out.println("[RestDB] error: " + message.replaceAll("[\\r\\n]+", " "));
            answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.addProperty("message", message);
            answer.add("data", JsonNull.INSTANCE);
            answer.addProperty("rows_affected", 0);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The SQL in data: Base64 (one line; a '+' may have become a space in a query string) of {"sql": …}. */
    private static String decode(String data) {
        if (data == null) {
            throw new IllegalArgumentException("data is missing");
        }
        byte[] json = Base64.getDecoder().decode(data.replace(' ', '+').replaceAll("[\\r\\n\\t]", ""));
        JsonElement sql = GSON.fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class).get("sql");
        if (sql == null || !sql.isJsonPrimitive()) {
            throw new IllegalArgumentException("data holds no sql");
        }
        return sql.getAsString();
    }
}
