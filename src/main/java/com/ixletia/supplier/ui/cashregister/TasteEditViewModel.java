/*
 * Backs the taste edit screen and saves its changes. init clears the per-edit state, then either
 * loads an existing taste with one three-statement query or asks a stored procedure for a new
 * code. While editing, the screen changes the linked item (dydp) and department (dymd) lists
 * through the add/del methods, which keep each list inside its LiveData. saveTaste builds an
 * insert or update script, appends the pending delete and insert maps carried by the TasteInfo,
 * and runs it through mCommonRepository. On success it clears those maps, publishes the saved
 * TasteInfo on updateTasteInfoLiveData and signals finishLiveData. The SingleLiveEvent fields
 * carry one-shot events, while the two MutableLiveData lists hold the editing state.
 */
package com.ixletia.supplier.ui.cashregister;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.AllTasteInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.TasteDydpInfo;
import com.ixletia.supplier.data.bean.TasteDymdInfo;
import com.ixletia.supplier.data.bean.TasteInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.CashierRepository;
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
 * TasteFragment gets this model from the activity scope, which is how the updateTasteInfoLiveData
 * event sent after a save reaches the list screen.
 */
public class TasteEditViewModel extends BaseViewModel {

    private static final String TAG = "TasteEditViewModel";

    /**
     * repository
     */
    private CashierRepository mCashierRepository;
    /**
     * 顾客口味信息
     */
    public final SingleLiveEvent<AllTasteInfo> tasteInfoLiveData = new SingleLiveEvent<>();

    /**
     * 菜品信息
     */
    private String xmbh;

    /**
     * 新建口味编码
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();

    /**
     * 保存成功后关闭界面
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    /**
     * 对应菜品值
     */
    public final SingleLiveEvent<String> dycpValueData = new SingleLiveEvent<>();

    /**
     * 口味品项
     */
    public final MutableLiveData<List<TasteDydpInfo>> dydpListLiveData = new MutableLiveData<>();
    /**
     * 选中的口味品项
     */
    public final SingleLiveEvent<TasteDydpInfo> selectDydpLiveData = new SingleLiveEvent<>();
    /**
     * 删除的口味品项
     */
    public final SingleLiveEvent<TasteDydpInfo> delDydpLiveData = new SingleLiveEvent<>();

    /**
     * 口味部门
     */
    public final MutableLiveData<List<TasteDymdInfo>> dymdListLiveData = new MutableLiveData<>();
    /**
     * 选中的口味部门
     */
    public final SingleLiveEvent<TasteDymdInfo> selectDymdLiveData = new SingleLiveEvent<>();
    /**
     * 删除的口味部门
     */
    public final SingleLiveEvent<TasteDymdInfo> delDymdLiveData = new SingleLiveEvent<>();

    /**
     * 更新口味列表
     */
    public final SingleLiveEvent<TasteInfo> updateTasteInfoLiveData = new SingleLiveEvent<>();

    /**
     * 初始化界面
     *
     * @param pzbm 口味编码
     */
    public void init(String pzbm) {
        // Runs first because an activity-scoped instance is reused on each opening, so lists, xmbh
        // and the tab index from the previous edit would otherwise remain.
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_gkkw),
                Helper.getStringRes(getApplication(), R.string.save));
        // TextUtils.isEmpty is true for both null and "", so either one takes the new-taste
        // branch.
        if (!TextUtils.isEmpty(pzbm)) {
            //编辑口味
            getTasteDetail(pzbm);
        } else {
            //获取新建口味编码
            getTableKey();
        }
    }

    /**
     * 数据初始化
     */
    private void resetData() {
        // Using -1 means the first setTab call with any index of zero or more passes the equality
        // check in setTab and emits.
        currentTabIndex = -1;
        xmbh = "";
        // The getters create the list if it is missing, so clear never runs on null.
        getDydpList().clear();
        getDymdList().clear();
    }

    /**
     * 获取口味详情
     */
    private void getTasteDetail(String pzbm) {
        showProgress(true);
        // Three statements in one script: the header row, its linked item rows, and its department
        // rows. The same pzbm value is formatted into all three.
        String sql = String.format("select * from DMPZSD where PZBM =%s;" +
                        "select a.*,b.QNUrl,c.LBMC from DMKWDYDP a Left Join JYXMSZ b on a.xmbh = b.XMBH left join DMJYXMSSLB c on b.LBBM = c.LBBM " +
                        "where a.pzbm = %s;" +
                        "select a.*,b.BMMC from KWSSBM a left join JGSZ b on a.BMBH = b.BMBH where a.pzbm=%s",
                Helper.conventStringFiled(pzbm), Helper.conventStringFiled(pzbm), Helper.conventStringFiled(pzbm));
        // Every script in this class goes through JsonUtil.strToJson before it is sent to a
        // repository.
        sql = JsonUtil.strToJson(sql);
        mCashierRepository.loadAllTaste(sql)
                .subscribe(new SimpleObserver<AllTasteInfo>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AllTasteInfo allTasteInfo) {
                        super.onNext(allTasteInfo);
                        showProgress(false);
                        // A null result or an empty data1 counts as failure: a tip is shown and
                        // tasteInfoLiveData is not set, so the screen keeps its reset state.
                        if (allTasteInfo == null || ListUtil.isNull(allTasteInfo.getData1())) {
                            tipMsg("顾客口味详情获取异常");
                            return;
                        }
                        tasteInfoLiveData.setValue(allTasteInfo);
                    }
                });
    }

    /**
     * 保存口味设置
     */
    public void saveTaste(final TasteInfo tasteInfo, final boolean isInsert) {
        showProgress(true);
        // Wrapping isInsert in an Observable lets the SQL building in flatMap run on the io
        // scheduler. observeOn then brings the result back to the main thread, where LiveData
        // setValue is required.
        Observable.create((ObservableEmitter<Boolean> emitter) -> emitter.onNext(isInsert))
                .subscribeOn(Schedulers.io())
                .flatMap(saveType ->
                {
                    if (saveType) {
                        //插入
                        return insertTaste(tasteInfo);
                    }
                    //更新
                    return updateTaste(tasteInfo);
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
                        // Any positive rows_affected for the whole script counts as success.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // The pending maps are cleared only after success, so saving the same
                            // TasteInfo again does not replay these deletes and inserts.
                            tasteInfo.getInsertDydpList().clear();
                            tasteInfo.getDeleteDydpList().clear();
                            tasteInfo.getInsertDymdList().clear();
                            tasteInfo.getDeleteDymdList().clear();
                            // Published before finish so the list screen merges the saved taste
                            // while this screen is closing.
                            updateTasteInfoLiveData.setValue(tasteInfo);
                            finishLiveData.setValue(true);
                        } else {
                            // With zero rows affected, the pending maps are kept and the screen
                            // stays open, so the user can retry.
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * 更新口味设置
     */
    private Observable<Result> updateTaste(final TasteInfo tasteInfo) {
        // The header update is keyed by pzbm and does not touch pxh; only insertTaste writes pxh.
        String sql = String.format("update DMPZSD set NR=%s,dycp=%s,lx=%s,sfzx=%s,sfdx=%s,dejj=%s,zdbz=%s where pzbm =%s;",
                Helper.conventStringFiled(tasteInfo.getNr()), Helper.conventStringFiled(tasteInfo.getDycp()),
                Helper.conventStringFiled(tasteInfo.getLx()), Helper.conventStringFiled(tasteInfo.getSfzx()),
                Helper.conventStringFiled(tasteInfo.getSfdx()), Helper.conventStringFiled(tasteInfo.getDejj()),
                Helper.conventStringFiled(tasteInfo.getZdbz()), Helper.conventStringFiled(tasteInfo.getPzbm()));
        // For each table, deletions are appended before insertions. A row removed and added again
        // in one save therefore ends up present.
        if (!tasteInfo.getDeleteDydpList().isEmpty()) {
            sql = sql + addDeleteDydpSql(tasteInfo.getDeleteDydpList());
        }
        if (!tasteInfo.getInsertDydpList().isEmpty()) {
            sql = sql + addInsertDydpSql(tasteInfo.getInsertDydpList());
        }
        if (!tasteInfo.getDeleteDymdList().isEmpty()) {
            sql = sql + addDeleteStoreSql(tasteInfo.getDeleteDymdList());
        }
        if (!tasteInfo.getInsertDymdList().isEmpty()) {
            sql = sql + addInsertStoreSql(tasteInfo.getInsertDymdList());
        }
        // Logs the complete script before conversion.
        AppLog.debug(TAG, sql);
        sql = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sql);
    }

    /**
     * 插入口味设置
     */
    private Observable<Result> insertTaste(final TasteInfo tasteInfo) {
        // pxh is an int turned into a String by "" + getPxh(), so pxh 3 becomes "3" before
        // conventStringFiled.
        String sql = String.format("insert into DMPZSD(PZBM,nr,dycp,pxh,lx,sfzx,sfdx,dejj,zdbz)" +
                        " values(%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                Helper.conventStringFiled(tasteInfo.getPzbm()), Helper.conventStringFiled(tasteInfo.getNr()),
                Helper.conventStringFiled(tasteInfo.getDycp()), Helper.conventStringFiled("" + tasteInfo.getPxh()),
                Helper.conventStringFiled(tasteInfo.getLx()), Helper.conventStringFiled(tasteInfo.getSfzx()),
                Helper.conventStringFiled(tasteInfo.getSfdx()), Helper.conventStringFiled(tasteInfo.getDejj()),
                Helper.conventStringFiled(tasteInfo.getZdbz()));
        // Same four append steps as updateTaste, in the same order, after the header insert.
        if (!tasteInfo.getDeleteDydpList().isEmpty()) {
            sql = sql + addDeleteDydpSql(tasteInfo.getDeleteDydpList());
        }
        if (!tasteInfo.getInsertDydpList().isEmpty()) {
            sql = sql + addInsertDydpSql(tasteInfo.getInsertDydpList());
        }
        if (!tasteInfo.getDeleteDymdList().isEmpty()) {
            sql = sql + addDeleteStoreSql(tasteInfo.getDeleteDymdList());
        }
        if (!tasteInfo.getInsertDymdList().isEmpty()) {
            sql = sql + addInsertStoreSql(tasteInfo.getInsertDymdList());
        }
        AppLog.debug(TAG, sql);
        sql = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sql);
    }

    /**
     * 删除口味品项sql
     */
    private String addDeleteDydpSql(HashMap<String, TasteDydpInfo> deleteDydpList) {
        // Only the map values are used; the keys are ignored. HashMap iteration order is
        // unspecified, so the order of statements within this group varies. Two entries give two
        // delete statements joined together.
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, TasteDydpInfo> item : deleteDydpList.entrySet()) {
            TasteDydpInfo info = item.getValue();
            sql.append(String.format("delete from DMKWDYDP where pzbm =%s and xmbh=%s;",
                    Helper.conventStringFiled(info.getPzbm()), Helper.conventStringFiled(info.getXmbh())));
        }
        return sql.toString();
    }

    /**
     * 插入口味品项sql
     */
    private String addInsertDydpSql(HashMap<String, TasteDydpInfo> insertDydpList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, TasteDydpInfo> item : insertDydpList.entrySet()) {
            TasteDydpInfo info = item.getValue();
            // Each entry becomes one insert carrying its pzbm, xmbh, xmmc and dw.
            sql.append(String.format("insert into DMKWDYDP(pzbm,xmbh,xmmc,dw) values(%s,%s,%s,%s);",
                    Helper.conventStringFiled(info.getPzbm()), Helper.conventStringFiled(info.getXmbh()),
                    Helper.conventStringFiled(info.getXmmc()), Helper.conventStringFiled(info.getDw())));
        }
        return sql.toString();
    }

    /**
     * 删除口味部门sql
     */
    private String addDeleteStoreSql(HashMap<String, TasteDymdInfo> deleteStoreList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, TasteDymdInfo> item : deleteStoreList.entrySet()) {
            TasteDymdInfo info = item.getValue();
            // Department rows are deleted by XH alone, while item rows match on both pzbm and
            // xmbh.
            sql.append(String.format("delete from KWSSBM where XH = %s;", Helper.conventStringFiled(info.getXh())));
        }
        return sql.toString();
    }

    /**
     * 插入口味部门sql
     */
    private String addInsertStoreSql(HashMap<String, TasteDymdInfo> insertStoreList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, TasteDymdInfo> item : insertStoreList.entrySet()) {
            TasteDymdInfo info = item.getValue();
            // Each entry inserts XH, BMBH, PZBM and nr, so a new row needs its XH set on the info
            // before saving.
            sql.append(String.format("insert into KWSSBM(XH,BMBH,PZBM,nr) values(%s,%s,%s,%s);",
                    Helper.conventStringFiled(info.getXh()), Helper.conventStringFiled(info.getBmbh()),
                    Helper.conventStringFiled(info.getPzbm()), Helper.conventStringFiled(info.getNr())));
        }
        return sql.toString();
    }

    /**
     * 获取新建口味编码
     */
    private void getTableKey() {
        // The first argument passes through conventStringFiled; the integer 1 is formatted in
        // unchanged.
        String sql = JsonUtil.strToJson(String.format("exec prc_AADBPRK_001 %s,%s;",
                Helper.conventStringFiled("dmpzsd"), 1));
        mCommonRepository.getUnNameInfo(sql).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unNameInfos) {
                super.onNext(unNameInfos);
                // A null or empty reply, or a null first element, returns silently: no tip is
                // shown and tableKeyLiveData is not set. Only the first element is ever read.
                if (null == unNameInfos || unNameInfos.isEmpty() || unNameInfos.get(0) == null) {
                    return;
                }
                tableKeyLiveData.setValue(unNameInfos.get(0).getUnnamed1());
            }
        });
    }

    /**
     * 设置点餐品项信息
     */
    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    /**
     * 获取点餐品项信息
     */
    public String getXmbh() {
        return xmbh;
    }

    /**
     * 添加口味品项
     */
    public void addDydp(TasteDydpInfo tasteDydpInfo) {
        // The list held by the LiveData is changed in place, then the same instance is set again
        // so observers are notified.
        getDydpList().add(tasteDydpInfo);
        dydpListLiveData.setValue(getDydpList());
    }

    /**
     * 删除口味品项
     */
    public void delDydp(TasteDydpInfo tasteDydpInfo) {
        // Removal relies on TasteDydpInfo equality. If no element matches, the list is unchanged
        // but observers are still notified.
        getDydpList().remove(tasteDydpInfo);
        dydpListLiveData.setValue(getDydpList());
    }

    /**
     * 获取当前口味品项列表
     */
    public List<TasteDydpInfo> getDydpList() {
        // The empty list is created lazily. That setValue notifies observers, so even a read can
        // trigger an update.
        if (dydpListLiveData.getValue() == null) {
            dydpListLiveData.setValue(new ArrayList<>());
        }
        return dydpListLiveData.getValue();
    }

    /**
     * 重新设置口味品项列表
     */
    public void setDydpList(List<TasteDydpInfo> list) {
        // Later add and del calls act on this new instance.
        dydpListLiveData.setValue(list);
    }

    /**
     * 设置选中的口味品项
     */
    public void selectDydp(TasteDydpInfo tasteDydpInfo) {
        selectDydpLiveData.setValue(tasteDydpInfo);
    }

    /**
     * 设置要删除的口味品项
     */
    public void setDelDydp(TasteDydpInfo tasteDydpInfo) {
        delDydpLiveData.setValue(tasteDydpInfo);
    }

    /**
     * 添加口味部门
     */
    public void addDymd(TasteDymdInfo tasteDymdInfo) {
        getDymdList().add(tasteDymdInfo);
        dymdListLiveData.setValue(getDymdList());
    }

    /**
     * 删除口味部门
     */
    public void delDymd(TasteDymdInfo tasteDymdInfo) {
        getDymdList().remove(tasteDymdInfo);
        dymdListLiveData.setValue(getDymdList());
    }

    /**
     * 获取当前口味部门列表
     */
    public List<TasteDymdInfo> getDymdList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        return dymdListLiveData.getValue();
    }

    /**
     * 获取当前末梢口味部门列表
     */
    public List<TasteDymdInfo> getLeafStoreList() {
        // Returns a new list of only the entries whose isLeaf is true. Changing the result does
        // not affect the LiveData.
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        List<TasteDymdInfo> resp = new ArrayList<>();
        for (TasteDymdInfo item : dymdListLiveData.getValue()) {
            if (item.isLeaf()) {
                resp.add(item);
            }
        }
        return resp;
    }

    /**
     * 重新设置口味部门
     */
    public void setDymdList(List<TasteDymdInfo> list) {
        // Every entry of a replaced list is marked as a leaf, so all of it shows in
        // getLeafStoreList. Entries added later through addDymd keep whatever flag they already
        // have.
        for (TasteDymdInfo info : list) {
            info.setLeaf(true);
        }
        dymdListLiveData.setValue(list);
    }

    /**
     * 设置选中的口味部门
     */
    public void selectDymd(TasteDymdInfo tasteDymdInfo) {
        selectDymdLiveData.setValue(tasteDymdInfo);
    }

    /**
     * 设置要删除的口味部门
     */
    public void setDelDymd(TasteDymdInfo tasteDymdInfo) {
        delDymdLiveData.setValue(tasteDymdInfo);
    }

    /**
     * tabIndex
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    /**
     * 当前的tab index
     */
    private int currentTabIndex;

    /**
     * 切换tab
     */
    public void setTab(int index) {
        // Repeating the current index emits nothing, so observers react only to real tab changes.
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    /**
     * 设置对应菜品值
     */
    public void setDycpValueData(String value) {
        dycpValueData.setValue(value);
    }

    public TasteEditViewModel(Application application) {
        super(application);
        // The repository comes from CashierRepository.getInstance; inserts and updates go through
        // the inherited mCommonRepository instead.
        mCashierRepository = CashierRepository.getInstance(application);
    }
}
