package com.ixletia.supplier.utils;

import com.ixletia.supplier.data.bean.UserInfo;

/**
 * Rights of the signed-in staff user. Each right is one flag column of CZRYJBQK that the sign-in
 * queries select; "1" grants it, any other value, a missing value or no user grants nothing.
 * <pre>
 * by4  hasProCateAudit          product categories
 * by5  hasProductAudit          products
 * by6  hasProductReadOnlyAudit  products, read only
 * by7  hasSetMealAudit          set meals
 * by8  hasSetMealReadOnlyAudit  set meals, read only
 * by9  hasPayWayAudit           payment ways
 * by10 hasPayWayReadOnlyAudit   payment ways, read only
 * by22 hasBuyGiftsAudit         buy-gift and add-price promotions
 * by35 hasCateDiscountAudit     category discounts
 * by36 hasSalePriceDateAudit    price periods and shift settings
 * by49 hasTasteAudit            tastes and the cashier categories
 * by80 hasJzbzAudit             checkout remarks
 * by82 hasUnitSettingAudit      units
 * </pre>
 */
public class UserAuthorityHelper {

    public static boolean hasProCateAudit(UserInfo user) {
        return user != null && granted(user.getBy4());
    }

    public static boolean hasProductAudit(UserInfo user) {
        return user != null && granted(user.getBy5());
    }

    public static boolean hasProductReadOnlyAudit(UserInfo user) {
        return user != null && granted(user.getBy6());
    }

    public static boolean hasSetMealAudit(UserInfo user) {
        return user != null && granted(user.getBy7());
    }

    public static boolean hasSetMealReadOnlyAudit(UserInfo user) {
        return user != null && granted(user.getBy8());
    }

    public static boolean hasPayWayAudit(UserInfo user) {
        return user != null && granted(user.getBy9());
    }

    public static boolean hasPayWayReadOnlyAudit(UserInfo user) {
        return user != null && granted(user.getBy10());
    }

    public static boolean hasBuyGiftsAudit(UserInfo user) {
        return user != null && granted(user.getBy22());
    }

    public static boolean hasCateDiscountAudit(UserInfo user) {
        return user != null && granted(user.getBy35());
    }

    public static boolean hasSalePriceDateAudit(UserInfo user) {
        return user != null && granted(user.getBy36());
    }

    public static boolean hasTasteAudit(UserInfo user) {
        return user != null && granted(user.getBy49());
    }

    public static boolean hasJzbzAudit(UserInfo user) {
        return user != null && granted(user.getBy80());
    }

    public static boolean hasUnitSettingAudit(UserInfo user) {
        return user != null && granted(user.getBy82());
    }

    private static boolean granted(String flag) {
        return "1".equals(flag);
    }
}
