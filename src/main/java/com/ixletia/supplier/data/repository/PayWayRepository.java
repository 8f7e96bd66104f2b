/*
 * Fetches payment-method data: a plain list, a list of PayWaySyfwInfo, and one aggregate
 * AllPayWayInfo. Each method puts the request string under the parameter "data" in a new
 * HttpOptions, builds it, and returns the RetrofitManager Observable as is. getInstance shares one
 * lazily created instance using double-checked locking.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.AllPayWayInfo;
import com.ixletia.supplier.data.bean.PayWayInfo;
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class PayWayRepository {
    private final static String TAG = "PayWayRepository";
    private volatile static PayWayRepository sInstance;
    private final Application application;

    public PayWayRepository(Application application) {
        this.application = application;
    }

    /**
     * Only the first call's Application is kept; later calls get the existing instance.
     */
    public static PayWayRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (PayWayRepository.class) {
                if (sInstance == null) {
                    sInstance = new PayWayRepository(application);
                }
            }
        }
        return sInstance;
    }

    public Observable<List<PayWayInfo>> loadPayWayData(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadPayWayData(httpOptions.build());
    }

    public Observable<List<PayWaySyfwInfo>> loadPayWaySyfwData(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadPayWaySyfwData(httpOptions.build());
    }

    /**
     * Unlike the two list loaders, the reply is one AllPayWayInfo object.
     */
    public Observable<AllPayWayInfo> loadAllPayWay(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAllPayWay(httpOptions.build());
    }
}
