/*
 * Backs the screen that creates or edits an add-price promotion, keeping its gift items, its store
 * list, the current tab and one-shot UI events in LiveData fields that the view observes. init
 * resets local state and then either loads an existing promotion through three SELECT statements
 * or asks a stored procedure for a new key. The view feeds item and store edits back through the
 * add/del/set methods. save then builds one SQL batch from the PromotionInfo and its pending
 * insert, update and delete maps, runs it on an IO thread, and reports the result on the main
 * thread.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.AllAddPriceInfo;
import com.ixletia.supplier.data.bean.BuyGiftXzmdInfo;
import com.ixletia.supplier.data.bean.BuyGiftZsdpInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.data.bean.PromotionInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.PromotionRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddPriceEditViewModel extends BaseViewModel {

    private static final String TAG = "AddPriceEditViewModel";

    /**
     * Used only for loading the promotion detail; the key lookup and the save batches go through
     * the inherited mCommonRepository.
     */
    private PromotionRepository mPromotionRepository;

    /**
     * Receives the first column of the first row returned by the key procedure, only when creating
     * a new promotion.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();

    /**
     * Receives the loaded detail only when its data1 list is non-empty.
     */
    public final SingleLiveEvent<AllAddPriceInfo> addPriceInfoLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<PromotionInfo> updateAddPriceInfoLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<ProductInfo> dycpValueData = new SingleLiveEvent<>();

    /**
     * Holds the live gift-item list itself; getZsdpList reads and mutates this value directly, so
     * it is the backing store and not just a notifier.
     */
    public final MutableLiveData<List<BuyGiftZsdpInfo>> zsdpListLiveData = new MutableLiveData<>();

    public final SingleLiveEvent<BuyGiftZsdpInfo> delZsdpLiveData = new SingleLiveEvent<>();

    /**
     * Same role as zsdpListLiveData, for the selected stores; getLeafStoreList filters it.
     */
    public final MutableLiveData<List<BuyGiftXzmdInfo>> dymdListLiveData = new MutableLiveData<>();

    public final SingleLiveEvent<BuyGiftXzmdInfo> selectDymdLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<BuyGiftXzmdInfo> delDymdLiveData = new SingleLiveEvent<>();

    /**
     * Starts at -1 after resetData, so the first setTab call with any non-negative index always
     * publishes.
     */
    private int currentTabIndex;

    private String xmbh;


    public AddPriceEditViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    /**
     * An empty or null id means a new promotion, so a key is fetched; otherwise the existing
     * record with that code is loaded. resetData runs first so state left from a previous use of
     * this ViewModel does not leak into the new screen.
     */
    public void init(String id) {
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_add_price_promotion), Helper.getStringRes(getApplication(), R.string.save));

        if (!TextUtils.isEmpty(id)) {
            getPromotionDetail(id);
        } else {
            getTableKey();
        }
    }

    /**
     * The list getters create an empty list if none exists yet, so clear() never sees null. The
     * lists are emptied in place without a new setValue, so observers are not notified by the
     * reset itself.
     */
    private void resetData() {
        currentTabIndex = -1;
        xmbh = "";

        getZsdpList().clear();
        getDymdList().clear();
    }

    /**
     * Repeated calls with the current index are ignored, so observers of tabIndexLiveData see only
     * real tab changes.
     */
    public void setTab(int index) {
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    /**
     * Runs the stored procedure with the table name passed through conventStringFiled and the
     * number 1. No progress indicator is shown for this call.
     */
    private void getTableKey() {
        String sql = JsonUtil.strToJson(String.format("exec prc_AADBPRK_001 %s,%s;", Helper.conventStringFiled("mzszjbxx"), 1));

        mCommonRepository.getUnNameInfo(sql)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        super.onError(exception);
                        tipMsg(exception.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> unNameInfoList) {
                        super.onNext(unNameInfoList);
                        // A null or empty result, or a null first row, is dropped silently, so
                        // tableKeyLiveData is never set in that case.
                        if (unNameInfoList == null || unNameInfoList.isEmpty() || unNameInfoList.get(0) == null) {
                            return;
                        }
                        tableKeyLiveData.setValue(unNameInfoList.get(0).getUnnamed1());
                    }
                });
    }

    /**
     * Sends three SELECT statements in one request, all filtered by the same code: the header row,
     * the gift-item rows joined to their product URL, and the store rows. The repository maps them
     * into one AllAddPriceInfo.
     */
    private void getPromotionDetail(String id) {
        showProgress(true);

        String sql = JsonUtil.strToJson(String.format("select * from MZSZJBXX where BM = %s;" +
                        "select a.*,b.QNUrl from MZSZMXXX a Left Join JYXMSZ b on a.xmbh = b.XMBH where a.BM = %s;" +
                        "select * from MZSZSSBM where BM = %s;",
                Helper.conventStringFiled(id),
                Helper.conventStringFiled(id),
                Helper.conventStringFiled(id)));

        mPromotionRepository.loadAddPriceDetail(sql)
                .subscribe(new SimpleObserver<AllAddPriceInfo>() {
                    @Override
                    protected void onError(ApiException exception) {
                        super.onError(exception);
                        // The progress indicator is hidden on both the error and success paths.
                        showProgress(false);
                        tipMsg(exception.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AllAddPriceInfo allInfo) {
                        super.onNext(allInfo);
                        showProgress(false);
                        // The detail counts as valid only when the header list data1 has rows; a
                        // null result or empty data1 shows an error tip instead.
                        if (allInfo != null && !ListUtil.isNull(allInfo.getData1())) {
                            addPriceInfoLiveData.setValue(allInfo);
                        } else {
                            tipMsg("加价促销详情获取异常");
                        }
                    }
                });
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh() {
        return xmbh;
    }

    /**
     * The list is changed in place and the same instance is set again, which is what triggers
     * observers. Like every setValue here, it must be called on the main thread.
     */
    public void addZsdp(BuyGiftZsdpInfo info) {
        getZsdpList().add(info);
        zsdpListLiveData.setValue(getZsdpList());
    }

    /**
     * Removal uses the item's equals; if the item is not present the list is unchanged, but
     * observers are still notified.
     */
    public void delZsdp(BuyGiftZsdpInfo info) {
        getZsdpList().remove(info);
        zsdpListLiveData.setValue(getZsdpList());
    }

    /**
     * Lazily creates and publishes an empty list, so callers always get a non-null, mutable list
     * that is the LiveData's own value.
     */
    public List<BuyGiftZsdpInfo> getZsdpList() {
        if (zsdpListLiveData.getValue() == null) {
            zsdpListLiveData.setValue(new ArrayList<>());
        }
        return zsdpListLiveData.getValue();
    }

    public void setZsdpList(List<BuyGiftZsdpInfo> zsdpList) {
        zsdpListLiveData.setValue(zsdpList);
    }

    /**
     * Only raises the delete event for the view; the item stays in the list until delZsdp is
     * called.
     */
    public void setDelZsdp(BuyGiftZsdpInfo info) {
        delZsdpLiveData.setValue(info);
    }

    public void addDymd(BuyGiftXzmdInfo info) {
        getDymdList().add(info);
        dymdListLiveData.setValue(getDymdList());
    }

    public void delDymd(BuyGiftXzmdInfo info) {
        getDymdList().remove(info);
        dymdListLiveData.setValue(getDymdList());
    }

    public List<BuyGiftXzmdInfo> getDymdList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        return dymdListLiveData.getValue();
    }

    /**
     * Returns a new list holding only the entries flagged as leaf, so changes to it do not reach
     * dymdListLiveData. For example, with three stores of which two are leaves, the result has two
     * entries and the live list keeps three.
     */
    public List<BuyGiftXzmdInfo> getLeafStoreList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        List<BuyGiftXzmdInfo> list = new ArrayList<>();
        for (BuyGiftXzmdInfo info : dymdListLiveData.getValue()) {
            if (info.isLeaf()){
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Every incoming entry is marked as a leaf before it is published, so a list set here is
     * returned in full by getLeafStoreList. A null list throws NullPointerException in the loop.
     */
    public void setDymdList(List<BuyGiftXzmdInfo> storeInfoList) {
        for (BuyGiftXzmdInfo info : storeInfoList){
            info.setLeaf(true);
        }
        dymdListLiveData.setValue(storeInfoList);
    }

    public void selectDymd(BuyGiftXzmdInfo info) {
        selectDymdLiveData.setValue(info);
    }

    public void setDelDymd(BuyGiftXzmdInfo info) {
        delDymdLiveData.setValue(info);
    }

    /**
     * Wraps the isAdding flag in an Observable so the SQL building in insert or update runs on an
     * IO thread. flatMap then chooses the INSERT path for a new promotion or the UPDATE path for
     * an existing one, and results come back on the main thread.
     */
    public void save(PromotionInfo info, boolean isAdding) {
        showProgress(true);
        Observable.create((ObservableEmitter<Boolean> e) -> {
            e.onNext(isAdding);
        })
                .subscribeOn(Schedulers.io())
                .flatMap(isAdd -> {
                    if (isAdd) {
                        return insert(info);
                    }
                    return update(info);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException exception) {
                        super.onError(exception);
                        showProgress(false);
                        // Any error in building or running the batch is reported only as a generic
                        // failure tip.
                        tipMsg("保存失败");
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Success is judged only by rows_affected from the executed batch; zero or
                        // less is treated as failure.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // The pending insert and delete maps are cleared only after success,
                            // so a later save does not send those changes again. After a failure
                            // they are kept and can be retried.
                            info.getInsertZsdpMap().clear();
                            info.getDeleteZsdpMap().clear();
                            info.getInsertXzmdMap().clear();
                            info.getDeleteXzmdMap().clear();
                            // Publishes the saved info and then signals the view to finish, in
                            // that order.
                            updateAddPriceInfoLiveData.setValue(info);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * Builds one batch: a header INSERT with 23 columns whose placeholders and arguments are in
     * the same order, followed by child statements for each non-empty pending map. Deletes come
     * before inserts, so a gift item or store removed and added back with the same key ends up
     * present. The whole string is sent in one execute call.
     */
    private Observable<Result> insert(PromotionInfo info) {
        String sql = String.format("insert into MZSZJBXX(bm,mc,ksrq,jsrq,kssj,jssj,z1,Z2,Z3,Z4,Z5,Z6,Z7,ZHFS,JBBY1,JBBY3,SFWX,XMBH,xmmc,dw,lbbm,lbmc,xgsj) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                Helper.conventStringFiled(info.getBm()),
                Helper.conventStringFiled(info.getMc()),
                Helper.conventStringFiled(info.getKsrq()),
                Helper.conventStringFiled(info.getJsrq()),
                Helper.conventStringFiled(info.getKssj()),
                Helper.conventStringFiled(info.getJssj()),
                Helper.conventStringFiled(info.getZ1()),
                Helper.conventStringFiled(info.getZ2()),
                Helper.conventStringFiled(info.getZ3()),
                Helper.conventStringFiled(info.getZ4()),
                Helper.conventStringFiled(info.getZ5()),
                Helper.conventStringFiled(info.getZ6()),
                Helper.conventStringFiled(info.getZ7()),
                Helper.conventStringFiled(info.getZhfs()),
                Helper.conventStringFiled(info.getJbby1()),
                Helper.conventStringFiled(info.getJbby3()),
                Helper.conventStringFiled(info.getSfwx()),
                Helper.conventStringFiled(info.getXmbh()),
                Helper.conventStringFiled(info.getXmmc()),
                Helper.conventStringFiled(info.getDw()),
                Helper.conventStringFiled(info.getLbbm()),
                Helper.conventStringFiled(info.getLbmc()),
                Helper.conventStringFiled(info.getXgsj())
        );
        if (!info.getDeleteZsdpMap().isEmpty()) {
            sql += addDeleteZsdpSql(info.getDeleteZsdpMap());
        }
        if (!info.getInsertZsdpMap().isEmpty()) {
            sql += addInsertZsdpSql(info.getInsertZsdpMap());
        }
        if (!info.getUpdateZsdpMap().isEmpty()) {
            sql += addUpdateZsdpSql(info.getUpdateZsdpMap());
        }
        if (!info.getDeleteXzmdMap().isEmpty()) {
            sql += addDeleteDymdSql(info.getDeleteXzmdMap());
        }
        if (!info.getInsertXzmdMap().isEmpty()) {
            sql += addInsertDymdSql(info.getInsertXzmdMap());
        }
        // Logs the full batch before it is wrapped into JSON.
        AppLog.debug(TAG, sql);

        String json = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(json);
    }

    /**
     * Same batch layout as insert, but the header is updated by its code bm, which is the last
     * argument. Note that xgsj comes before XMBH in both the SET list and the argument list, so
     * the two must be reordered together.
     */
    private Observable<Result> update(PromotionInfo info) {
        String sql = String.format("update MZSZJBXX set mc=%s,ksrq=%s,jsrq=%s,kssj=%s,jssj=%s,z1=%s,z2=%s,z3=%s,z4=%s,z5=%s,z6=%s,z7=%s,zhfs=%s,jbby1=%s,jbby3=%s,sfwx=%s,xgsj=%s,XMBH=%s,xmmc=%s,dw=%s,lbbm=%s,lbmc=%s where bm =%s;",
                Helper.conventStringFiled(info.getMc()),
                Helper.conventStringFiled(info.getKsrq()),
                Helper.conventStringFiled(info.getJsrq()),
                Helper.conventStringFiled(info.getKssj()),
                Helper.conventStringFiled(info.getJssj()),
                Helper.conventStringFiled(info.getZ1()),
                Helper.conventStringFiled(info.getZ2()),
                Helper.conventStringFiled(info.getZ3()),
                Helper.conventStringFiled(info.getZ4()),
                Helper.conventStringFiled(info.getZ5()),
                Helper.conventStringFiled(info.getZ6()),
                Helper.conventStringFiled(info.getZ7()),
                Helper.conventStringFiled(info.getZhfs()),
                Helper.conventStringFiled(info.getJbby1()),
                Helper.conventStringFiled(info.getJbby3()),
                Helper.conventStringFiled(info.getSfwx()),
                Helper.conventStringFiled(info.getXgsj()),
                Helper.conventStringFiled(info.getXmbh()),
                Helper.conventStringFiled(info.getXmmc()),
                Helper.conventStringFiled(info.getDw()),
                Helper.conventStringFiled(info.getLbbm()),
                Helper.conventStringFiled(info.getLbmc()),
                Helper.conventStringFiled(info.getBm())
        );
        // Child statements are appended in the same order as in insert: gift deletes, inserts and
        // updates, then store deletes and inserts.
        if (!info.getDeleteZsdpMap().isEmpty()) {
            sql += addDeleteZsdpSql(info.getDeleteZsdpMap());
        }
        if (!info.getInsertZsdpMap().isEmpty()) {
            sql += addInsertZsdpSql(info.getInsertZsdpMap());
        }
        if (!info.getUpdateZsdpMap().isEmpty()) {
            sql += addUpdateZsdpSql(info.getUpdateZsdpMap());
        }
        if (!info.getDeleteXzmdMap().isEmpty()) {
            sql += addDeleteDymdSql(info.getDeleteXzmdMap());
        }
        if (!info.getInsertXzmdMap().isEmpty()) {
            sql += addInsertDymdSql(info.getInsertXzmdMap());
        }
        AppLog.debug(TAG, sql);

        String json = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(json);
    }

    /**
     * Only the map values are used; each produces one DELETE keyed by xh alone. HashMap order is
     * unspecified, which does not matter because each statement stands alone. For example, two
     * entries give two concatenated DELETE statements.
     */
    private String addDeleteZsdpSql(HashMap<String, BuyGiftZsdpInfo> zsdpMap) {
        StringBuilder sql = new StringBuilder();

        Iterator<Map.Entry<String, BuyGiftZsdpInfo>> iterator = zsdpMap.entrySet().iterator();
        while (iterator.hasNext()) {
            BuyGiftZsdpInfo info = iterator.next().getValue();
            sql.append(String.format("delete from MZSZMXXX where xh =%s;",
                    Helper.conventStringFiled(info.getXh())));
        }
        return sql.toString();
    }

    /**
     * Writes one INSERT of ten columns per pending gift item, with values taken from the item
     * itself in column order.
     */
    private String addInsertZsdpSql(HashMap<String, BuyGiftZsdpInfo> zsdpMap) {
        StringBuilder sql = new StringBuilder();

        Iterator<Map.Entry<String, BuyGiftZsdpInfo>> iterator = zsdpMap.entrySet().iterator();
        while (iterator.hasNext()) {
            BuyGiftZsdpInfo info = iterator.next().getValue();
            sql.append(String.format("insert into MZSZMXXX(XH,BM,LBBM,LBMC,XMBH,XMMC,DW,tm,SL,XSJG) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                    Helper.conventStringFiled(info.getXh()),
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getLbbm()),
                    Helper.conventStringFiled(info.getLbmc()),
                    Helper.conventStringFiled(info.getXmbh()),
                    Helper.conventStringFiled(info.getXmmc()),
                    Helper.conventStringFiled(info.getDw()),
                    Helper.conventStringFiled(info.getTm()),
                    Helper.conventStringFiled(info.getSl()),
                    Helper.conventStringFiled(info.getXsjg())));
        }
        return sql.toString();
    }

    /**
     * Changes only sl and xsjg, matched by xh; all other columns of an existing gift row stay as
     * stored.
     */
    private String addUpdateZsdpSql(HashMap<String, BuyGiftZsdpInfo> zsdpMap) {
        StringBuilder sql = new StringBuilder();

        Iterator<Map.Entry<String, BuyGiftZsdpInfo>> iterator = zsdpMap.entrySet().iterator();
        while (iterator.hasNext()) {
            BuyGiftZsdpInfo info = iterator.next().getValue();
            sql.append(String.format("update MZSZMXXX set sl= %s,xsjg=%s where xh = %s;",
                    Helper.conventStringFiled(info.getSl()),
                    Helper.conventStringFiled(info.getXsjg()),
                    Helper.conventStringFiled(info.getXh())));
        }
        return sql.toString();
    }

    /**
     * Stores are matched by the pair of promotion code bm and store code bmbh, so deleting one
     * store leaves the same store linked to other promotions untouched.
     */
    private String addDeleteDymdSql(HashMap<String, BuyGiftXzmdInfo> xzmdMap) {
        StringBuilder sql = new StringBuilder();

        Iterator<Map.Entry<String, BuyGiftXzmdInfo>> iterator = xzmdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            BuyGiftXzmdInfo info = iterator.next().getValue();
            sql.append(String.format("delete from MZSZSSBM where bm = %s and bmbh=%s;",
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getBmbh())));
        }
        return sql.toString();
    }

    /**
     * Writes one three-column INSERT per pending store; a store in both the delete and insert maps
     * is removed and then re-added, because deletes are appended first.
     */
    private String addInsertDymdSql(HashMap<String, BuyGiftXzmdInfo> xzmdMap) {
        StringBuilder sql = new StringBuilder();

        Iterator<Map.Entry<String, BuyGiftXzmdInfo>> iterator = xzmdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            BuyGiftXzmdInfo info = iterator.next().getValue();
            sql.append(String.format("insert into MZSZSSBM(bm,BMBH,bmmc) values(%s,%s,%s);",
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getBmbh()),
                    Helper.conventStringFiled(info.getBmmc())));
        }
        return sql.toString();
    }

    /**
     * Forwards the chosen product to the view as a single event without storing it in this
     * ViewModel.
     */
    public void setDycpValueData(ProductInfo productInfo) {
        dycpValueData.setValue(productInfo);
    }
}
