/*
 * Backs the screen that creates or edits one category discount. init clears the shared tab index
 * and the lb and dymd lists, then either loads an existing record by its code through three SELECT
 * statements or, for a new record, fetches a table key. Callers change the lb and dymd lists
 * through the add and del methods, which keep them in LiveData. The record passed to save carries
 * separate insert, update and delete maps. save turns those maps into one batch of SQL text, runs
 * it through the inherited common repository, and on success clears the maps and publishes the
 * saved record for the list screen.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.AllCateDiscountInfo;
import com.ixletia.supplier.data.bean.BuyGiftXzmdInfo;
import com.ixletia.supplier.data.bean.CateDiscountInfo;
import com.ixletia.supplier.data.bean.CateDiscountLbInfo;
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
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类别折扣新增编辑的ViewModel
 */
public class CateDiscountEditViewModel extends BaseViewModel {
    private static final String TAG = "CateDiscountEditViewModel";
    private PromotionRepository mPromotionRepository;
    /**
     * Carries the getUnnamed1 value of the first row returned by getTableKey when init runs
     * without a code; nothing is emitted if that query returns no rows or a null first row.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();

    /**
     * Emits a tab index only when setTab receives a value different from currentTabIndex.
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<AllCateDiscountInfo> cateDiscountInfoLiveData = new SingleLiveEvent<>();
    /**
     * Receives the saved record after a successful save; CateDiscountFragment observes it to
     * insert or replace that record in its list by bm.
     */
    public final SingleLiveEvent<CateDiscountInfo> updateCateDiscountInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    public final MutableLiveData<List<CateDiscountLbInfo>> lblbListLiveData = new MutableLiveData<>();    //菜品类别
    public final SingleLiveEvent<CateDiscountLbInfo> delLbLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<CateDiscountLbInfo> selectLbLiveData = new SingleLiveEvent<>();

    public final MutableLiveData<List<BuyGiftXzmdInfo>> dymdListLiveData = new MutableLiveData<>();    //执行门店
    public final SingleLiveEvent<BuyGiftXzmdInfo> delDymdLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<BuyGiftXzmdInfo> selectDymdLiveData = new SingleLiveEvent<>();

    /**
     * Stays empty after resetData and is set only through setXmbh, because init passes its
     * argument straight to getPromotionDetail without storing it.
     */
    private String xmbh;    //项目编号

    /**
     * Starts at -1 after resetData, so the first setTab call emits even for index 0.
     */
    private int currentTabIndex;

    public CateDiscountEditViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    /**
     * CateDiscountFragment obtains this view model from the activity scope, so one instance can
     * serve repeated edits. resetData runs first so that lists and tab state from a previous
     * record are not carried over. A non-empty code loads that record; an empty or null code
     * fetches a new table key instead.
     */
    public void init(String xmbh) {
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_cate_discount), Helper.getStringRes(getApplication(), R.string.save));
        if (!TextUtils.isEmpty(xmbh)) {
            getPromotionDetail(xmbh);
        } else {
            getTableKey("lbzkszjbxx", 1).subscribe(new SimpleObserver<List<UnNameInfo>>() {
                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    tipMsg(e.getDisplayMessage());
                }

                @Override
                public void onNext(List<UnNameInfo> unNameInfos) {
                    super.onNext(unNameInfos);
                    // Guards against a null list, an empty list and a null first element before
                    // reading the key.
                    if (unNameInfos != null && !unNameInfos.isEmpty() && unNameInfos.get(0) != null) {
                        tableKeyLiveData.setValue(unNameInfos.get(0).getUnnamed1());
                    }
                }
            });
        }
    }

    /**
     * Clears the stored lists in place rather than replacing them, so the clear itself emits no
     * LiveData update.
     */
    private void resetData() {
        xmbh = "";
        currentTabIndex = -1;
        getLblbList().clear();
        getDymdList().clear();
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh() {
        return xmbh;
    }

    /**
     * Sends three SELECT statements as one batch, each filtered on the same BM value, and expects
     * the combined answer as one AllCateDiscountInfo.
     */
    private void getPromotionDetail(String xmbh) {
        showProgress(true);
        String sql = String.format("select * from LBZKSZJBXX WHERE BM = %s;" +
                        "select * from LBZKSZMXXX WHERE BM = %s;" +
                        "select * from LBZKSZSSBM WHERE BM = %s;",
                Helper.conventStringFiled(xmbh),
                Helper.conventStringFiled(xmbh),
                Helper.conventStringFiled(xmbh));
        String json = JsonUtil.strToJson(sql);
        mPromotionRepository.loadCateDiscountDetail(json).subscribe(new SimpleObserver<AllCateDiscountInfo>() {

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(AllCateDiscountInfo allCateDiscountInfo) {
                super.onNext(allCateDiscountInfo);
                showProgress(false);
                // The record counts as loaded only when data1 holds rows; otherwise a tip is shown
                // and nothing is published, so the screen gets no detail.
                if (allCateDiscountInfo != null && !ListUtil.isNull(allCateDiscountInfo.getData1())) {
                    cateDiscountInfoLiveData.setValue(allCateDiscountInfo);
                } else {
                    tipMsg("类别折扣详情获取异常");
                }
            }
        });
    }

    /**
     * Example: after resetData, currentTabIndex is -1. setTab(0) emits 0 and stores it, a second
     * setTab(0) returns early, and setTab(1) emits 1.
     */
    public void setTab(int index) {
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    public void setLblbData(List<CateDiscountLbInfo> data) {
        lblbListLiveData.setValue(data);
    }

    /**
     * Stores an empty list first if none is set, so callers always get a non-null list that is the
     * same instance the LiveData holds; changing it changes the stored list without notifying
     * observers.
     */
    public List<CateDiscountLbInfo> getLblbList() {
        if (lblbListLiveData.getValue() == null) {
            lblbListLiveData.setValue(new ArrayList<>());
        }
        return lblbListLiveData.getValue();
    }

    public void setDelLb(CateDiscountLbInfo info) {
        delLbLiveData.setValue(info);
    }

    /**
     * Removes by equals, then sets the same list instance again so observers are notified. If info
     * is absent the list stays as it was, but observers still fire. addLb, delDymd and addDymd
     * follow the same pattern.
     */
    public void delLb(CateDiscountLbInfo info) {
        getLblbList().remove(info);
        lblbListLiveData.setValue(getLblbList());
    }

    public void selectLb(CateDiscountLbInfo info) {
        selectLbLiveData.setValue(info);
    }

    public void addLb(CateDiscountLbInfo info) {
        getLblbList().add(info);
        lblbListLiveData.setValue(getLblbList());
    }

    /**
     * Returns a new list holding only the entries flagged as leaf, so edits to the result leave
     * the stored list untouched. Example: stored entries with leaf flags true, false, true give a
     * two-element result.
     */
    public List<BuyGiftXzmdInfo> getLeafStoreList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        List<BuyGiftXzmdInfo> result = new ArrayList<>();
        for (BuyGiftXzmdInfo info : dymdListLiveData.getValue()) {
            if (info.isLeaf()) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Flags every incoming entry as leaf before storing the list itself, so getLeafStoreList
     * returns a list set here in full; entries added later through addDymd keep whatever flag they
     * already carry.
     */
    public void setDymdList(List<BuyGiftXzmdInfo> data) {
        for (BuyGiftXzmdInfo info : data) {
            info.setLeaf(true);
        }
        dymdListLiveData.setValue(data);
    }

    public List<BuyGiftXzmdInfo> getDymdList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        return dymdListLiveData.getValue();
    }

    public void setDelDymd(BuyGiftXzmdInfo info) {
        delDymdLiveData.setValue(info);
    }

    public void delDymd(BuyGiftXzmdInfo info) {
        getDymdList().remove(info);
        dymdListLiveData.setValue(getDymdList());
    }

    public void selectDymd(BuyGiftXzmdInfo info) {
        selectDymdLiveData.setValue(info);
    }

    public void addDymd(BuyGiftXzmdInfo info) {
        getDymdList().add(info);
        dymdListLiveData.setValue(getDymdList());
    }

    /**
     * The choice between insert and update is made inside the stream. subscribeOn therefore moves
     * both the SQL building and the repository call onto the io scheduler. Results come back on
     * the main thread, where the LiveData setValue calls below are allowed.
     */
    public void save(CateDiscountInfo info, boolean isInsert) {
        showProgress(true);

        Observable.create((ObservableEmitter<Boolean> emitter) -> emitter.onNext(isInsert))
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<Result>>) aBoolean -> {
                    if (aBoolean) {
                        return insert(info);
                    } else {
                        return update(info);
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
                        // Success means the backend reported at least one affected row. Zero
                        // counts as failure and leaves the change maps intact for another attempt.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // Clearing all five change maps after success stops a later save of
                            // the same record from sending the same statements again.
                            info.getInsertLbList().clear();
                            info.getDeleteLbList().clear();
                            info.getUpdateLbList().clear();
                            info.getDeleteMdList().clear();
                            info.getInsertMdList().clear();
                            // The list screen upserts this record by bm; finishLiveData then
                            // signals that the save is complete.
                            updateCateDiscountInfoLiveData.setValue(info);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });

    }

    /**
     * Builds the header INSERT, followed by the detail statements in a fixed order: lb deletes, lb
     * inserts, lb updates, dymd deletes, dymd inserts. Each part is added only when its map is
     * non-empty. Deletes come before inserts, so if the statements run in sequence, a detail
     * removed and re-added in the same edit ends up inserted.
     */
    private Observable<Result> insert(CateDiscountInfo info) {

        String addInsertSql = String.format("insert into LBZKSZJBXX(BM,mc,xgr,xgsj) values(%s,%s,%s,%s);",
                Helper.conventStringFiled(info.getBm()),
                Helper.conventStringFiled(info.getMc()),
                Helper.conventStringFiled(info.getXgr()),
                Helper.conventStringFiled(info.getXgsj()));

        if (!info.getDeleteLbList().isEmpty()) {
            addInsertSql += addDeleteLbSql(info.getDeleteLbList());
        }
        if (!info.getInsertLbList().isEmpty()) {
            //菜品类别
            addInsertSql += addInsertLbSql(info.getInsertLbList());
        }
        if (!info.getUpdateLbList().isEmpty()) {
            //菜品类别
            addInsertSql += addUpdateLbSql(info.getUpdateLbList());
        }
        if (!info.getDeleteMdList().isEmpty()) {
            addInsertSql += addDeleteDymdSql(info.getDeleteMdList());
        }
        if (!info.getInsertMdList().isEmpty()) {
            //执行门店
            addInsertSql += addInsertDymdSql(info.getInsertMdList());
        }
        AppLog.debug(TAG, addInsertSql);
        String insertJsonSql = JsonUtil.strToJson(addInsertSql);
        return mCommonRepository.execute(insertJsonSql);
    }

    /**
     * Builds the same batch as insert, except that the header row is updated by BM (mc, XGR, xgsj)
     * instead of inserted. The detail order is the same, so a change to one method must be
     * mirrored in the other.
     */
    private Observable<Result> update(CateDiscountInfo info) {

        String sql = String.format("update LBZKSZJBXX set mc = %s,XGR=%s,xgsj=%s where BM = %s;",
                Helper.conventStringFiled(info.getMc()),
                Helper.conventStringFiled(info.getXgr()),
                Helper.conventStringFiled(info.getXgsj()),
                Helper.conventStringFiled(info.getBm()));

        if (!info.getDeleteLbList().isEmpty()) {
            sql += addDeleteLbSql(info.getDeleteLbList());
        }
        if (!info.getInsertLbList().isEmpty()) {
            //菜品类别
            sql += addInsertLbSql(info.getInsertLbList());
        }
        if (!info.getUpdateLbList().isEmpty()) {
            //菜品类别
            sql += addUpdateLbSql(info.getUpdateLbList());
        }
        if (!info.getDeleteMdList().isEmpty()) {
            sql += addDeleteDymdSql(info.getDeleteMdList());
        }
        if (!info.getInsertMdList().isEmpty()) {
            //执行门店
            sql += addInsertDymdSql(info.getInsertMdList());
        }
        AppLog.debug(TAG, sql);
        String json = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(json);
    }

    /**
     * Emits one DELETE per map value, matched on that value's own bm and lbbm. The map keys are
     * not used, and statement order follows HashMap iteration order.
     */
    private String addDeleteLbSql(HashMap<String, CateDiscountLbInfo> deleteMap) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, CateDiscountLbInfo>> iterator = deleteMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CateDiscountLbInfo> entry = iterator.next();
            CateDiscountLbInfo info = entry.getValue();
            String sql = String.format("delete from LBZKSZMXXX where BM =%s and lbbm =%s;",
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getLbbm()));
            builder.append(sql);
        }
        return builder.toString();
    }

    /**
     * Emits one INSERT per value carrying bm, lbbm, lbmc and zkbl; an empty map gives an empty
     * string.
     */
    private String addInsertLbSql(HashMap<String, CateDiscountLbInfo> insertMap) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, CateDiscountLbInfo>> iterator = insertMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CateDiscountLbInfo> entry = iterator.next();
            CateDiscountLbInfo info = entry.getValue();
            String addInsertSql = String.format("insert into LBZKSZMXXX(BM,lbbm,lbmc,zkbl) values(%s,%s,%s,%s);",
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getLbbm()),
                    Helper.conventStringFiled(info.getLbmc()),
                    Helper.conventStringFiled(info.getZkbl()));
            builder.append(addInsertSql);
        }
        return builder.toString();
    }

    /**
     * Changes only zkbl. Rows are located by bm and lbbm, so an entry whose row does not exist
     * updates nothing.
     */
    private String addUpdateLbSql(HashMap<String, CateDiscountLbInfo> updateMap) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, CateDiscountLbInfo>> iterator = updateMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CateDiscountLbInfo> entry = iterator.next();
            CateDiscountLbInfo info = entry.getValue();
            String sql = String.format("update LBZKSZMXXX set zkbl = %s where BM = %s and lbbm=%s;",
                    Helper.conventStringFiled(info.getZkbl()),
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getLbbm()));
            builder.append(sql);
        }
        return builder.toString();
    }

    /**
     * Follows the lb delete pattern for dymd rows, matched on bm and bmbh.
     */
    private String addDeleteDymdSql(HashMap<String, BuyGiftXzmdInfo> deleteMap) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, BuyGiftXzmdInfo>> iterator = deleteMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BuyGiftXzmdInfo> entry = iterator.next();
            BuyGiftXzmdInfo info = entry.getValue();
            String sql = String.format("delete from LBZKSZSSBM where bm = %s and bmbh=%s;",
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getBmbh()));
            builder.append(sql);
        }
        return builder.toString();
    }

    /**
     * Emits one INSERT per store value with bm, BMBH and bmmc; statement order again follows
     * HashMap iteration.
     */
    private String addInsertDymdSql(HashMap<String, BuyGiftXzmdInfo> insertMap) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, BuyGiftXzmdInfo>> iterator = insertMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BuyGiftXzmdInfo> entry = iterator.next();
            BuyGiftXzmdInfo info = entry.getValue();
            String addInsertSql = String.format("insert into LBZKSZSSBM(bm,BMBH,bmmc) values(%s,%s,%s);",
                    Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getBmbh()),
                    Helper.conventStringFiled(info.getBmmc()));
            builder.append(addInsertSql);
        }
        return builder.toString();
    }

}
