/*
 * Mutable static fields shared across the process: the user fields start null and the three
 * Boolean flags start false.
 */
package com.ixletia.supplier;

import com.ixletia.supplier.data.bean.UserInfo;

public class UserConstants {

    public static String dlbh;
    public static UserInfo USER_INFO;

    public static Boolean isOpenRate = false;
    public static Boolean isNegativeInventory = false;

    public static Boolean isShelfLife = false;
}
