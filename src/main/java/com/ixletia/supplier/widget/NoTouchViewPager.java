/*
 * ViewPager whose swipe paging can be turned off through a flag read by both touch methods.
 */
package com.ixletia.supplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still changes the page.
 */
public class NoTouchViewPager extends ViewPager {

    /**
     * Swiping stays on until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager neither intercepts its children's touches nor consumes its own,
        // so children still get taps and pages change only from code.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
