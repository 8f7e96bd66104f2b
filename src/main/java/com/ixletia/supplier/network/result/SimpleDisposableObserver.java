/*
 * Gives MyObserver empty callbacks, plus a guard that cancels the subscription as soon as it
 * starts when the observer was built with a null lifecycle object.
 */
package com.ixletia.supplier.network.result;

import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.utils.AppLog;

import io.reactivex.disposables.Disposable;

public abstract class SimpleDisposableObserver<T> extends MyObserver<T> {
    private static final String TAG = "SimpleDisposableObserver";

    /**
     * Only compared with null; its type and contents are never used.
     */
    private final Object lifecycle;

    public SimpleDisposableObserver(Object lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // With no lifecycle object, the upstream is disposed before any item arrives, and the
        // debug log records the cancellation.
        if (lifecycle == null) {
            //调用dispose方法，取消订阅，如果发现lifecycle==null的话
            d.dispose();
            AppLog.debug(TAG, "lifecycle == null");
        }
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    protected void onError(ApiException e) {

    }

    @Override
    public void onComplete() {

    }
}
