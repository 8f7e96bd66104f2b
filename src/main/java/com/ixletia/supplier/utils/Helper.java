package com.ixletia.supplier.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixletia.supplier.Constants;

import java.io.File;
import java.util.Random;

/**
 * 通用工具
 */
public class Helper {

    private static final Random RANDOM = new Random();

    /**
     * A complete SQL literal for a value: 'text' with each ' doubled, or NULL for null.
     */
    public static String conventStringFiled(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * The trimmed text, or null when it is empty: an empty field is not written.
     */
    public static String nullIfEmpty(TextView tv) {
        String s = tv.getText().toString().trim();
        return s.isEmpty() ? null : s;
    }

    public static String getStringRes(Context c, int resId) {
        return c.getString(resId);
    }

    public static int getColorRes(Context c, int resId) {
        return ContextCompat.getColor(c, resId);
    }

    public static Drawable getDrawable(Context c, int resId) {
        return ContextCompat.getDrawable(c, resId);
    }

    /**
     * Flags are stored as "1" and "0".
     */
    public static String booleanToString(boolean b) {
        return b ? Constants.ONE : Constants.ZERO;
    }

    public static boolean stringToBoolean(String s) {
        return Constants.ONE.equals(s);
    }

    /**
     * The key left-padded with zeros to length digits: 7, 3 gives "007".
     */
    public static String getTmId(int key, int length) {
        return String.format("%0" + length + "d", key);
    }

    /**
     * Number of a new price period: "CX" and the key in six digits.
     */
    public static String getPriceDateXh(int key) {
        return "CX" + getTmId(key, 6);
    }

    /**
     * Six-digit SMS check code.
     */
    public static int getRandomCheckCode() {
        return 100000 + RANDOM.nextInt(900000);
    }

    /**
     * Only a picture that is a file on this device is uploaded; an empty value or a stored key
     * (image/…) is kept as it is.
     */
    public static boolean isSkipUpload(String qnurl) {
        return StringUtil.isNull(qnurl) || !new File(qnurl).isFile();
    }

    /**
     * Ordering channel of a set meal: "0" POS only, "2" online only, anything else both.
     */
    public static String getSupportText(String by4) {
        if ("0".equals(by4)) {
            return Constants.ONLY_POS_ORDER;
        } else if ("2".equals(by4)) {
            return Constants.ONLY_ONLINE_ORDER;
        }
        return Constants.POS_AND_ONLINE_ORDER;
    }

    /**
     * Mode of an add-price promotion: "1" by amount, anything else by product.
     */
    public static String getAddPriceHdfsText(String zhfs) {
        return Constants.ONE.equals(zhfs) ? Constants.BY_PRICE : Constants.BY_PRODUCT;
    }
}
