/*
 * Provides network calls shared across screens. Both methods wrap the request string as the
 * parameter "data" in an HttpOptions and delegate to RetrofitManager, returning its Observable as
 * is. One instance is created lazily by getInstance.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class CommonRepository {
    private final static String TAG = "CommonRepository";
    private volatile static CommonRepository sInstance;
    private final Application application;

    public CommonRepository(Application application) {
        this.application = application;
    }

    /**
     * Double-checked locking over the volatile field. Only the Application from the first call is
     * kept.
     */
    public static CommonRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (CommonRepository.class) {
                if (sInstance == null) {
                    sInstance = new CommonRepository(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * 如果没有返回值请用这个方法
     *
     * @param data 调用接口传的参数
     * @return Result
     */
    public Observable<Result> execute(String data) {
        // Used for calls whose reply carries only a Result, with no typed payload list.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().execute(httpOptions.build());
    }

    /**
     * Same parameter wrapping as execute, but the reply is read as a list of UnNameInfo.
     */
    public Observable<List<UnNameInfo>> getUnNameInfo(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().getUnNameInfo(httpOptions.build());
    }
}
