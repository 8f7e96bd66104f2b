/*
 * Shows a single-choice list, a time picker and a date picker on the context of a TextView, and
 * hands the choice back through IPickListen callbacks. The time and date pickers both seed a
 * Calendar from the initial date, or from now, and change only the picked fields. A time pick
 * therefore keeps the date of initial, and a date pick keeps its time of day, seconds included.
 */
package com.ixletia.supplier.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.TextView;

import com.ixletia.supplier.interfaces.IPickListen;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Pickers on plain Android dialogs.
 */
public class PickViewUtil {

    /**
     * A single-choice list, the anchor's current text checked; a tap confirms with
     * onStateSure(index, 0, 0).
     */
    public static void showStatePicker(TextView anchor, List<String> items, IPickListen listener) {
        // When the anchor's text is not among the items, indexOf gives -1 and no entry starts
        // checked.
        new AlertDialog.Builder(anchor.getContext())
                .setSingleChoiceItems(items.toArray(new String[0]), items.indexOf(anchor.getText().toString()),
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Only the index carries the choice; the two zeros fill the other
                            // arguments of onStateSure.
                            listener.onStateSure(which, 0, 0);
                        })
                .show();
    }

    /**
     * Hours and minutes, starting at initial (now when null); confirming calls
     * onTimeSure(time, target).
     */
    public static void showTimePicker(TextView target, IPickListen listener, String title, Date initial) {
        Calendar calendar = Calendar.getInstance();
        if (initial != null) {
            calendar.setTime(initial);
        }
        // The final true argument below selects a 24-hour clock; seconds and milliseconds stay as
        // they were in calendar.
        TimePickerDialog dialog = new TimePickerDialog(target.getContext(), (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            listener.onTimeSure(calendar.getTime(), target);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * Year, month and day, starting at initial (today when null); confirming calls
     * onDateSure(date, target).
     */
    public static void showDatePicker(TextView target, IPickListen listener, String title, Date initial) {
        Calendar calendar = Calendar.getInstance();
        if (initial != null) {
            calendar.setTime(initial);
        }
        DatePickerDialog dialog = new DatePickerDialog(target.getContext(), (view, year, month, dayOfMonth) -> {
            // month is zero-based in both the dialog and Calendar, so it passes straight through;
            // the hour and minute stay as in calendar.
            calendar.set(year, month, dayOfMonth);
            listener.onDateSure(calendar.getTime(), target);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.show();
    }
}
