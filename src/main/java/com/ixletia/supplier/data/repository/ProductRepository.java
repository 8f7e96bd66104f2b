/*
 * Fetches product data from the server: product lists, product and category together, groups,
 * attributes, limit-sale entries, product details, store details and CbszInfo lists. Every method
 * wraps the request string as the single "data" parameter in a fresh HttpOptions, builds it, and
 * returns the same-named RetrofitManager Observable untouched. No state is shared between calls
 * apart from the singleton itself, which getInstance creates once with double-checked locking.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.AllProAndCateInfo;
import com.ixletia.supplier.data.bean.CbszInfo;
import com.ixletia.supplier.data.bean.LimitSaleInfo;
import com.ixletia.supplier.data.bean.ProAttrInfo;
import com.ixletia.supplier.data.bean.ProDetailInfo;
import com.ixletia.supplier.data.bean.ProGroupInfo;
import com.ixletia.supplier.data.bean.ProStoreInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class ProductRepository {
    /**
     * The log tag differs from the class name.
     */
    private final static String TAG = "ProRepository";
    private volatile static ProductRepository sInstance;
    private final Application application;

    public ProductRepository(Application application) {
        this.application = application;
    }

    /**
     * The first caller's Application is stored. Any later call returns that instance whatever it
     * passes.
     */
    public static ProductRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (ProductRepository.class) {
                if (sInstance == null) {
                    sInstance = new ProductRepository(application);
                }
            }
        }
        return sInstance;
    }

    public Observable<List<ProductInfo>> loadProductData(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadProductData(httpOptions.build());
    }

    /**
     * Returns one AllProAndCateInfo object combining products and categories, not a list.
     */
    public Observable<AllProAndCateInfo> loadAllProAndCate(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAllProAndCate(httpOptions.build());
    }

    public Observable<List<ProGroupInfo>> loadAllProGroup(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAllProGroup(httpOptions.build());
    }

    public Observable<List<ProAttrInfo>> loadAllProAttr(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAllProAttr(httpOptions.build());
    }

    public Observable<List<LimitSaleInfo>> loadAllLimitSale(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAllLimitSale(httpOptions.build());
    }

    /**
     * Single ProDetailInfo result; the request string is expected to identify the product.
     */
    public Observable<ProDetailInfo> loadProductDetail(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadProductDetail(httpOptions.build());
    }

    /**
     * Despite the Detail name, the reply is a list of ProStoreInfo.
     */
    public Observable<List<ProStoreInfo>> loadProStoreDetail(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadProStoreDetail(httpOptions.build());
    }

    /**
     * Same wrap and delegate steps, with the reply read as a list of CbszInfo.
     */
    public Observable<List<CbszInfo>> loadAllCbsz(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAllCbsz(httpOptions.build());
    }
}
