package com.ixletia.supplier.utils;

import java.math.BigDecimal;

/**
 * BigDecimal 工具
 */
public class BigDecimalUtils {

    /**
     * The number in s; BigDecimal.ZERO itself for zero in any scale, and for null, empty or
     * non-numeric text.
     */
    public static BigDecimal fmtString(String s) {
        if (StringUtil.isNull(s)) {
            return BigDecimal.ZERO;
        }
        try {
            BigDecimal value = new BigDecimal(s.trim());
            return value.signum() == 0 ? BigDecimal.ZERO : value;
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * a times b, a null factor counting as 0.
     */
    public static BigDecimal safeMultiply(BigDecimal a, BigDecimal b) {
        if (a == null || b == null) {
            return BigDecimal.ZERO;
        }
        return a.multiply(b);
    }
}
