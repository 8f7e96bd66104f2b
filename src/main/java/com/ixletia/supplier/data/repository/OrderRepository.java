/*
 * Loads stock-order data: import lists, order details and order contacts. Each method wraps the
 * request string as the "data" parameter in a new HttpOptions, builds it, and returns the matching
 * RetrofitManager Observable without changes. getInstance lazily creates one shared repository
 * through double-checked locking over the volatile field.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.StockLxrInfo;
import com.ixletia.supplier.data.bean.StockOrderDetailInfo;
import com.ixletia.supplier.data.bean.StockOrderImportInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class OrderRepository {
    private volatile static OrderRepository sInstance;
    private final Application application;

    /**
     * Later calls return the first instance and ignore their Application argument.
     */
    public static OrderRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (OrderRepository.class) {
                if (sInstance == null) {
                    sInstance = new OrderRepository(application);
                }
            }
        }
        return sInstance;
    }

    public OrderRepository(Application application) {
        this.application = application;
    }

    public Observable<List<StockOrderImportInfo>> loadStockOrderImport(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadStockOrderImport(httpOptions.build());
    }

    /**
     * Returns a single StockOrderDetailInfo rather than a list, unlike the other two loaders.
     */
    public Observable<StockOrderDetailInfo> loadStockOrderDetail(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadStockOrderDetail(httpOptions.build());
    }

    /**
     * Same wrapping pattern; the reply is a list of StockLxrInfo.
     */
    public Observable<List<StockLxrInfo>> getStockLxr(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().getStockLxr(httpOptions.build());
    }
}
