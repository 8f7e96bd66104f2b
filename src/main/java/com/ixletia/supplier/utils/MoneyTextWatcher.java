package com.ixletia.supplier.utils;

import android.widget.EditText;

/**
 * Keeps an amount field to `digits` decimals, with GoodsEditTextWatcher's rules: longer input is
 * cut, a lone "." becomes "0.", and a leading 0 may only be followed by ".".
 */
public class MoneyTextWatcher extends GoodsEditTextWatcher {

    public MoneyTextWatcher(EditText self, int digits) {
        super(self, digits, null);
    }
}
