/*
 * Default picker callback whose init, option, cancel and close hooks do nothing. The date and time
 * hooks format the chosen Date and, when the view is a TextView, write the string into it.
 */
package com.ixletia.supplier.interfaces.impl;

import android.view.View;
import android.widget.TextView;

import com.ixletia.supplier.interfaces.IPickListen;
import com.ixletia.supplier.utils.DateUtils;

import java.util.Date;

public class PickListenImpl implements IPickListen {

    @Override
    public void onInit() {

    }

    @Override
    public void onStateSure(int options1, int options2, int options3) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onDateSure(Date date, View view) {
        String dateText = DateUtils.getDateFormat(date, DateUtils.YYYYMMDD);
        // For any view that is not a TextView, nothing is changed, although the string is still
        // formatted.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(dateText);
            // The tag carries the same formatted string as the displayed text.
            tv.setTag(dateText);
        }
    }

    @Override
    public void onTimeSure(Date date, View view) {
        // Same steps as onDateSure; only the pattern differs, DateUtils.HHMM instead of
        // DateUtils.YYYYMMDD.
        String timeText = DateUtils.getDateFormat(date, DateUtils.HHMM);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(timeText);
            tv.setTag(timeText);
        }
    }

}
