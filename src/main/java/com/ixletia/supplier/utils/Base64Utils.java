/*
 * Converts strings to and from Base64 with Android's Base64 class. The first two methods return an
 * empty string if the UTF-8 lookup throws.
 */
package com.ixletia.supplier.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64转码工具
 */

public class Base64Utils {

    /**
     * 字符串转Base64
     */
    public static String encodeToString(String data) {
        String base64 = "";
        try {
            byte[] buffer = data.getBytes("UTF-8");
            // DEFAULT mode wraps the output with line breaks, which toBase64 strips.
            base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            AppLog.logExceptionMsg(e);
        }
        return base64;
    }

    /**
     * Base64解码
     */
    public static String decodeToString(String base64) {
        String data = "";
        try {
            byte[] bytes = base64.getBytes("UTF-8");
            byte[] decoded = Base64.decode(bytes, Base64.DEFAULT);
            data = new String(decoded);
        } catch (UnsupportedEncodingException e) {
            AppLog.logExceptionMsg(e);
        }
        return data;
    }

    public static String toBase64(String plain) {
        // Newlines are removed from the input before encoding and from the output after, giving
        // one line; e.g. "a\nb" is encoded as "ab", giving "YWI=".
        String singleLine = plain.replaceAll("\n", "");
        byte[] bytes = singleLine.getBytes();
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        return base64.replace("\n", "");
    }
}
