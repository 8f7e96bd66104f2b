/*
 * Loads set-meal data, as a list of SetMealInfo or one SetMealDetailInfo. Each method wraps the
 * request string as the "data" parameter in an HttpOptions and delegates to RetrofitManager,
 * returning its Observable unchanged. getInstance creates one shared instance lazily.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.SetMealDetailInfo;
import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class SetMealRepository {
    private final static String TAG = "SetMealRepository";
    private volatile static SetMealRepository sInstance;
    private final Application application;

    /**
     * The lock taken is on ProductRepository.class, so creation here is serialised with
     * ProductRepository.getInstance. Only the first Application is kept.
     */
    public static SetMealRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (ProductRepository.class) {
                if (sInstance == null) {
                    sInstance = new SetMealRepository(application);
                }
            }
        }
        return sInstance;
    }

    public SetMealRepository(Application application) {
        this.application = application;
    }

    public Observable<List<SetMealInfo>> loadAllSetMeal(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAllSetMeal(httpOptions.build());
    }

    /**
     * Returns one SetMealDetailInfo rather than a list.
     */
    public Observable<SetMealDetailInfo> loadSetMealDetail(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadSetMealDetail(httpOptions.build());
    }
}
