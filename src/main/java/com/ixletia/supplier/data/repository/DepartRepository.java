/*
 * Loads department data by wrapping the request string as the "data" parameter and passing the
 * built HttpOptions to RetrofitManager.loadDepartment. The returned Observable is not altered.
 * getInstance lazily creates one shared repository with double-checked locking.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.DepartModel;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class DepartRepository {
    private final static String TAG = "DepartRepository";
    private volatile static DepartRepository sInstance;
    private final Application application;

    public DepartRepository(Application application) {
        this.application = application;
    }

    /**
     * Only the first call's Application is stored; later calls return the existing instance.
     */
    public static DepartRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (DepartRepository.class) {
                if (sInstance == null) {
                    sInstance = new DepartRepository(application);
                }
            }
        }
        return sInstance;
    }

    public Observable<List<DepartModel>> loadDepartData(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadDepartment(httpOptions.build());
    }
}
