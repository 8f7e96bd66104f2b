/*
 * Fetches cashier-setting data from the server. Each load method wraps the caller's request string
 * as the single parameter "data" in a fresh HttpOptions, builds it, and passes the result to the
 * RetrofitManager method of matching name. The Observable comes back unchanged: nothing is cached
 * or transformed here, and subscription, threading and error handling stay with the caller and
 * RetrofitManager. getInstance hands out one shared object, though the public constructor can also
 * create separate ones.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.data.bean.AllCashierInfo;
import com.ixletia.supplier.data.bean.AllTasteInfo;
import com.ixletia.supplier.data.bean.FjzyyInfo;
import com.ixletia.supplier.data.bean.GklxInfo;
import com.ixletia.supplier.data.bean.JzbzInfo;
import com.ixletia.supplier.data.bean.SbSettingInfo;
import com.ixletia.supplier.data.bean.TasteInfo;
import com.ixletia.supplier.data.bean.TpyyInfo;
import com.ixletia.supplier.data.bean.ZddzyyInfo;
import com.ixletia.supplier.data.bean.ZpyyInfo;
import com.ixletia.supplier.network.main.HttpOptions;
import com.ixletia.supplier.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * 收银设置数据管理者
 */
public class CashierRepository {
    private final static String TAG = "CashierRepository";
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * repository.
     */
    private volatile static CashierRepository sInstance;
    private final Application application;

    public CashierRepository(Application application) {
        this.application = application;
    }

    /**
     * The first call creates the instance with its Application. Later calls return that same
     * instance and ignore the argument they pass.
     */
    public static CashierRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (CashierRepository.class) {
                if (sInstance == null) {
                    sInstance = new CashierRepository(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call builds a new HttpOptions, so a parameter added for one request never carries into
     * another.
     */
    public Observable<List<TasteInfo>> loadTasteData(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadTasteData(httpOptions.build());
    }

    /**
     * Returns one AllTasteInfo object rather than a list, unlike loadTasteData.
     */
    public Observable<AllTasteInfo> loadAllTaste(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAllTaste(httpOptions.build());
    }

    /**
     * Also returns a single aggregate object, AllCashierInfo, not a list.
     */
    public Observable<AllCashierInfo> loadAllCashier(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadAllCashier(httpOptions.build());
    }

    public Observable<List<GklxInfo>> loadGklxList(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadGklxList(httpOptions.build());
    }

    public Observable<List<TpyyInfo>> loadTpyyList(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadTpyyList(httpOptions.build());
    }

    public Observable<List<FjzyyInfo>> loadFjzyyList(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadFjzyyList(httpOptions.build());
    }

    public Observable<List<JzbzInfo>> loadJzbzList(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadJzbzList(httpOptions.build());
    }

    public Observable<List<ZpyyInfo>> loadZpyyList(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadZpyyList(httpOptions.build());
    }

    public Observable<List<ZddzyyInfo>> loadZddzyyList(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadZddzyyList(httpOptions.build());
    }

    /**
     * Follows the same wrap, build and delegate sequence as the other loaders, returning a list of
     * SbSettingInfo.
     */
    public Observable<List<SbSettingInfo>> loadSbSettingData(String data) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", data);
        return RetrofitManager.getInstance().loadSbSettingData(httpOptions.build());
    }
}
