/*
 * Divider decoration for a RecyclerView that leaves out both the space and the drawing after the
 * adapter's last item. getItemOffsets and onDraw share isLast, which compares a child's adapter
 * position with the item count of the state. onDraw places the divider drawable itself, below each
 * other child in vertical lists and to its right in horizontal ones.
 */
package com.ixletia.supplier.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between the items of a list, with none after the last item.
 */
public class NoLastDecoration extends DividerItemDecoration {

    /**
     * Decides in onDraw whether dividers run below or beside each child.
     */
    private final int orientation;

    public NoLastDecoration(Context context, int orientation) {
        super(context, orientation);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            // No space is reserved after the last item, and onDraw skips it too.
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Drawable divider = getDrawable();
        if (divider == null) {
            return;
        }
        // Only attached children are visited; a vertical divider spans the parent's width less its
        // padding.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            if (orientation == VERTICAL) {
                // Adding the translation keeps the divider with a child that is being animated.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    /**
     * A child being removed has position NO_POSITION (-1), which only matches when the item count
     * is 0.
     */
    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
