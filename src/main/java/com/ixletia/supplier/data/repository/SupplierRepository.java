/*
 * Loads supplier data by wrapping the request string as the "data" parameter and passing the built
 * HttpOptions to RetrofitManager.loadSupplier. The Observable is returned as is. getInstance
 * lazily creates the one shared repository using double-checked locking.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.SupplierInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class SupplierRepository {
    private final static String TAG = "SupplierRepository";
    private volatile static SupplierRepository sInstance;
    private final Application application;

    public SupplierRepository(Application application) {
        this.application = application;
    }

    /**
     * The Application from the first call is stored; later calls return that instance unchanged.
     */
    public static SupplierRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (SupplierRepository.class) {
                if (sInstance == null) {
                    sInstance = new SupplierRepository(application);
                }
            }
        }
        return sInstance;
    }

    public Observable<List<SupplierInfo>> loadSupplierData(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadSupplier(httpOptions.build());
    }
}
