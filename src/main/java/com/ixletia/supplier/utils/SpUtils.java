package com.ixletia.supplier.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by value type: a Boolean as a boolean, anything else as a String.
 */
public class SpUtils {

    private static final String FILE_NAME = "supplier_sp";

    public static void put(Context c, String key, Object value) {
        SharedPreferences.Editor editor = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The stored value, of the same type as the default.
     */
    public static Object get(Context c, String key, Object defaultValue) {
        SharedPreferences sp = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
