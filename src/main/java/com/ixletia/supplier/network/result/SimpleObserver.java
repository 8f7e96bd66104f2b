/*
 * Adapts MyObserver with empty bodies for every callback, so a subscriber overrides only what it
 * needs; the Disposable is ignored, so nothing here ever cancels the subscription.
 */
package com.ixletia.supplier.network.result;

import com.ixletia.supplier.network.exception.ApiException;

import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T> extends MyObserver<T> {
    private static final String TAG = "SimpleObserver";

    @Override
    public void onSubscribe(Disposable d) {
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
