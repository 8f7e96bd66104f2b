/*
 * Part of the RestDB stand-in (see RestDbServer): one back-end database (one db_name) on H2 in MSSQLServer mode,
 * created from stubs/restdb/schema.sql and seed.sql on first use. It runs each batch of the app's SQL in one
 * transaction, and does in Java what the back end runs as stored procedures or a T-SQL script:
 * prc_AADBPRK_001 (blocks of new keys from the AADBPRK counters), prc_App_qryBM_001 (the departments) and the
 * script that collects a store's prices along the JGSZ parent chain.
 */
package restdb;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RestDbDatabase implements AutoCloseable {

    private static final String SETTINGS =
            ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String LITERAL = "('(?:[^']|'')*')";
    /** The price-inheritance script: the two store literals and the final SELECT. */
    private static final Pattern PRICE_SCRIPT = Pattern.compile("\\s*declare\\s+@fbmbh\\b.*?"
            + "\\binto\\s+#jyxmmx\\s+from\\s+jyxmmx\\s+where\\s+bmbh\\s*=\\s*" + LITERAL
            + "\\s+select\\s+@fbmbh\\s*=.*?\\bfrom\\s+jgsz\\s+where\\s+bmbh\\s*=\\s*" + LITERAL
            + "\\s+while\\b.*?\\bend\\s+(select\\b.*?)\\s*drop\\s+table\\s+#jyxmmx\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern EXEC = Pattern.compile("exec(?:ute)?\\s+(\\w+)(.*)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final int MAX_CHAIN = 100;

    /** What a batch gave: its result sets in order and the sum of its update counts. */
    record Outcome(List<JsonArray> resultSets, int rowsAffected) {
    }

    private final Connection connection;
    private final Map<String, Map<String, Integer>> columnTypes = new HashMap<>();

    RestDbDatabase(String url, Path stubDir) throws SQLException, IOException {
        connection = DriverManager.getConnection(url + SETTINGS);
        try (Statement statement = connection.createStatement();
             ResultSet tables = connection.getMetaData().getTables(null, null, "AADBPRK", null)) {
            if (!tables.next()) {
                for (String file : new String[]{"schema.sql", "seed.sql"}) {
                    for (String sql : TSql.split(Files.readString(stubDir.resolve(file), StandardCharsets.UTF_8))) {
                        statement.execute(sql);
                    }
                }
            }
            statement.execute("CREATE ALIAS IF NOT EXISTS MS_CHARINDEX FOR 'restdb.TSql.charIndex'");
        } catch (SQLException | IOException e) {
            connection.close();
            throw e;
        }
        connection.setAutoCommit(false);
    }

    /** Runs a batch (statements, exec calls or the price script) in one transaction; rolls back on an error. */
    synchronized Outcome run(String text) throws SQLException {
        List<JsonArray> resultSets = new ArrayList<>();
        int rowsAffected = 0;
        try (Statement statement = connection.createStatement()) {
            Matcher script = PRICE_SCRIPT.matcher(text);
            if (script.matches()) {
                resultSets.add(storePrices(TSql.unquote(script.group(1)), TSql.unquote(script.group(2)),
                        script.group(3)));
            } else {
                for (String sql : TSql.split(text)) {
                    Matcher exec = EXEC.matcher(sql);
                    if (exec.matches()) {
                        resultSets.add(procedure(exec.group(1), TSql.literals(exec.group(2))));
                    } else if (statement.execute(TSql.adapt(sql, this::columnTypes))) {
                        resultSets.add(rows(statement.getResultSet()));
                    } else {
                        rowsAffected += Math.max(0, statement.getUpdateCount());
                    }
                }
            }
            connection.commit();
        } catch (SQLException | RuntimeException e) {
            connection.rollback();
            throw e;
        }
        return new Outcome(resultSets, rowsAffected);
    }

    /** A SELECT with JDBC parameters, for tests: rows with lower-case column labels and the JDBC values. */
    synchronized List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!statement.execute()) {
                return rows; // an update or a change of the schema
            }
            try (ResultSet rs = statement.getResultSet()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i).toLowerCase(Locale.ROOT), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        } finally {
            connection.commit();
        }
    }

    private JsonArray procedure(String name, List<String> args) throws SQLException {
        if (name.equalsIgnoreCase("prc_AADBPRK_001") && args.size() == 2) {
            return keyBlock(args.get(0).toLowerCase(Locale.ROOT), Integer.parseInt(args.get(1)));
        }
        if (name.equalsIgnoreCase("prc_App_qryBM_001")) {
            try (Statement statement = connection.createStatement()) {
                return rows(statement.executeQuery("SELECT * FROM JGSZ ORDER BY BMBH"));
            }
        }
        throw new SQLException("Could not find stored procedure '" + name + "' taking " + args.size()
                + " arguments.");
    }

    /** Reserves count new keys of table; answers the first one as unnamed1. */
    private JsonArray keyBlock(String table, int count) throws SQLException {
        Integer last = null;
        try (PreparedStatement select = connection.prepareStatement(
                "SELECT KEYVALUE FROM AADBPRK WHERE TABLENAME = ?")) {
            select.setString(1, table);
            try (ResultSet rs = select.executeQuery()) {
                if (rs.next()) {
                    last = rs.getInt(1);
                }
            }
        }
        String save = last == null ? "INSERT INTO AADBPRK (KEYVALUE, TABLENAME) VALUES (?, ?)"
                : "UPDATE AADBPRK SET KEYVALUE = ? WHERE TABLENAME = ?";
        int first = (last == null ? 0 : last) + 1;
        try (PreparedStatement update = connection.prepareStatement(save)) {
            update.setInt(1, first - 1 + count);
            update.setString(2, table);
            update.executeUpdate();
        }
        JsonObject row = new JsonObject();
        row.addProperty("unnamed1", first);
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    /**
     * The price script: the store's own JYXMMX rows, then those of its parents up the JGSZ chain that it lacks
     * (the nearest level wins), read by the script's final SELECT.
     */
    private JsonArray storePrices(String store, String chainStart, String finalSelect) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS TMP_JYXMMX");
            statement.execute("CREATE LOCAL TEMPORARY TABLE TMP_JYXMMX AS SELECT * FROM JYXMMX WHERE 1 = 0");
            try {
                addPrices(store);
                String parent = parentOf(chainStart, "");
                for (int depth = 0; parent != null && !parent.isEmpty() && depth < MAX_CHAIN; depth++) {
                    addPrices(parent);
                    parent = parentOf(parent, " AND BMBH <> FBMBH");
                }
                String select = finalSelect.replaceAll("(?i)#jyxmmx\\b", "TMP_JYXMMX");
                return rows(statement.executeQuery(TSql.adapt(select, this::columnTypes)));
            } finally {
                statement.execute("DROP TABLE IF EXISTS TMP_JYXMMX");
            }
        }
    }

    private void addPrices(String store) throws SQLException {
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO TMP_JYXMMX SELECT * FROM JYXMMX "
                + "WHERE BMBH = ? AND XMBH NOT IN (SELECT XMBH FROM TMP_JYXMMX)")) {
            insert.setString(1, store);
            insert.executeUpdate();
        }
    }

    /** The FBMBH of store ("" when there is no such row). */
    private String parentOf(String store, String condition) throws SQLException {
        try (PreparedStatement select = connection.prepareStatement(
                "SELECT FBMBH FROM JGSZ WHERE BMBH = ?" + condition)) {
            select.setString(1, store);
            try (ResultSet rs = select.executeQuery()) {
                return rs.next() ? rs.getString(1) : "";
            }
        }
    }

    private Map<String, Integer> columnTypes(String table) {
        return columnTypes.computeIfAbsent(table.toLowerCase(Locale.ROOT), name -> {
            Map<String, Integer> types = new HashMap<>();
            try (Statement statement = connection.createStatement();
                 ResultSet rs = statement.executeQuery("SELECT * FROM " + name + " WHERE 1 = 0")) {
                ResultSetMetaData meta = rs.getMetaData();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    types.put(meta.getColumnLabel(i).toLowerCase(Locale.ROOT), meta.getColumnType(i));
                }
            } catch (SQLException e) {
                // not a table: the statement itself reports it
            }
            return types;
        });
    }

    /** A result set as JSON rows: keys are the lower-cased labels, unnamed columns unnamed1, unnamed2, … */
    private static JsonArray rows(ResultSet rs) throws SQLException {
        try (rs) {
            ResultSetMetaData meta = rs.getMetaData();
            String[] keys = new String[meta.getColumnCount() + 1];
            int unnamed = 0;
            for (int i = 1; i < keys.length; i++) {
                String label = meta.getColumnLabel(i);
                keys[i] = label == null || label.isEmpty() ? "unnamed" + ++unnamed : label.toLowerCase(Locale.ROOT);
            }
            JsonArray rows = new JsonArray();
            while (rs.next()) {
                JsonObject row = new JsonObject();
                for (int i = 1; i < keys.length; i++) {
                    if (!row.has(keys[i])) {
                        row.add(keys[i], value(rs.getObject(i), meta.getColumnType(i)));
                    }
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** Text as is (NULL text as ""), numbers as numbers, datetimes as yyyy-MM-dd HH:mm:ss. */
    private static JsonElement value(Object value, int type) {
        if (value == null) {
            boolean text = type == Types.VARCHAR || type == Types.CHAR || type == Types.LONGVARCHAR
                    || type == Types.NVARCHAR || type == Types.NCHAR || type == Types.CLOB;
            return text ? new JsonPrimitive("") : JsonNull.INSTANCE;
        }
        if (value instanceof Timestamp) {
            return new JsonPrimitive(((Timestamp) value).toLocalDateTime().format(DATE_TIME));
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(value.toString());
    }

    @Override
    public synchronized void close() throws SQLException {
        connection.close();
    }
}
