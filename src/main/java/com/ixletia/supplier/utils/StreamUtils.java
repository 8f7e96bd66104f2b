/*
 * Closes a stream or other Closeable without throwing, logging any IOException through AppLog
 * instead.
 */
package com.ixletia.supplier.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流工具
 */
public class StreamUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            AppLog.logExceptionMsg(e);
        }
    }
}
