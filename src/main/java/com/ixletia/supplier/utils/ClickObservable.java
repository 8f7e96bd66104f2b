/*
 * Turns a view's clicks into an RxJava Observable: the constructor installs a click listener, and
 * subscribe stores the emitter that later clicks are pushed to.
 */
package com.ixletia.supplier.utils;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ClickObservable implements ObservableOnSubscribe<View> {

    private ObservableEmitter mEmitter;

    public ClickObservable(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmitter != null) {
                    mEmitter.onNext(v);
                }
            }
        });
    }

    @Override
    public void subscribe(ObservableEmitter<View> emitter) throws Exception {
        // Only the latest emitter is kept, so a second subscription replaces the first.
        mEmitter = emitter;
    }
}
