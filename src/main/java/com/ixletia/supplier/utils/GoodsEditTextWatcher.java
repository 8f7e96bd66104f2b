/*
 * Keeps a decimal number typed into an EditText well formed. onTextChanged cuts the fraction to a
 * set number of places, turns a lone "." into "0.", and keeps only the zero when a leading zero is
 * followed by anything but a dot. Each setText it makes re-enters the watcher with the fixed text.
 * afterTextChanged passes the text to a callback once editing is enabled. The static judgeNumber
 * limits the integer part to nine characters and the fraction to six.
 */
package com.ixletia.supplier.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixletia.supplier.Constants;

import java.math.BigDecimal;

public class GoodsEditTextWatcher implements TextWatcher {
    private final EditText self;
    /**
     * The three-argument constructor replaces this value, while the eight-argument one keeps
     * Constants.DIGITS_FOUR.
     */
    private int digits = Constants.DIGITS_FOUR;
    private boolean isEdit = false;
    private OnTextChanged onTextChanged;

    /**
     * These fields are set only by the eight-argument constructor and stay null with the short
     * one.
     */
    private EditText etBigNum;
    private EditText etSmallNum;
    private EditText etPrice;
    private EditText etSubTotal;
    private EditText etTax;
    private EditText etTaxAfterPrice;
    private EditText etTaxSubTotal;

    public GoodsEditTextWatcher(EditText self, int digits, OnTextChanged onTextChanged) {
        this.self = self;
        this.digits = digits;
        this.onTextChanged = onTextChanged;
    }

    public GoodsEditTextWatcher(EditText self
            , EditText etBigNum
            , EditText etSmallNum
            , EditText etPrice
            , EditText etSubTotal
            , EditText etTax
            , EditText etTaxAfterPrice
            , EditText etTaxSubTotal) {
        this.self = self;
        this.etBigNum = etBigNum;
        this.etSmallNum = etSmallNum;
        this.etPrice = etPrice;
        this.etSubTotal = etSubTotal;
        this.etTax = etTax;
        this.etTaxAfterPrice = etTaxAfterPrice;
        this.etTaxSubTotal= etTaxSubTotal;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // This counts the characters after the dot; with digits 4, "1.23456" has 7 - 1 - 1 = 5
            // > 4, so it is cut to its first 6 characters, "1.2345".
            if (s.length() - 1 - (s.toString().indexOf(".")) > digits) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                // Moving the cursor to the end keeps it valid after the text gets shorter.
                self.setText(s);
                self.setSelection(s.length());
            }
        }
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            self.setText(s);
            // Position 2 puts the cursor right after the inserted "0.".
            self.setSelection(2);
        }

        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                // The text collapses to the single zero, so "05" becomes "0", while "0.5" stays
                // unchanged.
                self.setText(s.subSequence(0, 1));
                self.setSelection(1);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The callback fires only after setIsEdit(true), so text changes before that are not
        // reported; the eight-field constructor sets no callback.
        if (isEdit && onTextChanged != null) {
            onTextChanged.onAfterTextChanged(s);
        }
    }

    public interface OnTextChanged {
        void onAfterTextChanged(Editable s);
    }

    /**
     * Each field is parsed into a BigDecimal. An empty field counts as 0, except tax, which counts
     * as 1. Text BigDecimal cannot parse, such as a lone ".", throws NumberFormatException.
     */
    private void calAmount(EditText etBigNum
            , EditText etSmallNum
            , EditText etPrice
            , EditText etSubTotal
            , EditText etTax
            , EditText etTaxAfterPrice
            , EditText etTaxSubTotal) {

        BigDecimal bigNum = new BigDecimal("0");
        if (!TextUtils.isEmpty(etBigNum.getText())) {
            bigNum = new BigDecimal(etBigNum.getText().toString());
        }
        BigDecimal smallNum = new BigDecimal("0");
        if (!TextUtils.isEmpty(etSmallNum.getText())) {
            smallNum = new BigDecimal(etSmallNum.getText().toString());
        }
        BigDecimal price = new BigDecimal("0");
        if (!TextUtils.isEmpty(etPrice.getText())) {
            price = new BigDecimal(etPrice.getText().toString());
        }
        BigDecimal subtotal = new BigDecimal("0");
        if (!TextUtils.isEmpty(etSubTotal.getText())) {
            subtotal = new BigDecimal(etSubTotal.getText().toString());
        }
        BigDecimal tax = new BigDecimal("1");
        if (!TextUtils.isEmpty(etTax.getText())) {
            tax = new BigDecimal(etTax.getText().toString());
        }
        BigDecimal taxAfterPrice = new BigDecimal("0");
        if (!TextUtils.isEmpty(etTaxAfterPrice.getText())) {
            taxAfterPrice = new BigDecimal(etTaxAfterPrice.getText().toString());
        }
        BigDecimal taxSubTotal = new BigDecimal("0");
        if (!TextUtils.isEmpty(etTaxSubTotal.getText())) {
            taxSubTotal = new BigDecimal(etTaxSubTotal.getText().toString());
        }

    }
    /**
     * When a limit is passed, it deletes the one character just before the cursor, so it relies on
     * the cursor sitting right after the character just typed.
     */
    public static void judgeNumber(Editable s,EditText et) {
        String temp=s.toString();
        int posDot = temp.indexOf(".");
        int selectionStart = et.getSelectionStart();
        if (posDot < 0){//没有小数点
            // With no dot, up to nine characters pass; typing a tenth at the end of "123456789"
            // removes it again.
            if (temp.length() <= 9){
                return;
            } else {
                s.delete(selectionStart-1, selectionStart);
                return;
            }
        }
        // A dot at index 10 or later means ten or more characters before it.
        if (posDot > 9){
            s.delete(selectionStart-1, selectionStart);
            return;
        }

        // The fraction may hold at most six characters; e.g. "1.1234567" gives 9 - 1 - 1 = 7 > 6,
        // so one is deleted.
        if (temp.length()-posDot-1>6){
            s.delete(selectionStart-1, selectionStart);
            return;
        }
    }

    /**
     * Passing false again stops the callback, e.g. while the text is set from code.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

}
