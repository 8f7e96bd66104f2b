package com.ixletia.supplier.utils;

import com.google.gson.JsonObject;

/**
 * Request payload of RestDB: the SQL wrapped in a JSON object {"sql": sql}, Base64 in one line.
 * Characters outside ASCII are written as JSON \\u escapes, so the bytes that Base64Utils takes
 * do not depend on the platform charset.
 */
public class JsonUtil {

    public static String strToJson(String sql) {
        JsonObject json = new JsonObject();
        json.addProperty("sql", sql);
        StringBuilder ascii = new StringBuilder();
        for (char c : json.toString().toCharArray()) {
            ascii.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return Base64Utils.toBase64(ascii.toString());
    }
}
