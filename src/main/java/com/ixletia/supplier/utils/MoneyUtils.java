/*
 * Formats amounts for display by trimming trailing decimal zeros, from text or from a BigDecimal's
 * plain string.
 */
package com.ixletia.supplier.utils;

import java.math.BigDecimal;

/**
 * 金额工具
 */
public class MoneyUtils {

    /**
     * Drops trailing decimal zeros and a dangling point: "7.00" gives "7", "3.50" gives "3.5".
     */
    public static String removeAmtLastZero(String amount) {
        // Text without a point is returned as it is, so the zeros of an integer such as "100" are
        // kept.
        if (amount == null || !amount.contains(".")) {
            return amount;
        }
        String s = amount.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    public static String removeAmtLastZero(BigDecimal amount) {
        return removeAmtLastZero(amount.toPlainString());
    }
}
