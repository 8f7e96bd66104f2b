/*
 * Loads main-screen information by wrapping the request string as the "data" parameter in an
 * HttpOptions and passing it to RetrofitManager.getMainInfo. getInstance creates one shared
 * instance lazily with double-checked locking. The reply is a list of UnNameInfo, the same type
 * CommonRepository returns.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class MainRepository {
    private final static String TAG = "MainRepository";
    private volatile static MainRepository sInstance;
    private final Application application;

    /**
     * Keeps the Application from the first call only.
     */
    public static MainRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (MainRepository.class) {
                if (sInstance == null) {
                    sInstance = new MainRepository(application);
                }
            }
        }
        return sInstance;
    }

    public MainRepository(Application application) {
        this.application = application;
    }

    public Observable<List<UnNameInfo>> getMainInfo(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().getMainInfo(httpOptions.build());
    }
}
