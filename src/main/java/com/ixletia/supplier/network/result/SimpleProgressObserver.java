/*
 * Closes an optional progress dialog when the stream ends, whether by completion or by any error,
 * including errors MyObserver drops before onError(ApiException); the remaining callbacks do
 * nothing.
 */
package com.ixletia.supplier.network.result;

import android.app.Dialog;

import com.ixletia.supplier.network.exception.ApiException;

import io.reactivex.disposables.Disposable;

public abstract class SimpleProgressObserver<T> extends MyObserver<T> {


    /**
     * Null when the no-argument constructor is used; closeDialog then does nothing.
     */
    Dialog dialog;
    public SimpleProgressObserver(){}
    public SimpleProgressObserver(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * An error that MyObserver drops (code 1001) never reaches onError(ApiException), so the
     * dialog is closed here first.
     */
    @Override
    public void onError(Throwable throwable) {
        closeDialog();
        super.onError(throwable);
    }

    @Override
    protected void onError(ApiException e) {

        closeDialog();

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onComplete() {

        closeDialog();

    }

    private void closeDialog() {

        // The isShowing check makes a second call harmless, because a single error can reach here
        // twice: once from onError(Throwable) and again from onError(ApiException).
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

    }
}
