/*
 * Part of the RestDB stand-in (see RestDbServer): it stands in for the SQL Server dialect that the back end runs.
 * Splits the app's batches into statements and adjusts the few T-SQL forms that H2 takes differently
 * (CHARINDEX with an empty needle, DATEADD on a text literal, '' into a number, a time-only literal into a
 * datetime), leaving the app's SQL otherwise as it was sent.
 */
package restdb;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TSql {

    private static final Pattern TIME_ONLY = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

    private TSql() {
    }

    /** A token of the SQL text: a word (name, keyword or number), a '…' literal or one other character. */
    record Token(int start, int end, char kind, String text) {
        boolean is(String word) {
            return kind == 'w' && text.equalsIgnoreCase(word);
        }

        boolean isChar(char c) {
            return kind == 'c' && text.charAt(0) == c;
        }
    }

    static List<Token> tokens(String sql) {
        List<Token> tokens = new ArrayList<>();
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            int start = i;
            char kind;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                while (i < n && sql.charAt(i) != '\n') {
                    i++;
                }
                continue;
            } else if (c == '\'') {
                i++;
                while (i < n && (sql.charAt(i) != '\'' || (i + 1 < n && sql.charAt(i + 1) == '\''))) {
                    i += sql.charAt(i) == '\'' ? 2 : 1;
                }
                i = Math.min(i + 1, n);
                kind = 's';
            } else if (isWordChar(c)) {
                while (i < n && isWordChar(sql.charAt(i))) {
                    i++;
                }
                kind = 'w';
            } else {
                i++;
                kind = 'c';
            }
            tokens.add(new Token(start, i, kind, sql.substring(start, i)));
        }
        return tokens;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$';
    }

    /** The statements of a ';'-separated batch; empty pieces are no statements. */
    static List<String> split(String sql) {
        List<String> statements = new ArrayList<>();
        int from = 0;
        boolean content = false;
        for (Token token : tokens(sql)) {
            if (token.isChar(';')) {
                if (content) {
                    statements.add(sql.substring(from, token.start()).trim());
                }
                from = token.end();
                content = false;
            } else {
                content = true;
            }
        }
        if (content) {
            statements.add(sql.substring(from).trim());
        }
        return statements;
    }

    /** The value of a '…' literal, or the text itself when it is not quoted. */
    static String unquote(String literal) {
        String s = literal.trim();
        if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) {
            return s.substring(1, s.length() - 1).replace("''", "'");
        }
        return s;
    }

    /** The values of a comma-separated list of literals, as in the arguments of exec. */
    static List<String> literals(String list) {
        List<Token> tokens = tokens(list);
        List<String> values = new ArrayList<>();
        for (int[] range : ranges(tokens, -1)) {
            if (range[1] > range[0]) {
                values.add(unquote(list.substring(tokens.get(range[0]).start(), tokens.get(range[1] - 1).end())));
            }
        }
        return values;
    }

    /**
     * Token index ranges [from, to) of the comma-separated items inside the parenthesis opened at index open
     * (open = -1: of the whole list); the last range ends at the closing parenthesis.
     */
    private static List<int[]> ranges(List<Token> tokens, int open) {
        List<int[]> ranges = new ArrayList<>();
        int depth = 0;
        int from = open + 1;
        int i = open + 1;
        for (; i < tokens.size(); i++) {
            Token t = tokens.get(i);
            if (t.isChar('(')) {
                depth++;
            } else if (t.isChar(')')) {
                if (depth == 0) {
                    break;
                }
                depth--;
            } else if (t.isChar(',') && depth == 0) {
                ranges.add(new int[]{from, i});
                from = i + 1;
            }
        }
        ranges.add(new int[]{from, i});
        return ranges;
    }

    /**
     * The statement as H2 runs it like SQL Server: CHARINDEX goes to MS_CHARINDEX, DATEADD on a text literal
     * gets a datetime, and in INSERT … VALUES / UPDATE … SET a '' into a number column becomes 0 and '' or a
     * time-only literal into a datetime column becomes a time on 1900-01-01. columnTypes gives a table's
     * java.sql.Types by lower-case column name.
     */
    static String adapt(String sql, Function<String, Map<String, Integer>> columnTypes) {
        List<Token> t = tokens(sql);
        TreeMap<Integer, Token> replaced = new TreeMap<>();
        for (int i = 0; i + 1 < t.size(); i++) {
            if (t.get(i).is("CHARINDEX") && t.get(i + 1).isChar('(')) {
                replaced.put(i, withText(t.get(i), "MS_CHARINDEX"));
            } else if (t.get(i).is("DATEADD") && t.get(i + 1).isChar('(')) {
                List<int[]> args = ranges(t, i + 1);
                if (args.size() == 3 && isLiteral(t, args.get(2))) {
                    Token date = t.get(args.get(2)[0]);
                    replaced.put(args.get(2)[0], withText(date, "CAST(" + date.text() + " AS DATETIME)"));
                }
            }
        }
        if (t.size() > 3 && t.get(0).is("INSERT") && t.get(1).is("INTO") && t.get(3).isChar('(')) {
            Map<String, Integer> types = columnTypes.apply(t.get(2).text());
            List<int[]> columns = ranges(t, 3);
            int values = columns.get(columns.size() - 1)[1] + 1;
            if (values + 1 < t.size() && t.get(values).is("VALUES") && t.get(values + 1).isChar('(')) {
                List<int[]> items = ranges(t, values + 1);
                for (int c = 0; c < columns.size() && c < items.size(); c++) {
                    coerce(t, columns.get(c), items.get(c), types, replaced);
                }
            }
        } else if (t.size() > 3 && t.get(0).is("UPDATE") && t.get(2).is("SET")) {
            Map<String, Integer> types = columnTypes.apply(t.get(1).text());
            int i = 3;
            while (i < t.size() && !t.get(i).is("WHERE")) {
                int column = i;
                while (i < t.size() && !t.get(i).isChar('=')) {
                    i++;
                }
                int from = ++i;
                int depth = 0;
                while (i < t.size() && !(depth == 0 && (t.get(i).isChar(',') || t.get(i).is("WHERE")))) {
                    depth += t.get(i).isChar('(') ? 1 : t.get(i).isChar(')') ? -1 : 0;
                    i++;
                }
                coerce(t, new int[]{column, from - 1}, new int[]{from, i}, types, replaced);
                if (i < t.size() && t.get(i).isChar(',')) {
                    i++;
                }
            }
        }
        StringBuilder out = new StringBuilder(sql);
        for (Token r : replaced.descendingMap().values()) {
            out.replace(r.start(), r.end(), r.text());
        }
        return out.toString();
    }

    private static Token withText(Token token, String text) {
        return new Token(token.start(), token.end(), token.kind(), text);
    }

    private static boolean isLiteral(List<Token> t, int[] range) {
        return range[1] - range[0] == 1 && t.get(range[0]).kind() == 's';
    }

    /** Replaces the literal of value when column (the last word of its range) takes it differently. */
    private static void coerce(List<Token> t, int[] column, int[] value, Map<String, Integer> types,
                               TreeMap<Integer, Token> replaced) {
        if (column[1] <= column[0] || !isLiteral(t, value)) {
            return;
        }
        Integer type = types.get(t.get(column[1] - 1).text().toLowerCase(Locale.ROOT));
        if (type == null) {
            return;
        }
        Token literal = t.get(value[0]);
        String text = unquote(literal.text()).trim();
        switch (type) {
            case Types.INTEGER, Types.DECIMAL -> {
                if (text.isEmpty()) {
                    replaced.put(value[0], withText(literal, "0"));
                }
            }
            case Types.TIMESTAMP -> {
                Matcher time = TIME_ONLY.matcher(text);
                if (text.isEmpty()) {
                    replaced.put(value[0], withText(literal, "'1900-01-01 00:00:00'"));
                } else if (time.matches()) {
                    replaced.put(value[0], withText(literal, String.format("'1900-01-01 %02d:%s:%s'",
                            Integer.parseInt(time.group(1)), time.group(2),
                            time.group(3) == null ? "00" : time.group(3))));
                }
            }
            default -> {
            }
        }
    }

    /** SQL Server's CHARINDEX for H2 (alias MS_CHARINDEX): an empty needle is found nowhere (0). */
    public static Integer charIndex(String needle, String haystack) {
        if (needle == null || haystack == null) {
            return null;
        }
        if (needle.isEmpty()) {
            return 0;
        }
        return haystack.toLowerCase(Locale.ROOT).indexOf(needle.toLowerCase(Locale.ROOT)) + 1;
    }
}
