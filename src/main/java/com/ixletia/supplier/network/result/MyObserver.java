/*
 * Funnels every RxJava error into one abstract onError(ApiException), so subclasses handle a
 * single typed error and never a raw Throwable.
 */
package com.ixletia.supplier.network.result;

import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.exception.ErrorType;

import io.reactivex.Observer;

/**
 * 异常简单处理
 */
public abstract class MyObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable throwable) {


        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            // An error with code ErrorType.LOGIN_TIME_OUT stops here, and subclasses never hear of
            // it.
            if (e.getCode() == ErrorType.LOGIN_TIME_OUT) {
                return;
            }
            onError((ApiException) throwable);
        } else {
            // A failure that is not an ApiException is wrapped, so subclasses still get an error
            // code.
            onError(new ApiException(throwable, ErrorType.UNKNOWN));
        }

    }

    protected abstract void onError(ApiException e);

}
