package com.ixletia.supplier.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field to `digits` decimals: longer input is cut, a lone "." becomes "0.", and
 * a leading 0 may only be followed by ".".
 */
public class MoneyTextWatcher implements TextWatcher {
    private final EditText self;
    private final int digits;

    public MoneyTextWatcher(EditText self, int digits) {
        this.self = self;
        this.digits = digits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                self.setText(s);
                self.setSelection(s.length());
            }
        }
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            self.setText(s);
            self.setSelection(2);
        }
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                self.setText(s.subSequence(0, 1));
                self.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
