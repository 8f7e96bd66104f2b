/*
 * Loads product-category data by wrapping the request string as the "data" parameter and passing
 * the built HttpOptions to RetrofitManager.loadProCateData. The Observable is returned unchanged.
 * A single instance is created lazily by getInstance.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class ProCateRepository {
    private final static String TAG = "ProCateRepository";
    private volatile static ProCateRepository sInstance;
    private final Application application;

    public ProCateRepository(Application application) {
        this.application = application;
    }

    /**
     * Double-checked locking. The Application from later calls is ignored.
     */
    public static ProCateRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (ProCateRepository.class) {
                if (sInstance == null) {
                    sInstance = new ProCateRepository(application);
                }
            }
        }
        return sInstance;
    }

    public Observable<List<ProCateInfo>> loadProCateData(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadProCateData(httpOptions.build());
    }
}
