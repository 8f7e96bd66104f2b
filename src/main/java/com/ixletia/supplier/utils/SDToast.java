package com.ixletia.supplier.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示
 */
public class SDToast {

    /**
     * Nothing is shown without a context or for an empty message.
     */
    public static void showToast(Context c, String msg) {
        if (c == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }
}
