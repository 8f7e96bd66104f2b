package com.ixletia.supplier.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Datetimes come from the server as text in SERVER_PATTERN; dates and times picked on screen are
 * written as YYYYMMDD and HHMM, which the database reads back as datetimes. Digits are always
 * ASCII, as the SQL text needs.
 */
public class DateUtils {

    public static final String HHMM = "HH:mm";
    public static final String YYYYMMDD = "yyyy-MM-dd";
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Stamp written into the xgsj/cjsj text columns, e.g. 20180426162249.
     */
    private static final String STAMP_PATTERN = "yyyyMMddHHmmss";

    /**
     * A server datetime in the given pattern; text already in that pattern (a row just saved from
     * a picker) stays as it is; "" for null or unparsable text.
     */
    public static String utcToString(String serverDate, String pattern) {
        Date date = parse(serverDate, SERVER_PATTERN);
        if (date == null) {
            date = parse(serverDate, pattern);
        }
        return date == null ? "" : getDateFormat(date, pattern);
    }

    /**
     * A server datetime; the epoch for unparsable text, so callers always get a date.
     */
    public static Date utcToDate(String serverDate) {
        Date date = parse(serverDate, SERVER_PATTERN);
        return date == null ? new Date(0) : date;
    }

    /**
     * Text in the given pattern; null if it does not parse.
     */
    public static Date stringToDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static String getDateFormat(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    public static String getCurrentDateFormat() {
        return getDateFormat(new Date(), STAMP_PATTERN);
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
