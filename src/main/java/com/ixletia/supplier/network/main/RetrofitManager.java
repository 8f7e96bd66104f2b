/*
 * Wraps the Retrofit-generated SystemService behind a process-wide singleton, so that screens call
 * typed methods that return RxJava Observables. Each endpoint method sends the service's
 * Observable through one of three pipelines. executeService unwraps the Result envelope and
 * rejects non-success statuses, runs the call on the IO scheduler and delivers on the Android main
 * thread. executeSyncService unwraps the same way without choosing a subscription thread, and
 * executeDefaultService emits the raw body text. Errors from any stage are converted by
 * ExceptionEngine, and changeBaseUrl swaps the shared service so that later calls reach a new
 * host.
 */
package com.ixletia.supplier.network.main;

import android.util.Log;

import com.ixletia.supplier.data.bean.AllAddPriceInfo;
import com.ixletia.supplier.data.bean.AllBuyGiftInfo;
import com.ixletia.supplier.data.bean.AllCashierInfo;
import com.ixletia.supplier.data.bean.AllCateDiscountInfo;
import com.ixletia.supplier.data.bean.AllPayWayInfo;
import com.ixletia.supplier.data.bean.AllPriceDateInfo;
import com.ixletia.supplier.data.bean.AllProAndCateInfo;
import com.ixletia.supplier.data.bean.AllTasteInfo;
import com.ixletia.supplier.data.bean.CateDiscountInfo;
import com.ixletia.supplier.data.bean.CbszInfo;
import com.ixletia.supplier.data.bean.DepartModel;
import com.ixletia.supplier.data.bean.FjzyyInfo;
import com.ixletia.supplier.data.bean.GklxInfo;
import com.ixletia.supplier.data.bean.JzbzInfo;
import com.ixletia.supplier.data.bean.LimitSaleInfo;
import com.ixletia.supplier.data.bean.PayWayInfo;
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.data.bean.PriceDateInfo;
import com.ixletia.supplier.data.bean.ProAttrInfo;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.ProDetailInfo;
import com.ixletia.supplier.data.bean.ProGroupInfo;
import com.ixletia.supplier.data.bean.ProStoreInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.data.bean.PromotionInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.SbSettingInfo;
import com.ixletia.supplier.data.bean.ServerTime;
import com.ixletia.supplier.data.bean.SetMealDetailInfo;
import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.data.bean.StockLxrInfo;
import com.ixletia.supplier.data.bean.StockOrderDetailInfo;
import com.ixletia.supplier.data.bean.StockOrderImportInfo;
import com.ixletia.supplier.data.bean.SupplierInfo;
import com.ixletia.supplier.data.bean.TasteInfo;
import com.ixletia.supplier.data.bean.TpyyInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.bean.UserInfo;
import com.ixletia.supplier.data.bean.ZddzyyInfo;
import com.ixletia.supplier.data.bean.ZpyyInfo;
import com.ixletia.supplier.network.api.SystemService;
import com.ixletia.supplier.network.exception.ExceptionEngine;
import com.ixletia.supplier.network.exception.ServerException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Url;

public class RetrofitManager {


    /**
     * Created lazily on the first getInstance call and reused after that; no other code in this
     * class replaces it.
     */
    private static RetrofitManager sRetrofitManager = null;

    /**
     * Replaced by changeBaseUrl, so each endpoint method reads the current instance when it is
     * called; Observables created earlier keep the service they were built from.
     */
    private SystemService systemService;

    /**
     * Private, so instances come only from getInstance; the service is created from whatever
     * Retrofit builder ServiceCreator holds at that moment.
     */
    private RetrofitManager() {
        systemService = ServiceCreator.createServiceFrom(SystemService.class);
    }

    /**
     * 双重校验锁，单例模式
     *
     * @return RetrofitManager
     */
    public static RetrofitManager getInstance() {
        // The outer null check skips locking once the instance exists; the inner check, made under
        // the class lock, stops two threads that both saw null from each creating an instance.
        if (sRetrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (sRetrofitManager == null) {
                    sRetrofitManager = new RetrofitManager();
                }
            }
        }
        return sRetrofitManager;
    }

    public void changeBaseUrl(String baseUrl) {
        // The base URL must be replaced first, because createServiceFrom builds from
        // ServiceCreator's current builder; swapping these two lines would leave the service
        // pointing at the old host.
        ServiceCreator.changeApiBaseUrl(baseUrl);
        systemService = ServiceCreator.createServiceFrom(SystemService.class);

    }

    /**
     * 统一服务调度集中处理
     *
     * @param observable 调用服务返回的Observable对象
     * @return Observable
     */
    private <T> Observable<T> executeService(Observable<Result<T>> observable) {
        // map runs before onErrorResumeNext, so a ServerException thrown for a bad status is
        // converted by ExceptionEngine just like a network error. subscribeOn makes the HTTP call
        // on an IO thread, and observeOn moves results and errors to the main thread for UI code.
        return observable

                .map(new ServerResultFunc<T>())

                .onErrorResumeNext(new HttpResultFunc<T>())

                .subscribeOn(Schedulers.io())
                // 指定unsubscribe()方法执行的线程
                .unsubscribeOn(Schedulers.io())
                // 在主线程执行回调
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 统一同步服务调度集中处理
     *
     * @param observable 调用服务返回的Observable对象
     * @return Observable
     */
    private <T> Observable<T> executeSyncService(Observable<Result<T>> observable) {
        // With no subscribeOn, the request runs on whichever thread subscribes; only the delivery
        // of results is moved to the main thread.
        return observable
                .map(new ServerResultFunc<T>())

                .onErrorResumeNext(new HttpResultFunc<T>())

                // 在主线程执行回调
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For replies that are not wrapped in a Result: the body is read in full as text and passed on
     * unchanged with no status check, so the caller parses it.
     */
    private Observable<String> executeDefaultService(Observable<ResponseBody> observable) {
        return observable
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        // This runs on the IO thread chosen by subscribeOn below, which keeps the
                        // read of the body off the main thread where the subscriber runs.
                        String body = responseBody.string();
                        Log.d("responseBody = ", body);
                        return body;
                    }
                })

                .onErrorResumeNext(new HttpResultFunc<String>())

                .subscribeOn(Schedulers.io())
                // 指定unsubscribe()方法执行的线程
                .unsubscribeOn(Schedulers.io())
                // 在主线程执行回调
                .observeOn(AndroidSchedulers.mainThread());

    }


        /**
     * 测试发送请求通用方法
     *
     * @param serviceUrl 请求的接口地址
     */
    public Observable<String> getNoUrlRequest(@Url String serviceUrl) {
        // Emits the raw response text of systemService.getNoUrlRequest for serviceUrl, with no
        // Result status check.
        return executeDefaultService(systemService.getNoUrlRequest(serviceUrl));
    }

        /**
     * 测试发送请求通用方法
     *
     * @param serviceUrl 请求的接口地址
     */
    public Observable<String> postNoUrlRequest(@Url String serviceUrl) {
        // Same as the method above but goes through systemService.postNoUrlRequest.
        return executeDefaultService(systemService.postNoUrlRequest(serviceUrl));
    }

    /**
     * body can be the form from HttpOptions.build(), which already carries db_name and version;
     * subscribers get only the data part of the reply, or an error converted by ExceptionEngine.
     */
    public Observable<Result> execute(@Body RequestBody body) {
        return executeService(systemService.execute(body));
    }

    public Observable<List<UnNameInfo>> getUnNameInfo(@Body RequestBody body) {
        return executeService(systemService.getUnNameInfo(body));
    }

    public Observable<List<ProCateInfo>> loadProCateData(@Body RequestBody body) {
        return executeService(systemService.loadProCateData(body));
    }

    public Observable<List<ProductInfo>> loadProductData(@Body RequestBody body) {
        return executeService(systemService.loadProductData(body));
    }

    public Observable<AllProAndCateInfo> loadAllProAndCate(@Body RequestBody body) {
        return executeService(systemService.loadAllProAndCate(body));
    }

    public Observable<List<ProGroupInfo>> loadAllProGroup(@Body RequestBody body) {
        return executeService(systemService.loadAllProGroup(body));
    }

    public Observable<List<ProAttrInfo>> loadAllProAttr(@Body RequestBody body) {
        return executeService(systemService.loadAllProAttr(body));
    }

    public Observable<List<LimitSaleInfo>> loadAllLimitSale(@Body RequestBody body) {
        return executeService(systemService.loadAllLimitSale(body));
    }

    public Observable<ProDetailInfo> loadProductDetail(@Body RequestBody body) {
        return executeService(systemService.loadProductDetail(body));
    }

    public Observable<List<DepartModel>> loadDepartment(@Body RequestBody body) {
        return executeService(systemService.loadDepartment(body));
    }

    public Observable<List<ProStoreInfo>> loadProStoreDetail(@Body RequestBody body) {
        return executeService(systemService.loadProStoreDetail(body));
    }

    public Observable<List<CbszInfo>> loadAllCbsz(@Body RequestBody body) {
        return executeService(systemService.loadAllCbsz(body));
    }

    public Observable<List<SetMealInfo>> loadAllSetMeal(@Body RequestBody body) {
        return executeService(systemService.loadAllSetMeal(body));
    }

    public Observable<SetMealDetailInfo> loadSetMealDetail(@Body RequestBody body) {
        return executeService(systemService.loadSetMealDetail(body));
    }

    public Observable<List<PayWayInfo>> loadPayWayData(@Body RequestBody body) {
        return executeService(systemService.loadPayWayData(body));
    }

    public Observable<List<PayWaySyfwInfo>> loadPayWaySyfwData(@Body RequestBody body) {
        return executeService(systemService.loadPayWaySyfwData(body));
    }

    public Observable<AllPayWayInfo> loadAllPayWay(@Body RequestBody body) {
        return executeService(systemService.loadAllPayWay(body));
    }

    /**
     * Unlike its neighbours, this takes a full URL instead of a form body, yet it still goes
     * through the Result-unwrapping pipeline.
     */
    public Observable<List<ServerTime>> settingConfig(@Url String url) {
        return executeService(systemService.settingConfig(url));
    }

    public Observable<List<UserInfo>> getUserInfoList(@Body RequestBody body) {
        return executeService(systemService.getUserInfoList(body));
    }

    public Observable<List<TasteInfo>> loadTasteData(@Body RequestBody body) {
        return executeService(systemService.loadTasteData(body));
    }

    public Observable<AllTasteInfo> loadAllTaste(@Body RequestBody body) {
        return executeService(systemService.loadAllTaste(body));
    }

    public Observable<AllCashierInfo> loadAllCashier(@Body RequestBody body) {
        return executeService(systemService.loadAllCashier(body));
    }

    public Observable<List<GklxInfo>> loadGklxList(@Body RequestBody body) {
        return executeService(systemService.loadGklxList(body));
    }

    public Observable<List<TpyyInfo>> loadTpyyList(@Body RequestBody body) {
        return executeService(systemService.loadTpyyList(body));
    }

    public Observable<List<FjzyyInfo>> loadFjzyyList(@Body RequestBody body) {
        return executeService(systemService.loadFjzyyList(body));
    }

    public Observable<List<JzbzInfo>> loadJzbzList(@Body RequestBody body) {
        return executeService(systemService.loadJzbzList(body));
    }

    public Observable<List<ZpyyInfo>> loadZpyyList(@Body RequestBody body) {
        return executeService(systemService.loadZpyyList(body));
    }

    public Observable<List<ZddzyyInfo>> loadZddzyyList(@Body RequestBody body) {
        return executeService(systemService.loadZddzyyList(body));
    }

    public Observable<List<PromotionInfo>> loadPromotionList(@Body RequestBody body) {
        return executeService(systemService.loadPromotionList(body));
    }

    public Observable<AllBuyGiftInfo> loadBuyGiftsDetail(@Body RequestBody body) {
        return executeService(systemService.loadBuyGiftsDetail(body));
    }

    public Observable<AllAddPriceInfo> loadAddPriceDetail(@Body RequestBody body) {
        return executeService(systemService.loadAddPriceDetail(body));
    }

    public Observable<List<CateDiscountInfo>> loadCateDiscountList(@Body RequestBody body) {
        return executeService(systemService.loadCateDiscountList(body));
    }

    public Observable<AllCateDiscountInfo> loadCateDiscountDetail(@Body RequestBody body) {
        return executeService(systemService.loadCateDiscountDetail(body));
    }

    public Observable<List<PriceDateInfo>> loadPriceDateList(@Body RequestBody body) {
        return executeService(systemService.loadPriceDateList(body));
    }

    public Observable<AllPriceDateInfo> loadPriceDateDetail(@Body RequestBody body) {
        return executeService(systemService.loadPriceDateDetail(body));
    }

    public Observable<AllPriceDateInfo> loadPriceDateProDetail(@Body RequestBody body) {
        return executeService(systemService.loadPriceDateProDetail(body));
    }

    public Observable<List<SbSettingInfo>> loadSbSettingData(@Body RequestBody body) {
        return executeService(systemService.loadSbSettingData(body));
    }

    public Observable<List<SupplierInfo>> loadSupplier(@Body RequestBody body) {
        return executeService(systemService.loadSupplier(body));
    }

    /**
     * Emits the same element type as getUnNameInfo but calls a separate SystemService method.
     */
    public Observable<List<UnNameInfo>> getMainInfo(@Body RequestBody body) {
        return executeService(systemService.getMainInfo(body));
    }

    public Observable<List<StockOrderImportInfo>> loadStockOrderImport(@Body RequestBody body) {
        return executeService(systemService.loadStockOrderImport(body));
    }

    public Observable<StockOrderDetailInfo> loadStockOrderDetail(@Body RequestBody body) {
        return executeService(systemService.loadStockOrderDetail(body));
    }

    /**
     * Like each pass-through above, this only picks the SystemService call and the data type;
     * threading and error handling come from executeService.
     */
    public Observable<List<StockLxrInfo>> getStockLxr(@Body RequestBody body) {
        return executeService(systemService.getStockLxr(body));
    }

    /**
     * 用来统一处理Http的resultCode,并将HttpResult的Data部分剥离出来返回给subscriber
     *
     * @param <T> Subscriber真正需要的数据类型，也就是Data部分的数据类型
     */
    private class ServerResultFunc<T> implements Function<Result<T>, T> {

        @Override
        public T apply(Result<T> tResult) throws Exception {
            // Only status 1 counts as success. Any other value becomes a ServerException that
            // carries the server's status and message, which then reaches HttpResultFunc.
            if (tResult.getStatus() != 1) {
                throw new ServerException(tResult.getStatus(), tResult.getMessage());
            } else {
                // A successful reply with null data still has to emit an item, because map cannot
                // emit null in RxJava 2. A fresh Result holding the status, message and
                // affected-row count is emitted instead; the cast is unchecked, so at runtime the
                // subscriber receives a Result object whatever T is.
                if (tResult.getData() == null) {
                    Result<T> temp = new Result<>();
                    temp.setStatus(tResult.getStatus());
                    temp.setMessage(tResult.getMessage());
                    temp.setRows_affected(tResult.getRows_affected());
                    return (T) temp;
                } else {
                    // Normal path: only the data part reaches the subscriber, and the status and
                    // message are dropped.
                    return tResult.getData();
                }
            }
        }
    }


    /**
     * 服务器结果异常处理
     *
     * @param <T> 上层期望返回的类型
     */
    private class HttpResultFunc<T> implements Function<Throwable, Observable<T>> {
        @Override
        public Observable<T> apply(Throwable throwable) throws Exception {
            // Converts any upstream throwable with ExceptionEngine.handleException and re-emits
            // the result as an error, so the stream still ends with onError rather than a fallback
            // value.
            return Observable.error(ExceptionEngine.handleException(throwable));
        }
    }
}
