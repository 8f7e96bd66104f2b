/*
 * Edit text that shows a clear mark as its right compound drawable while it holds text, and
 * empties itself when a touch lifts over that mark. A text watcher toggles the mark on each
 * change, and onTouchEvent tests the lift position against the width of the mark.
 */
package com.ixletia.supplier.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ixletia.supplier.R;

/**
 * A search field with a clear mark at its right end, shown while it holds text; tapping the
 * mark empties the field.
 */
public class EditText_Clear extends AppCompatEditText {

    private final Drawable clearDrawable;

    public EditText_Clear(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        // Bounds are needed because setCompoundDrawables draws with the drawable's own bounds,
        // unlike the WithIntrinsicBounds variant.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // The mark starts hidden; the watcher below shows it once text is entered.
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right drawable; left, top and bottom are passed back as they were.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a strip as wide as the mark, just inside the right padding; with no mark
        // shown, every touch goes to normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Clearing the text fires the watcher, which hides the mark again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
