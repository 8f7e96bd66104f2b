/*
 * Throttles clicks: each click method wraps the view in a ClickObservable and lets through only
 * the first click in each time window, which is 1000 ms by default. Later clicks in that window
 * are dropped. A null view or action does nothing, and the call replaces any click listener
 * already on the view.
 */
package com.ixletia.supplier.utils;

import android.view.View;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class DoubleClickHelper {
    private static final int windowDuration = 1000;

    /**
     * 点击的回调时间间隔为windowDuration
     *
     * @see DoubleClickHelper#click(View, Runnable, int)
     */
    public static void click(View view, Runnable action) {
        click(view, action, windowDuration);
    }

    /**
     * 从点击开始第一次触发点击事件，在windowDuration毫秒内再次点击的话不会触发回调
     */
    public static void click(View view, Runnable action, int windowDuration) {
        if (view == null || action == null) {
            return;
        }
        // throttleFirst opens a window at each passed click; with a 1000 ms window, clicks at 0,
        // 400 and 1100 ms run the action at 0 and 1100.
        Observable.create(new ClickObservable(view))
                .throttleFirst(windowDuration, TimeUnit.MILLISECONDS)
                .subscribe(v -> action.run());
    }

    /**
     * 点击的回调时间间隔为windowDuration
     *
     * @see DoubleClickHelper#click(View, View.OnClickListener, int)
     */
    public static void click(View view, View.OnClickListener action) {
        click(view, action, windowDuration);
    }

    public static void click(View view, View.OnClickListener action, int windowDuration) {
        if (view == null || action == null) {
            return;
        }
        // The listener receives the view passed in here, not the value emitted by the observable.
        Observable.create(new ClickObservable(view))
                .throttleFirst(windowDuration, TimeUnit.MILLISECONDS)
                .subscribe(v -> action.onClick(view));
    }

    private DoubleClickHelper() {
    }
}
