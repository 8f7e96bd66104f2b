/*
 * Null-safe string checks: null and "" both count as empty, isNotNull and hasValue both negate
 * isNull, and returnNotNull maps null to "".
 */
package com.ixletia.supplier.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isNull(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    public static boolean hasValue(String s) {
        return !isNull(s);
    }

    public static String returnNotNull(String s) {
        return s == null ? "" : s;
    }
}
