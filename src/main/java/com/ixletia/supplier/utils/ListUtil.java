/*
 * Null-safe emptiness checks for lists: a null list counts as empty, and hasValue is simply its
 * negation.
 */
package com.ixletia.supplier.utils;

import java.util.List;

/**
 * 集合工具
 */
public class ListUtil {

    public static boolean isNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean hasValue(List<?> list) {
        return !isNull(list);
    }
}
