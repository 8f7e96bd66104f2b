/*
 * Backs the screen that edits one set meal and its child item rows. init resets state, selects tab
 * 1 and then either loads an existing meal's detail rows or, for a new meal, fetches a single
 * integer into tableKeyLiveData. saveSetMeal turns a SetMealInfo into one batch of SQL statements:
 * an insert or update of the TCMC row, plus delete, insert and update statements for TCSD rows
 * taken from the meal's three pending-change maps. The batch runs on an IO thread through the
 * inherited mCommonRepository. Results reach the UI only through the public SingleLiveEvent
 * fields, which are observed by fragments sharing this activity-scoped instance.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.SetMealChildItemInfo;
import com.ixletia.supplier.data.bean.SetMealDetailInfo;
import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.SetMealRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results come back through the public SingleLiveEvent fields below; progress and tip messages go
 * through the inherited showProgress and tipMsg.
 */
public class SetMealEditViewModel extends BaseViewModel {

    private static final String TAG = "SetMealEditViewModel";
    /**
     * Obtained once in the constructor from SetMealRepository.getInstance; used only for
     * loadSetMealDetail, while plain statements go through the inherited mCommonRepository.
     */
    private SetMealRepository mSetMealRepository;
    /**
     * Emits a tab index only when it differs from currentTabIndex, as setTab enforces.
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    /**
     * Holds the working child item list; getSetMealChildItemList creates it lazily, so it is never
     * null once read through that getter.
     */
    public final SingleLiveEvent<List<SetMealChildItemInfo>> setMealChildItemListLiveData = new SingleLiveEvent<>();
    /**
     * Filled by getTableKey with the getUnnamed1() value of the first returned row; only set when
     * init receives an empty xmbh.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<SetMealDetailInfo> setMealDetailInfoLiveData = new SingleLiveEvent<>();
    /**
     * Receives the SetMealInfo after a successful save, with its pending-change maps already
     * cleared; SetMealFragment observes it to patch its cached list.
     */
    public final SingleLiveEvent<SetMealInfo> updateSetMealInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    /**
     * Set to -1 by resetData so that the setTab(1) call in init always emits, even if tab 1 was
     * selected before.
     */
    private int currentTabIndex;
    /**
     * init does not store its argument here; resetData sets it to "", and only setXmbh changes it
     * afterwards.
     */
    private String xmbh;

    public SetMealEditViewModel(Application application) {
        super(application);
        mSetMealRepository = SetMealRepository.getInstance(application);
    }

    /**
     * Call order matters: resetData must run before setTab(1), because setTab(1) emits only when
     * currentTabIndex differs from 1. An empty or null xmbh is treated as creating a new meal, so
     * the detail query is skipped and getTableKey runs instead.
     */
    public void init(String xmbh) {
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_set_meal),
                Helper.getStringRes(getApplication(), R.string.save));
        setTab(1);
        if (!TextUtils.isEmpty(xmbh)) {
            getSetMealDetail(xmbh);
        } else {
            getTableKey();
        }
    }

    /**
     * Shows progress, runs the stored procedure through the common repository and publishes one
     * integer. Both the error and the success callback turn progress off.
     */
    private void getTableKey() {
        showProgress(true);
        // The procedure receives the converted "tcmc" and the literal 1; the statement is wrapped
        // by JsonUtil.strToJson before being sent.
        String sql = JsonUtil.strToJson(String.format("exec prc_AADBPRK_001 %s,%s;", Helper.conventStringFiled("tcmc"), 1));
        mCommonRepository.getUnNameInfo(sql).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unNameInfos) {
                super.onNext(unNameInfos);
                showProgress(false);
                // Only the first row is read; a null list or a null first element leaves
                // tableKeyLiveData unchanged.
                if (unNameInfos != null && unNameInfos.get(0) != null) {
                    tableKeyLiveData.setValue(unNameInfos.get(0).getUnnamed1());
                }
            }

        });
    }

    /**
     * Sends two statements in one request: the TCMC row with this xmbh, and its TCSD rows
     * left-joined to JYXMSZ on XMBH1 to add QNUrl. Both statements use the same converted xmbh.
     */
    private void getSetMealDetail(String xmbh) {
        showProgress(true);
        // 获取当前套餐详情
        String sql = JsonUtil.strToJson(String.format("select * from TCMC where XMBH = %s;" +
                        "select a.*,b.QNUrl from TCSD a " +
                        "left join JYXMSZ b on a.XMBH1 = b.XMBH " +
                        "where a.XMBH = %s;",
                Helper.conventStringFiled(xmbh), Helper.conventStringFiled(xmbh)));
        mSetMealRepository.loadSetMealDetail(sql).subscribe(new SimpleObserver<SetMealDetailInfo>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(SetMealDetailInfo setMealDetailInfo) {
                super.onNext(setMealDetailInfo);
                showProgress(false);
                // A null result or a null/empty getData1() is reported as a detail-load failure
                // and nothing is published; otherwise the whole SetMealDetailInfo is posted.
                if (setMealDetailInfo == null || ListUtil.isNull(setMealDetailInfo.getData1())) {
                    tipMsg("套餐详情获取异常");
                } else {
                    setMealDetailInfoLiveData.setValue(setMealDetailInfo);
                }
            }

        });

    }

    /**
     * Calls the getter rather than the LiveData value, so a missing list is first created and then
     * cleared, leaving an empty non-null list.
     */
    private void resetData() {
        currentTabIndex = -1;
        xmbh = "";
        getSetMealChildItemList().clear();
    }

    public void setSetMealChildItemList(List<SetMealChildItemInfo> setMealChildItemList) {
        setMealChildItemListLiveData.setValue(setMealChildItemList);
    }

    /**
     * Lazily creates and stores an empty ArrayList on first access. The caller gets the same list
     * object that the LiveData holds, so changes made to it are seen by other readers without a
     * new setValue.
     */
    public List<SetMealChildItemInfo> getSetMealChildItemList() {
        if (setMealChildItemListLiveData.getValue() == null) {
            setMealChildItemListLiveData.setValue(new ArrayList<SetMealChildItemInfo>());
        }
        return setMealChildItemListLiveData.getValue();
    }

    /**
     * Skips duplicate selections. For example, after init currentTabIndex is 1, so a further
     * setTab(1) emits nothing, while setTab(2) emits 2 and stores it.
     */
    public void setTab(int index) {
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    /**
     * isInsert selects the insert path or the update path. On success the three pending-change
     * maps of setMealInfo are cleared. Without that, a later save of the same object would send
     * the same child deletes, inserts and updates again.
     */
    public void saveSetMeal(SetMealInfo setMealInfo, boolean isInsert) {
        showProgress(true);
        // Emits the flag on an IO thread so that the SQL building and the execute call in flatMap
        // run off the main thread. observeOn then returns to the main thread, where the callbacks
        // set LiveData values.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(isInsert);
        }).subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<Result>>) insert -> {
                    if (insert) {
                        return insertSetMeal(setMealInfo);
                    } else {
                        return updateSetMeal(setMealInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    // Any error in building or executing the batch ends here with progress hidden
                    // and a generic save-failed tip; setMealInfo is left unchanged.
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
                        // Success is judged only by getRows_affected() > 0. A batch that ran but
                        // reported 0 affected rows shows the failure tip and keeps the pending
                        // maps.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // Both LiveData updates come after the maps are cleared, so observers
                            // of updateSetMealInfoLiveData receive a meal with no pending child
                            // changes.
                            setMealInfo.getUpdateSetMealChildItemList().clear();
                            setMealInfo.getInsertSetMealChildItemList().clear();
                            setMealInfo.getDeleteSetMealChildItemList().clear();
                            updateSetMealInfoLiveData.setValue(setMealInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * Builds the TCMC update keyed by xmbh, then appends child statements in the fixed order
     * delete, insert, update, and sends the whole string as one execute call. For example, one
     * pending delete and two pending inserts give "update TCMC ...;delete from TCSD ...;insert
     * into TCSD ...;insert into TCSD ...;". String.format fills placeholders by position, so the
     * SET list and the arguments must stay in the same order, with xmbh last for the WHERE clause.
     */
    private Observable<Result> updateSetMeal(SetMealInfo setMealInfo) {
        String sql = String.format("update TCMC set " +
                        "XMMC=%s,bmbh=%s,tm=%s,lbmc=%s,by9=%s,by8=%s,kssj=%s,jssj=%s," +
                        "by4=%s,packprice=%s,z1=%s,z2=%s,z3=%s,z4=%s,z5=%s,z6=%s,z7=%s," +
                        "is_nei=%s,is_wai=%s,is_zt=%s,is_rxc=%s,is_tjc=%s,xgsj=%s,py=%s," +
                        "xl=%s,mdbmbh=%s " +
                        "where xmbh=%s;",
                Helper.conventStringFiled(setMealInfo.getXmmc()),
                Helper.conventStringFiled(setMealInfo.getBmbh()),
                Helper.conventStringFiled(setMealInfo.getTm()),
                Helper.conventStringFiled(setMealInfo.getLbmc()),
                Helper.conventStringFiled(setMealInfo.getBy9()),
                Helper.conventStringFiled(setMealInfo.getBy8()),
                Helper.conventStringFiled(setMealInfo.getKssj()),
                Helper.conventStringFiled(setMealInfo.getJssj()),
                Helper.conventStringFiled(setMealInfo.getBy4()),
                Helper.conventStringFiled(setMealInfo.getPackprice()),
                Helper.conventStringFiled(setMealInfo.getZ1()),
                Helper.conventStringFiled(setMealInfo.getZ2()),
                Helper.conventStringFiled(setMealInfo.getZ3()),
                Helper.conventStringFiled(setMealInfo.getZ4()),
                Helper.conventStringFiled(setMealInfo.getZ5()),
                Helper.conventStringFiled(setMealInfo.getZ6()),
                Helper.conventStringFiled(setMealInfo.getZ7()),
                Helper.conventStringFiled(setMealInfo.getIs_nei()),
                Helper.conventStringFiled(setMealInfo.getIs_wai()),
                Helper.conventStringFiled(setMealInfo.getIs_zt()),
                Helper.conventStringFiled(setMealInfo.getIs_rxc()),
                Helper.conventStringFiled(setMealInfo.getIs_tjc()),
                Helper.conventStringFiled(setMealInfo.getXgsj()),
                Helper.conventStringFiled(setMealInfo.getPy()),
                Helper.conventStringFiled(setMealInfo.getXl() + ""),
                Helper.conventStringFiled(setMealInfo.getMdbmbh()),
                Helper.conventStringFiled(setMealInfo.getXmbh())
        );
        // Each group is appended only when its map is non-empty; the helpers themselves return ""
        // for an empty map.
        if (!setMealInfo.getDeleteSetMealChildItemList().isEmpty()) {
            sql += addDeleteSetMealChildItemSql(setMealInfo.getDeleteSetMealChildItemList());
        }
        if (!setMealInfo.getInsertSetMealChildItemList().isEmpty()) {
            sql += addInsertSetMealChildItemSql(setMealInfo.getInsertSetMealChildItemList());
        }
        if (!setMealInfo.getUpdateSetMealChildItemList().isEmpty()) {
            sql += addUpdateSetMealChildItemSql(setMealInfo.getUpdateSetMealChildItemList());
        }
        // Logged before strToJson, so the debug log shows the plain SQL batch rather than the
        // wrapped form.
        AppLog.debug(TAG, sql);
        sql = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sql);
    }

    /**
     * Same batch layout as updateSetMeal, but the first statement inserts the TCMC row with xmbh
     * supplied by the caller. The column list, the placeholder list and the arguments are matched
     * by position, so a new column must be added to all three at the same index. getXl() is
     * concatenated with "" before conversion so that it goes in as a string like the other fields.
     */
    private Observable<Result> insertSetMeal(SetMealInfo setMealInfo) {
        String sql = String.format("insert into TCMC(" +
                        "xmbh,xmmc,bmbh,tm,lbmc,by9,by8,KSSJ,JSSJ,by4,packprice,Z1,Z2,Z3,Z4,Z5,Z6,Z7," +
                        "is_nei,is_wai,is_zt,is_rxc,is_tjc,xgsj,py,xl,mdbmbh) values(" +
                        "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                Helper.conventStringFiled(setMealInfo.getXmbh()),
                Helper.conventStringFiled(setMealInfo.getXmmc()),
                Helper.conventStringFiled(setMealInfo.getBmbh()),
                Helper.conventStringFiled(setMealInfo.getTm()),
                Helper.conventStringFiled(setMealInfo.getLbmc()),
                Helper.conventStringFiled(setMealInfo.getBy9()),
                Helper.conventStringFiled(setMealInfo.getBy8()),
                Helper.conventStringFiled(setMealInfo.getKssj()),
                Helper.conventStringFiled(setMealInfo.getJssj()),
                Helper.conventStringFiled(setMealInfo.getBy4()),
                Helper.conventStringFiled(setMealInfo.getPackprice()),
                Helper.conventStringFiled(setMealInfo.getZ1()),
                Helper.conventStringFiled(setMealInfo.getZ2()),
                Helper.conventStringFiled(setMealInfo.getZ3()),
                Helper.conventStringFiled(setMealInfo.getZ4()),
                Helper.conventStringFiled(setMealInfo.getZ5()),
                Helper.conventStringFiled(setMealInfo.getZ6()),
                Helper.conventStringFiled(setMealInfo.getZ7()),
                Helper.conventStringFiled(setMealInfo.getIs_nei()),
                Helper.conventStringFiled(setMealInfo.getIs_wai()),
                Helper.conventStringFiled(setMealInfo.getIs_zt()),
                Helper.conventStringFiled(setMealInfo.getIs_rxc()),
                Helper.conventStringFiled(setMealInfo.getIs_tjc()),
                Helper.conventStringFiled(setMealInfo.getXgsj()),
                Helper.conventStringFiled(setMealInfo.getPy()),
                Helper.conventStringFiled(setMealInfo.getXl() + ""),
                Helper.conventStringFiled(setMealInfo.getMdbmbh())
        );

        // Child statements follow the TCMC insert in the same delete, insert, update order, so the
        // new TCMC row is written earlier in the batch than its TCSD rows.
        if (!setMealInfo.getDeleteSetMealChildItemList().isEmpty()) {
            sql += addDeleteSetMealChildItemSql(setMealInfo.getDeleteSetMealChildItemList());
        }
        if (!setMealInfo.getInsertSetMealChildItemList().isEmpty()) {
            sql += addInsertSetMealChildItemSql(setMealInfo.getInsertSetMealChildItemList());
        }
        if (!setMealInfo.getUpdateSetMealChildItemList().isEmpty()) {
            sql += addUpdateSetMealChildItemSql(setMealInfo.getUpdateSetMealChildItemList());
        }
        AppLog.debug(TAG, sql);
        sql = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sql);
    }

    /**
     * Produces one delete per entry, each targeting a TCSD row by its XH.
     */
    private String addDeleteSetMealChildItemSql(HashMap<String, SetMealChildItemInfo> deleteList) {
        StringBuilder sql = new StringBuilder();
        // Only the map values are used; HashMap iteration order is unspecified, so within a group
        // the statements need not follow the order in which edits were made.
        for (Map.Entry<String, SetMealChildItemInfo> ent : deleteList.entrySet()) {
            SetMealChildItemInfo setMealChildItemInfo = ent.getValue();
            sql.append(String.format("delete from TCSD where XH = %s;",
                    Helper.conventStringFiled(setMealChildItemInfo.getXh())));
        }
        return sql.toString();
    }

    /**
     * Writes every listed TCSD column for each entry, including XMBH and XMBH1, one insert
     * statement per map value.
     */
    private String addInsertSetMealChildItemSql(HashMap<String, SetMealChildItemInfo> insertList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, SetMealChildItemInfo> ent : insertList.entrySet()) {
            SetMealChildItemInfo setMealChildItemInfo = ent.getValue();
            sql.append(String.format("insert into TCSD(" +
                            "XH,XMBH,XMBH1,XMMC1,DW1,SL,SFXZ,TM,DJ,BZ," +
                            "LBBM,NBBM,MXBY1,MXBY2,MXBY3,MXBY4,XGSJ) values(" +
                            "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                    Helper.conventStringFiled(setMealChildItemInfo.getXh()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXmbh()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXmbh1()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXmmc1()),
                    Helper.conventStringFiled(setMealChildItemInfo.getDw1()),
                    Helper.conventStringFiled(setMealChildItemInfo.getSl()),
                    Helper.conventStringFiled(setMealChildItemInfo.getSfxz()),
                    Helper.conventStringFiled(setMealChildItemInfo.getTm()),
                    Helper.conventStringFiled(setMealChildItemInfo.getDj()),
                    Helper.conventStringFiled(setMealChildItemInfo.getBz()),
                    Helper.conventStringFiled(setMealChildItemInfo.getLbbm()),
                    Helper.conventStringFiled(setMealChildItemInfo.getNbbm()),
                    Helper.conventStringFiled(setMealChildItemInfo.getMxby1()),
                    Helper.conventStringFiled(setMealChildItemInfo.getMxby2()),
                    Helper.conventStringFiled(setMealChildItemInfo.getMxby3()),
                    Helper.conventStringFiled(setMealChildItemInfo.getMxby4()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXgsj())
            ));
        }
        return sql.toString();
    }

    /**
     * Updates only SL, SFXZ, TM, DJ, BZ and XGSJ, matching rows by xh. Other child fields changed
     * in a SetMealChildItemInfo are not written by this path.
     */
    private String addUpdateSetMealChildItemSql(HashMap<String, SetMealChildItemInfo> updateList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, SetMealChildItemInfo> ent : updateList.entrySet()) {
            SetMealChildItemInfo setMealChildItemInfo = ent.getValue();
            sql.append(String.format("update TCSD set SL=%s,SFXZ=%s,TM=%s,DJ=%s,BZ=%s,XGSJ=%s " +
                            "where xh=%s;",
                    Helper.conventStringFiled(setMealChildItemInfo.getSl()),
                    Helper.conventStringFiled(setMealChildItemInfo.getSfxz()),
                    Helper.conventStringFiled(setMealChildItemInfo.getTm()),
                    Helper.conventStringFiled(setMealChildItemInfo.getDj()),
                    Helper.conventStringFiled(setMealChildItemInfo.getBz()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXgsj()),
                    Helper.conventStringFiled(setMealChildItemInfo.getXh())
            ));
        }
        return sql.toString();
    }

    /**
     * Stores the value used by getXmbh; neither init nor the save path reads this field.
     */
    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh() {
        return xmbh;
    }
}
