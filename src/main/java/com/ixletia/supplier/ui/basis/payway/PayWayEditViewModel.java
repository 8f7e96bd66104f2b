/*
 * Backs the screen that creates or edits one payment way. init either loads an existing record by
 * its BM code or, for a new one, asks a stored procedure for a table key. The loaded data and the
 * key reach the screen through single-shot events. Three MutableLiveData lists (apply-cate,
 * include-dishes, store) are edited in place by the add and delete methods. savePayWay builds one
 * SQL batch from the main DMFKFS row plus the PayWayInfo's pending delete and insert maps, runs it
 * on the io scheduler, and on success clears those maps and signals the screen to finish.
 */
package com.ixletia.supplier.ui.basis.payway;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.AllPayWayInfo;
import com.ixletia.supplier.data.bean.PayWayInfo;
import com.ixletia.supplier.data.bean.PayWayStoreInfo;
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.PayWayRepository;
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
import java.util.List;
import java.util.Map;

/**
 * @Description: 付款方式编辑/新增
 */
public class PayWayEditViewModel extends BaseViewModel {
    private static final String TAG = "PayWayEditViewModel";

    /**
     * Fired once with the three-result-set detail when an existing record loads, and not fired
     * when the main result set comes back empty.
     */
    public final SingleLiveEvent<AllPayWayInfo> payWayInfoLiveData = new SingleLiveEvent<>();

    /**
     * Carries the key from getTableKey, which init only calls on the new-record path.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();

    /**
     * Set to true only after a save that reports a positive affected-row count, telling the screen
     * to close.
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    //能用菜品(本品)list
    public final MutableLiveData<List<PayWaySyfwInfo>> applyCateListLiveData = new MutableLiveData<>();

    //适用菜品list
    public final MutableLiveData<List<PayWaySyfwInfo>> includeDishesListLiveData = new MutableLiveData<>();

    //适用门店list
    public final MutableLiveData<List<PayWayStoreInfo>> storeListLiveData = new MutableLiveData<>();


    /**
     * The select and delete events in this group only relay the item passed to the matching
     * select* or setDel* method, and the lists are not changed by them.
     */
    public final SingleLiveEvent<PayWaySyfwInfo> selectApplyCateLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PayWaySyfwInfo> delApplyCateLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<PayWaySyfwInfo> selectIncludeDishesLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PayWaySyfwInfo> delIncludeDishesLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<PayWayStoreInfo> selectStoreLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PayWayStoreInfo> delStoreLiveData = new SingleLiveEvent<>();

    /**
     * Carries the saved PayWayInfo, with its four pending maps already emptied, just before
     * finishLiveData fires.
     */
    public final SingleLiveEvent<PayWayInfo> updatePayWayInfoLiveData = new SingleLiveEvent<>();


    /**
     * Emits an index only when setTab receives a value different from currentTabIndex.
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();

    private PayWayRepository mPayWayRepository;

    /**
     * Last index accepted by setTab, which resetData sets to -1 so that a first setTab(0) still
     * emits.
     */
    private int currentTabIndex;
    /**
     * Stored and read only through setXmbh and getXmbh, and reset to an empty string by resetData.
     */
    private String xmbh;

    public PayWayEditViewModel(Application application) {
        super(application);
        // This repository is used only for the detail load, while writes and the key lookup go
        // through the inherited mCommonRepository.
        mPayWayRepository = PayWayRepository.getInstance(application);
    }

    //页面初始化,
    public void init(String payWayBM) {
        // Runs before any load so that lists, xmbh and the tab index left from a previous init do
        // not carry over into this record.
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(),
                R.string.edit_pay_way), Helper.getStringRes(getApplication(), R.string.save));
        // A null or empty BM means a new record, so its key comes from getTableKey and no detail
        // is loaded.
        if (!TextUtils.isEmpty(payWayBM)) {
            getPayWayDetail(payWayBM);
        } else {
            getTableKey();
        }

    }

    private void resetData() {
        //置为-1，保证首次setTab能触发选中事件
        currentTabIndex = -1;
        xmbh = "";
        getApplyCateList().clear();
        getIncludeDishesList().clear();
        getStoreList().clear();
    }

    private void getPayWayDetail(String payWayBM) {
        // Sends three statements in one request, each filtered by the same converted BM: the main
        // DMFKFS row, its DMFKFSSSDP rows joined to JYXMSZ for QNUrl, and its DMFKFSSSBM rows
        // joined to JGSZ for BMMC.
        String sql = String.format("select * from DMFKFS where BM =%s;select a.*,b.QNUrl from DMFKFSSSDP a Left Join JYXMSZ b on a.xmbh = b.XMBH where a.BM = %s;select a.*,b.BMMC from DMFKFSSSBM a left join JGSZ b on a.BMBH = b.BMBH where a.bm=%s",
                Helper.conventStringFiled(payWayBM), Helper.conventStringFiled(payWayBM), Helper.conventStringFiled(payWayBM));
        String jsonStr = JsonUtil.strToJson(sql);

        mPayWayRepository.loadAllPayWay(jsonStr)
                .subscribe(new SimpleObserver<AllPayWayInfo>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AllPayWayInfo payWayInfo) {
                        super.onNext(payWayInfo);
                        // getData1 is taken as the main row set, and an empty one means the BM
                        // matched nothing, so the screen gets a message instead of data.
                        if (payWayInfo != null && !ListUtil.isNull(payWayInfo.getData1())) {
                            payWayInfoLiveData.setValue(payWayInfo);
                        } else {
                            // 没有当前数据 返回错误提示
                            tipMsg("付款方式详情获取异常");
                        }
                    }
                });
    }


    /**
     * isInsert picks insertPayWay or updatePayWay, and both return the execute observable for a
     * single SQL batch. The progress indicator shown here is hidden again in both onError and
     * onNext.
     */
    public void savePayWay(PayWayInfo payWayInfo, boolean isInsert) {
        showProgress(true);
        // Wrapping the flag in an observable lets subscribeOn move the SQL string building in
        // flatMap onto the io scheduler, not just the request.
        Observable.create((ObservableEmitter<Boolean> emitter) -> emitter.onNext(isInsert))
                .subscribeOn(Schedulers.io())
                .flatMap(aBoolean -> {
                    if (aBoolean) {
                        return insertPayWay(payWayInfo);
                    } else {
                        return updatePayWay(payWayInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg("保存失败");
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Only a positive affected-row count counts as success. Zero shows the
                        // failure message and leaves the pending maps intact, so the same changes
                        // go out again on the next save.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // Emptying the four pending maps keeps a later save of the same object
                            // from replaying these deletes and inserts.
                            payWayInfo.getInsertStoreList().clear();
                            payWayInfo.getDeleteStoreList().clear();
                            payWayInfo.getInsertSyfwList().clear();
                            payWayInfo.getDeleteSyfwList().clear();
                            updatePayWayInfoLiveData.setValue(payWayInfo);
                            finishLiveData.setValue(true);

                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    //修改付款方式
    private Observable<Result> updatePayWay(PayWayInfo payWayInfo) {
        // Updates the main row found by BM. The format arguments must follow the SET column order,
        // with BM last for the WHERE clause.
        String sql = String.format("update DMFKFS set NR=%s,fklb=%s,FKFS=%s,dyqmz=%s,by4=%s,by5=%s,by2=%s,by7=%s,dyjejf=%s,by9=%s,xgsj=%s where bm =%s;",
                Helper.conventStringFiled(payWayInfo.getNr()),
                Helper.conventStringFiled(payWayInfo.getFklb()),
                Helper.conventStringFiled(payWayInfo.getFkfs()),
                Helper.conventStringFiled(payWayInfo.getDyqmz()),
                Helper.conventStringFiled(payWayInfo.getBy4()),
                Helper.conventStringFiled(payWayInfo.getBy5()),
                Helper.conventStringFiled(payWayInfo.getBy2()),
                Helper.conventStringFiled(payWayInfo.getBy7()),
                Helper.conventStringFiled(payWayInfo.getDyjejf()),
                Helper.conventStringFiled(payWayInfo.getBy9()),
                Helper.conventStringFiled(payWayInfo.getXgsj()),
                Helper.conventStringFiled(payWayInfo.getBm()));
        //删除能用本品
        if (!payWayInfo.getDeleteSyfwList().isEmpty()) {
            // Deletes are appended before inserts. If the batch runs in statement order, an XH
            // present in both maps ends up as a freshly inserted row.
            sql += addDeleteSyfwSql(payWayInfo.getDeleteSyfwList());
        }
        // An empty map adds nothing, so an update with no pending changes is the single UPDATE
        // statement.
        if (!payWayInfo.getInsertSyfwList().isEmpty()) {
            sql += addInsertSyfwSql(payWayInfo.getInsertSyfwList());
        }
        //删除适用门店
        if (!payWayInfo.getDeleteStoreList().isEmpty()) {
            sql += addDeleteStoreSql(payWayInfo.getDeleteStoreList());
        }
        if (!payWayInfo.getInsertStoreList().isEmpty()) {
            sql += addInsertStoreSql(payWayInfo.getInsertStoreList());
        }

        // Logs the whole batch, including every appended delete and insert.
        AppLog.debug(TAG, sql);
        String jsonStr = JsonUtil.strToJson(sql);
        // mCommonRepository is inherited from BaseViewModel. The observable is returned
        // unsubscribed, and savePayWay's flatMap subscribes to it.
        return mCommonRepository.execute(jsonStr);
    }


    /**
     * Mirrors updatePayWay but inserts the main row and also writes XL, an int that becomes a
     * string by concatenation, so an XL of 3 is passed as "3".
     */
    private Observable<Result> insertPayWay(PayWayInfo payWayInfo) {
        String sql = String.format("insert into DMFKFS(bm,nr,FKLB,fkfs,dyqmz,BY4,BY5,BY2,BY7,DYJEJF,BY9,XL,XGSJ) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                Helper.conventStringFiled(payWayInfo.getBm()),
                Helper.conventStringFiled(payWayInfo.getNr()),
                Helper.conventStringFiled(payWayInfo.getFklb()),
                Helper.conventStringFiled(payWayInfo.getFkfs()),
                Helper.conventStringFiled(payWayInfo.getDyqmz()),
                Helper.conventStringFiled(payWayInfo.getBy4()),
                Helper.conventStringFiled(payWayInfo.getBy5()),
                Helper.conventStringFiled(payWayInfo.getBy2()),
                Helper.conventStringFiled(payWayInfo.getBy7()),
                Helper.conventStringFiled(payWayInfo.getDyjejf()),
                Helper.conventStringFiled(payWayInfo.getBy9()),
                Helper.conventStringFiled("" + payWayInfo.getXl()),
                Helper.conventStringFiled(payWayInfo.getXgsj())

        );

        // The pending maps are applied in the same order as in updatePayWay, so a new record and
        // its dish and store rows go out in one batch.
        if (!payWayInfo.getDeleteSyfwList().isEmpty()) {
            sql += addDeleteSyfwSql(payWayInfo.getDeleteSyfwList());
        }
        if (!payWayInfo.getInsertSyfwList().isEmpty()) {
            sql += addInsertSyfwSql(payWayInfo.getInsertSyfwList());
        }
        if (!payWayInfo.getDeleteStoreList().isEmpty()) {
            sql += addDeleteStoreSql(payWayInfo.getDeleteStoreList());
        }
        if (!payWayInfo.getInsertStoreList().isEmpty()) {
            sql += addInsertStoreSql(payWayInfo.getInsertStoreList());
        }


        AppLog.debug(TAG, sql);
        String jsonStr = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(jsonStr);
    }

    /**
     * Emits one DMFKFSSSDP delete per map value, matched on the value's XH. The map keys are not
     * used, and an empty map yields an empty string.
     */
    private String addDeleteSyfwSql(HashMap<String, PayWaySyfwInfo> deleteSyfwList) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, PayWaySyfwInfo> entry : deleteSyfwList.entrySet()) {
            builder.append(String.format(
                    "delete from DMFKFSSSDP where XH =%s;",
                    Helper.conventStringFiled(entry.getValue().getXh())));
        }
        return builder.toString();
    }

    /**
     * Emits one DMFKFSSSDP insert per pending item. Statement order follows HashMap iteration, not
     * the order in which items were added.
     */
    private String addInsertSyfwSql(HashMap<String, PayWaySyfwInfo> insertSyfwList) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, PayWaySyfwInfo> entry : insertSyfwList.entrySet()) {
            PayWaySyfwInfo info = entry.getValue();
            builder.append(String.format("insert into DMFKFSSSDP(XH,BM,XMBH,NR,BZ,DW,LBMC) values(%s,%s,%s,%s,%s,%s,%s);",
                    Helper.conventStringFiled(info.getXh()),
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getXmbh()),
                    Helper.conventStringFiled(info.getNr()),
                    Helper.conventStringFiled(info.getBz()),
                    Helper.conventStringFiled(info.getDw()),
                    Helper.conventStringFiled(info.getLbmc())));
        }
        return builder.toString();
    }


    /**
     * Same pattern as addDeleteSyfwSql, but against DMFKFSSSBM, one delete per store value's XH.
     */
    private String addDeleteStoreSql(HashMap<String, PayWayStoreInfo> deleteStoreList) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, PayWayStoreInfo> entry : deleteStoreList.entrySet()) {
            builder.append(String.format(
                    "delete from DMFKFSSSBM where XH = %s;",
                    Helper.conventStringFiled(entry.getValue().getXh())));
        }
        return builder.toString();
    }

    /**
     * Each store row takes its FKLB, FKFS and DYQMZ values from the store info itself, not from
     * the main PayWayInfo.
     */
    private String addInsertStoreSql(HashMap<String, PayWayStoreInfo> insertStoreList) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, PayWayStoreInfo> entry : insertStoreList.entrySet()) {
            PayWayStoreInfo info = entry.getValue();
            builder.append(String.format("insert into DMFKFSSSBM(XH,BMBH,BM,NR,FKLB,BZ,FKFS,DYQMZ) values(%s,%s,%s,%s,%s,%s,%s,%s);",
                    Helper.conventStringFiled(info.getXh()),
                    Helper.conventStringFiled(info.getBmbh()),
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getNr()),
                    Helper.conventStringFiled(info.getFklb()),
                    Helper.conventStringFiled(info.getBz()),
                    Helper.conventStringFiled(info.getFkfs()),
                    Helper.conventStringFiled(info.getDyqmz())
            ));
        }
        return builder.toString();
    }


    private void getTableKey() {
        // Calls the stored procedure with the table name dmfkfs and the literal 1, and expects the
        // key back in an unnamed column.
        String sql = String.format("exec prc_AADBPRK_001 %s,%s;", Helper.conventStringFiled("dmfkfs"), 1);
        String jsonStr = JsonUtil.strToJson(sql);
        mCommonRepository.getUnNameInfo(jsonStr).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unNameInfos) {
                super.onNext(unNameInfos);
                // Only the first row's Unnamed1 value is used. A null or empty result emits
                // nothing and shows no message.
                if (unNameInfos != null && !unNameInfos.isEmpty() && unNameInfos.get(0) != null) {
                    tableKeyLiveData.setValue(unNameInfos.get(0).getUnnamed1());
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

    //添加能用菜品点击事件
    public void addApplyCate(PayWaySyfwInfo info) {
        // getApplyCateList returns the LiveData's own list, so the add changes it in place and
        // setValue re-posts the same instance to notify observers.
        getApplyCateList().add(info);
        applyCateListLiveData.setValue(getApplyCateList());
    }

    //删除能用菜品点击事件
    public void delApplyCate(PayWaySyfwInfo info) {
        // remove relies on PayWaySyfwInfo equality and drops the first match. With no match the
        // list is still re-posted.
        getApplyCateList().remove(info);
        applyCateListLiveData.setValue(getApplyCateList());
    }

    public List<PayWaySyfwInfo> getApplyCateList() {
        // Creates the list on first access so callers never receive null. Because this uses
        // setValue, a getter call can itself notify observers.
        if (applyCateListLiveData.getValue() == null) {
            applyCateListLiveData.setValue(new ArrayList<>());
        }
        return applyCateListLiveData.getValue();
    }

    /**
     * Replaces the held list reference, so later add and delete calls change the list passed in
     * here.
     */
    public void setApplyCateList(List<PayWaySyfwInfo> list) {
        applyCateListLiveData.setValue(list);
    }

    public void selectApplyCate(PayWaySyfwInfo info) {
        selectApplyCateLiveData.setValue(info);
    }

    public void setDelApplyCate(PayWaySyfwInfo info) {
        delApplyCateLiveData.setValue(info);
    }


    //添加适用菜品点击事件
    public void addIncludeDishes(PayWaySyfwInfo info) {
        getIncludeDishesList().add(info);
        // Same in-place pattern as addApplyCate, applied to the include-dishes list.
        includeDishesListLiveData.setValue(getIncludeDishesList());
    }

    //删除适用菜品点击事件
    public void delIncludeDishes(PayWaySyfwInfo info) {
        getIncludeDishesList().remove(info);
        includeDishesListLiveData.setValue(getIncludeDishesList());
    }

    public List<PayWaySyfwInfo> getIncludeDishesList() {
        // Lazy creation as in getApplyCateList, so this getter may also notify observers on first
        // use.
        if (includeDishesListLiveData.getValue() == null) {
            includeDishesListLiveData.setValue(new ArrayList<>());
        }
        return includeDishesListLiveData.getValue();
    }

    public void setIncludeDishesList(List<PayWaySyfwInfo> list) {
        includeDishesListLiveData.setValue(list);
    }

    public void selectIncludeDishes(PayWaySyfwInfo info) {
        selectIncludeDishesLiveData.setValue(info);
    }

    public void setDelIncludeDishes(PayWaySyfwInfo info) {
        delIncludeDishesLiveData.setValue(info);
    }


    //添加适用门店点击事件
    public void addStore(PayWayStoreInfo info) {
        // Stores added here keep whatever leaf flag they already carry, unlike those passed to
        // setStoreList.
        getStoreList().add(info);
        storeListLiveData.setValue(getStoreList());
    }

    //删除适用门店点击事件
    public void delStore(PayWayStoreInfo info) {
        getStoreList().remove(info);
        storeListLiveData.setValue(getStoreList());
    }

    public List<PayWayStoreInfo> getStoreList() {
        if (storeListLiveData.getValue() == null) {
            storeListLiveData.setValue(new ArrayList<>());
        }
        return storeListLiveData.getValue();
    }

    /**
     * Returns a new list holding only the entries marked leaf, so changes to the result do not
     * touch the LiveData list.
     */
    public List<PayWayStoreInfo> getLeafStoreList() {
        if (storeListLiveData.getValue() == null) {
            storeListLiveData.setValue(new ArrayList<>());
        }
        List<PayWayStoreInfo> list = new ArrayList<>();
        for (PayWayStoreInfo info : storeListLiveData.getValue()) {
            if (info.isLeaf()) {
                list.add(info);
            }
        }
        return list;
    }

    public void setStoreList(List<PayWayStoreInfo> list) {
        // Every incoming store is marked leaf, so all stores set here pass getLeafStoreList's
        // filter.
        for (PayWayStoreInfo info : list) {
            info.setLeaf(true);
        }
        storeListLiveData.setValue(list);
    }

    public void selectStore(PayWayStoreInfo info) {
        selectStoreLiveData.setValue(info);
    }

    public void setDelStore(PayWayStoreInfo info) {
        delStoreLiveData.setValue(info);
    }


    /**
     * After init, setTab(0) emits 0 because currentTabIndex is -1. A second setTab(0) emits
     * nothing, and setTab(1) then emits 1.
     */
    public void setTab(int index) {
        if (currentTabIndex != index) {
            tabIndexLiveData.setValue(index);
            currentTabIndex = index;
        }
    }
}
