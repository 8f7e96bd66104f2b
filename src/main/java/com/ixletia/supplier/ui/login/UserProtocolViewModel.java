/*
 * Loads the agreement text through the shared UserProtocolRepository and publishes it to the
 * screen while driving a progress flag and error tips. init sets the title, then starts the load;
 * the subscription is disposed when the view model is cleared.
 */
package com.ixletia.supplier.ui.login;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.repository.UserProtocolRepository;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.SingleLiveEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class UserProtocolViewModel extends BaseViewModel {

    private final UserProtocolRepository userProtocolRepository;
    public final SingleLiveEvent<String> userProtocolContent = new SingleLiveEvent<>();
    /**
     * Holds only the latest subscription; a second getUserProtocolData call replaces it, so only
     * that one is disposed in onCleared.
     */
    private Disposable disposable;

    public UserProtocolViewModel(@NonNull Application application) {
        super(application);
        userProtocolRepository = UserProtocolRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo(Helper.getStringRes(getApplication(),R.string.privacy_policy_and_user_agreement));
        getUserProtocolData();
    }

    public void getUserProtocolData() {
        // Progress is switched on before subscribing and switched off in both onSuccess and
        // onError, so the dialog closes whatever the outcome.
        showProgress(true);
        userProtocolRepository.getUserProtocolData().subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onSuccess(String s) {
                showProgress(false);
                userProtocolContent.setValue(s);
            }

            @Override
            public void onError(Throwable e) {
                showProgress(false);
                // The exception message may be null; the activity's tip observer skips null or
                // empty text.
                tipMsg(e.getMessage());
            }
        });
    }

    @Override
    protected void onCleared() {
        // Still null if no load was ever subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onCleared();
    }
}
