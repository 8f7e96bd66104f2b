/*
 * Fetches promotion data. It covers activity lists, buy-gift and add-price details, category
 * discount lists and details, and discount-day lists, activity details and product details. Each
 * method places the request string under the "data" parameter in a new HttpOptions, builds it, and
 * returns the corresponding RetrofitManager Observable without transformation. List endpoints
 * return List types, while detail endpoints return one aggregate object. getInstance lazily
 * creates the single shared instance with double-checked locking.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.AllAddPriceInfo;
import com.ixletia.supplier.data.bean.AllBuyGiftInfo;
import com.ixletia.supplier.data.bean.AllCateDiscountInfo;
import com.ixletia.supplier.data.bean.AllPriceDateInfo;
import com.ixletia.supplier.data.bean.CateDiscountInfo;
import com.ixletia.supplier.data.bean.PriceDateInfo;
import com.ixletia.supplier.data.bean.PromotionInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class PromotionRepository {
    private final static String TAG = "PromotionRepository";
    private volatile static PromotionRepository sInstance;
    private final Application application;

    /**
     * Later calls return the existing instance and ignore their Application argument.
     */
    public static PromotionRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (PromotionRepository.class) {
                if (sInstance == null) {
                    sInstance = new PromotionRepository(application);
                }
            }
        }
        return sInstance;
    }

    public PromotionRepository(Application application) {
        this.application = application;
    }

    /**
     * 促销 获取活动列表
     *
     * @return Observable<List < PromotionInfo>>
     */
    public Observable<List<PromotionInfo>> loadPromotionList(String data) {
        // A fresh HttpOptions per call keeps parameters from separate requests apart.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadPromotionList(httpOptions.build());
    }

    /**
     * 促销-活动 买赠 详情
     *
     * @return Observable<AllBuyGiftInfo>
     */
    public Observable<AllBuyGiftInfo> loadBuyGiftsDetail(String data) {
        // Returns a single AllBuyGiftInfo aggregate rather than a list.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadBuyGiftsDetail(httpOptions.build());
    }

    /**
     * 促销-活动 加价购 详情
     *
     * @return Observable<AllAddPriceInfo>
     */
    public Observable<AllAddPriceInfo> loadAddPriceDetail(String data) {
        // Single AllAddPriceInfo aggregate for one add-price activity.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAddPriceDetail(httpOptions.build());
    }

    /**
     * 促销 获取品类促销列表
     *
     * @return Observable<List < CateDiscountInfo>>
     */
    public Observable<List<CateDiscountInfo>> loadCateDiscountList(String data) {
        // List endpoint: one CateDiscountInfo per category promotion.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadCateDiscountList(httpOptions.build());
    }

    /**
     * 获取品类促销详情
     *
     * @return Observable<AllCateDiscountInfo>
     */
    public Observable<AllCateDiscountInfo> loadCateDiscountDetail(String data) {
        // Single aggregate result, AllCateDiscountInfo.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadCateDiscountDetail(httpOptions.build());
    }

    /**
     * 打折日 获取打折日列表
     *
     * @return Observable<List < PriceDateInfo>>
     */
    public Observable<List<PriceDateInfo>> loadPriceDateList(String data) {
        // List endpoint returning PriceDateInfo items.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadPriceDateList(httpOptions.build());
    }

    /**
     * 获取打折日活动详情
     *
     * @return Observable<AllPriceDateInfo>
     */
    public Observable<AllPriceDateInfo> loadPriceDateDetail(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        // Returns AllPriceDateInfo, the same type as loadPriceDateProDetail, through a different
        // RetrofitManager call.
        return RetrofitManager.getInstance().loadPriceDateDetail(httpOptions.build());
    }

    /**
     * 获取打折日商品详情
     *
     * @return Observable<AllPriceDateInfo>
     */
    public Observable<AllPriceDateInfo> loadPriceDateProDetail(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        // Shares the AllPriceDateInfo result type with loadPriceDateDetail but calls
        // loadPriceDateProDetail.
        return RetrofitManager.getInstance().loadPriceDateProDetail(httpOptions.build());
    }
}
