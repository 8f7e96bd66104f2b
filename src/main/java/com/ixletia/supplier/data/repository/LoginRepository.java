/*
 * Provides login-related network calls. getUserInfoList wraps its string as the "data" parameter.
 * settingConfig and sendMobileCode pass their string to RetrofitManager unwrapped, and
 * checkVersion takes no input. Every method returns RetrofitManager's Observable unchanged. One
 * shared instance comes from getInstance.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.ServerTime;
import com.ixletia.supplier.data.bean.UserInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class LoginRepository {
    private final static String TAG = "LoginRepository";
    private volatile static LoginRepository sInstance;
    private final Application application;

    public LoginRepository(Application application) {
        this.application = application;
    }

    public static LoginRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (LoginRepository.class) {
                if (sInstance == null) {
                    sInstance = new LoginRepository(application);
                }
            }
        }
        return sInstance;
    }

    public Observable<List<ServerTime>> settingConfig(String data) {
        // The string goes to RetrofitManager as is, with no HttpOptions "data" wrapper, unlike
        // getUserInfoList.
        return RetrofitManager.getInstance().settingConfig(data);
    }

    public Observable<List<UserInfo>> getUserInfoList(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().getUserInfoList(httpOptions.build());
    }

    public Observable<String> sendMobileCode(String data) {
        // The raw string is posted through postNoUrlRequest, and the reply is returned as a plain
        // String.
        return RetrofitManager.getInstance().postNoUrlRequest(data);
    }

    public Observable<String> checkVersion() {
        // Fetches a fixed version file address through getNoUrlRequest and returns the body as a
        // String for the caller to interpret.
        return RetrofitManager.getInstance()
                .getNoUrlRequest("http://updates.example:2233/androidauth/app/AndroidSupplier.txt");
    }
}
