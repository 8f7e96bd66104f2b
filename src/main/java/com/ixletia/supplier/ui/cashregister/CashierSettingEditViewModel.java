/*
 * Backs an editor screen for cashier lookup tables (GKLX, TPYY, FJZYYSZ, ZPYY, ZDDZYY, JZBZSZ,
 * DWSZ) by building SQL text, wrapping it with JsonUtil.strToJson and sending it through the
 * repositories, then reporting outcomes through the public SingleLiveEvent fields. init maps the
 * screen title to one of these tables and, for five of them, may fetch a table key into
 * tableKeyLiveData. Each save*Data call picks insert or update from its isAdd flag. The GKLX, TPYY
 * and FJZYYSZ paths first query for a row with the same name and stop with a display message on a
 * duplicate, while the other tables are written directly. Each write checks rows_affected, shows a
 * tip through tipMsg, turns the progress indicator off in both onNext and onError, and on success
 * posts the record to the matching update or delete event, with saves also posting finishLiveData.
 */
package com.ixletia.supplier.ui.cashregister;

import android.app.Application;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.DwszInfo;
import com.ixletia.supplier.data.bean.FjzyyInfo;
import com.ixletia.supplier.data.bean.GklxInfo;
import com.ixletia.supplier.data.bean.JzbzInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.TpyyInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.bean.ZddzyyInfo;
import com.ixletia.supplier.data.bean.ZpyyInfo;
import com.ixletia.supplier.data.repository.CashierRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.exception.ErrorType;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CashierSettingEditViewModel extends BaseViewModel {
    private static final String TAG = "CashierSettingEditViewModel";

    /**
     * Receives the getUnnamed1 value of the first row returned by the key procedure in
     * getTableKey. It is set only when that list has a non-null first element, so the screen gets
     * no event when the result is empty.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Each update*InfoLiveData event is fired by both the insert and the update path of its table,
     * so an observer cannot tell from this event alone whether the record was added or edited.
     */
    public final SingleLiveEvent<GklxInfo> updateGklxInfoLiveData = new SingleLiveEvent<>();
    /**
     * Each delete*InfoLiveData event fires only after a delete whose rows_affected is above zero.
     * The delete paths never post finishLiveData, so the screen stays open after a removal.
     */
    public final SingleLiveEvent<GklxInfo> deleteGklxInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<TpyyInfo> updateTpyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<TpyyInfo> deleteTpyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<FjzyyInfo> updateFjzyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<FjzyyInfo> deleteFjzyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ZpyyInfo> updateZpyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ZpyyInfo> deleteZpyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ZddzyyInfo> updateZddzyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ZddzyyInfo> deleteZddzyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<JzbzInfo> updateJzbzInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<JzbzInfo> deleteJzbzInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<DwszInfo> updateDwszInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<DwszInfo> deleteDwszInfoLiveData = new SingleLiveEvent<>();
    /**
     * Set to true after a successful insert or update. It is also set without any server call when
     * a GKLX or FJZYYSZ edit leaves the name unchanged.
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    /**
     * Used only for the duplicate-check queries (loadGklxList, loadTpyyList, loadFjzyyList). Key
     * lookups and all insert, update and delete statements go through the inherited
     * mCommonRepository.
     */
    private CashierRepository mCashierRepository;

    public CashierSettingEditViewModel(Application application) {
        super(application);
        // The repository is obtained from getInstance with the application, so this view model
        // does not create its own repository for each screen.
        mCashierRepository = CashierRepository.getInstance(application);
    }

    /**
     * 初始化信息
     * @param title             title
     * @param tableKey          表键值
     */
    public void init(String title, String tableKey) {
        // Stays -1 when the title matches none of the seven case labels. In that case neither
        // switch assigns anything, so the title becomes the empty typeName and no key is fetched.
        int type = -1;
        // A switch on a String calls hashCode on it, so title must not be null or this throws a
        // NullPointerException before anything else runs.
        switch (title) {
            case "来客类型":
                type = 0;
                break;
            case "退品原因":
                type = 1;
                break;
            case "反结账原因":
                type = 2;
                break;
            case "结账备注":
                type = 3;
                break;
            case "赠送原因":
                type = 4;
                break;
            case "整单打折原因":
                type = 5;
                break;
            case "单位设置":
                type = 6;
                break;
        }

        // Types 0 and 2 set only typeName and leave tableName null and isLoadKey false, so GKLX
        // and FJZYYSZ screens never request a table key.
        String typeName = "";
        String tableName = null;
        boolean isLoadKey = false;
        switch (type) {
            case 0:
                typeName = Helper.getStringRes(getApplication(), R.string.edit_gklx);
                break;
            case 1:
                typeName = Helper.getStringRes(getApplication(), R.string.edit_tpyy);
                tableName = "TPYY";
                isLoadKey = true;
                break;
            case 2:
                typeName = Helper.getStringRes(getApplication(), R.string.edit_fjzyy);
                break;
            case 3:
                typeName = Helper.getStringRes(getApplication(), R.string.edit_jzbz);
                tableName = "JZBZSZ";
                isLoadKey = true;
                break;
            case 4:
                typeName = Helper.getStringRes(getApplication(), R.string.edit_zpyy);
                tableName = "ZPYY";
                isLoadKey = true;
                break;
            case 5:
                typeName = Helper.getStringRes(getApplication(), R.string.edit_zddzyy);
                tableName = "ZDDZYY";
                isLoadKey = true;
                break;
            case 6:
                typeName = Helper.getStringRes(getApplication(), R.string.edit_dwsz);
                tableName = "DWSZ";
                isLoadKey = true;
                break;
        }
        // The title shown is the localized edit string chosen above, not the incoming title text.
        // For example, "退品原因" maps to type 1 and then to R.string.edit_tpyy.
        setTitleInfo(typeName);

        // A key is fetched only when the table needs one and the caller passed none. Example:
        // title "单位设置" with a null tableKey gives type 6, tableName "DWSZ" and a call to
        // getTableKey("DWSZ"). With a non-empty tableKey the request is skipped.
        if (isLoadKey && StringUtil.isNull(tableKey)) {
            getTableKey(tableName);
        }
    }

    /**
     * 获取表键值
     */
    private void getTableKey(String tableName) {
        // Progress is turned off in both callbacks below, so each request path that starts it also
        // clears it.
        showProgress(true);
        // Calls the stored procedure with the quoted table name and the literal 1 as its two
        // arguments. Example: "TPYY" is passed through Helper.conventStringFiled before being
        // placed in the first %s.
        String sql = String.format("exec prc_AADBPRK_001 %s,%s;",
                Helper.conventStringFiled(tableName), 1);
        // The SQL text is wrapped by JsonUtil.strToJson before sending. Every statement in this
        // class goes through the same wrapping, so the repositories receive JSON and not raw SQL.
        String jsonSql = JsonUtil.strToJson(sql);
        mCommonRepository.getUnNameInfo(jsonSql)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> unNameInfoList) {
                        super.onNext(unNameInfoList);
                        showProgress(false);
                        // The list is checked for null, emptiness and a null first element before
                        // reading it. Only element 0 is used, and any further rows are ignored.
                        if (unNameInfoList != null && !unNameInfoList.isEmpty() && unNameInfoList.get(0) != null) {
                            tableKeyLiveData.setValue(unNameInfoList.get(0).getUnnamed1());
                        }
                    }
                });
    }

    /**
     * 顾客类型-保存
     * @param gklxInfo              数据
     * @param isAdd                 新增
     */
    public void saveGklxData(GklxInfo gklxInfo, boolean isAdd) {
        // isAdd alone chooses the path. The insert and update branches share
        // updateGklxInfoLiveData and finishLiveData on success and differ only in the statement
        // and tip text.
        if (isAdd) {
            insertGklx(gklxInfo);
        } else {
            updateGklx(gklxInfo);
        }
    }


    /**
     * 顾客类型-编辑
     * @param gklxInfo              数据
     */
    private void updateGklx(GklxInfo gklxInfo) {
        // Returns early when the name is unchanged: no query runs and no progress is shown, and
        // the screen is simply finished. getOldGklx must be non-null because equals is called on
        // it.
        if(gklxInfo.getOldGklx().equals(gklxInfo.getGklx())){
            finishLiveData.setValue(true);
            return;
        }

        showProgress(true);
        // Looks up rows carrying the new name. Any hit means the rename would collide with another
        // row, because the unchanged-name case has already returned.
        String sql = String.format("select * from GKLX where gklx =%s;", Helper.conventStringFiled(gklxInfo.getGklx()));
        String jsonSql = JsonUtil.strToJson(sql);
        // The lookup is subscribed on the io scheduler. flatMap then either turns it into an error
        // or chains the UPDATE, so the UPDATE runs only after the lookup emits its list.
        mCashierRepository.loadGklxList(jsonSql).subscribeOn(Schedulers.io())
                .flatMap(new Function<List<GklxInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<GklxInfo> gklxInfoList)  {
                        // Returning Observable.just(null) here passes a null straight into the
                        // chain instead of issuing the UPDATE.
                        if (gklxInfoList == null) {
                            return Observable.just(null);
                        }
                        // 顾客类型已存在
                        if (gklxInfoList.size() > 0) {
                            // The duplicate is reported as an error stream, so it reaches onError
                            // below, which hides progress and shows "顾客类型已存在" through
                            // getDisplayMessage. No UPDATE is sent in this case.
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("顾客类型已存在");
                            return Observable.error(apiException);
                        }
                        // 更新顾客类型
                        return updateGklxInfo(gklxInfo);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    // Handles both network failures and the duplicate ApiException built in
                    // flatMap. Both are shown to the user as a tip with the exception's display
                    // message.
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Success is judged only by rows_affected. For example, 1 leads to "更新成功",
                        // the event and the finish signal, while 0 leaves the screen open with
                        // "更新失败:".
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            // The same gklxInfo object that was passed in is posted, carrying both
                            // its new and old names, so the observer can locate the old entry.
                            updateGklxInfoLiveData.setValue(gklxInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }
                });
    }

    /**
     * 顾客类型-添加
     * @param gklxInfo              数据
     */
    private void insertGklx(GklxInfo gklxInfo) {
        showProgress(true);
        // An insert runs the same name lookup as an edit. Any existing row with this name blocks
        // it, because a new row has no old name to exempt.
        String sql = String.format("select * from GKLX where gklx =%s;", Helper.conventStringFiled(gklxInfo.getGklx()));
        String jsonSql = JsonUtil.strToJson(sql);
        // The chain is the same as in updateGklx, except that the second step is insertGklxInfo.
        // Only the tip texts and the helper differ between the two methods.
        mCashierRepository.loadGklxList(jsonSql).subscribeOn(Schedulers.io())
                .flatMap(new Function<List<GklxInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<GklxInfo> gklxInfoList)  {
                        if (gklxInfoList == null) {
                            return Observable.just(null);
                        }
                        // 顾客类型已存在
                        if (gklxInfoList.size() > 0) {
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("顾客类型已存在");
                            return Observable.error(apiException);
                        }
                        // 添加顾客类型
                        return insertGklxInfo(gklxInfo);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // A new row is reported through updateGklxInfoLiveData, the same event
                            // that an edit uses.
                            updateGklxInfoLiveData.setValue(gklxInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }

                });
    }

    /**
     * 顾客类型-添加
     * @param gklxInfo              数据
     */
    private ObservableSource<Result> insertGklxInfo(GklxInfo gklxInfo) {
        // Writes only the gklx column. The value is quoted by Helper.conventStringFiled before it
        // goes into the statement.
        String sql = String.format("insert into GKLX(gklx) values(%s);",
                Helper.conventStringFiled(gklxInfo.getGklx()));
        sql = JsonUtil.strToJson(sql);
        // Returns the execute source unsubscribed. It runs only when flatMap subscribes to it
        // after the duplicate check passes.
        return mCommonRepository.execute(sql);
    }

    /**
     * 顾客类型-更新
     * @param gklxInfo              数据
     */
    private ObservableSource<Result> updateGklxInfo(GklxInfo gklxInfo) {
        // The WHERE clause uses the old name, so the row that is found is the one being edited,
        // and its gklx is rewritten to the new name.
        String sql = String.format("update GKLX set gklx = %s where gklx = %s;",
                Helper.conventStringFiled(gklxInfo.getGklx()), Helper.conventStringFiled(gklxInfo.getOldGklx()));
        sql = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sql);
    }

    /**
     * 顾客类型-删除
     * @param gklxInfo              数据
     */
    public void deleteGklx(GklxInfo gklxInfo) {
        showProgress(true);
        // Deletes by name alone, so every GKLX row with that gklx value is removed. rows_affected
        // can be above 1 and is still treated as success.
        String sql = String.format("delete from GKLX where gklx = %s;", Helper.conventStringFiled(gklxInfo.getGklx()));
        sql = JsonUtil.strToJson(sql);

        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Any positive count counts as success. A count of 0, for example when the
                        // row was already gone, shows "删除失败:" and posts no event.
                        if (result.getRows_affected() > 0) {
                            tipMsg("删除成功");
                            deleteGklxInfoLiveData.setValue(gklxInfo);
                        } else {
                            tipMsg("删除失败:");
                        }
                    }
                });
    }

    /**
     * 退品原因-保存
     * @param tpyyInfo              数据
     * @param isAdd                 新增
     */
    public void saveTpyyData(TpyyInfo tpyyInfo, boolean isAdd) {
        // TPYY follows the same add or edit dispatch as GKLX. The only difference is that its edit
        // path has no early return for an unchanged name.
        if (isAdd) {
            insertTpyy(tpyyInfo);
        } else {
            updateTpyy(tpyyInfo);
        }
    }


    /**
     * 退品原因-编辑
     * @param tpyyInfo              数据
     */
    private void updateTpyy(TpyyInfo tpyyInfo) {
        showProgress(true);
        // There is no early exit here because an edit may change only by1. The lookup therefore
        // runs even when tpyy itself is unchanged.
        String sql = String.format("select * from TPYY where tpyy =%s;", Helper.conventStringFiled(tpyyInfo.getTpyy()));
        String jsonSql = JsonUtil.strToJson(sql);
        mCashierRepository.loadTpyyList(jsonSql).subscribeOn(Schedulers.io())
                .flatMap(new Function<List<TpyyInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<TpyyInfo> tpyyInfoList)  {
                        if (tpyyInfoList == null) {
                            return Observable.just(null);
                        }
                        // 退品原因已存在且不是正在编辑的这一条
                        if (tpyyInfoList.size() > 0 &&!tpyyInfoList.get(0).getTpyy().equals(tpyyInfo.getOldTpyy())) {
                            // Reached only when the first matching row's tpyy differs from the old
                            // name. Example: old "A", new "A" with a new by1 finds row "A", which
                            // equals the old name, so the UPDATE proceeds. Renaming "A" to an
                            // existing "B" fails here.
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("退品原因已存在");
                            return Observable.error(apiException);
                        }
                        // 更新退品原因
                        return updateTpyyInfo(tpyyInfo);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateTpyyInfoLiveData.setValue(tpyyInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }

                });
    }

    /**
     * 退品原因-添加
     * @param tpyyInfo              数据
     */
    private void insertTpyy(TpyyInfo tpyyInfo) {
        showProgress(true);
        // An insert checks for any row with this tpyy. The rule is stricter than the edit path,
        // which allows a match on the row's own old name.
        String sql = String.format("select * from TPYY where tpyy =%s;", Helper.conventStringFiled(tpyyInfo.getTpyy()));
        String jsonSql = JsonUtil.strToJson(sql);
        mCashierRepository.loadTpyyList(jsonSql).subscribeOn(Schedulers.io())
                .flatMap(new Function<List<TpyyInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<TpyyInfo> tpyyInfoList)  {
                        if (tpyyInfoList == null) {
                            return Observable.just(null);
                        }
                        // 退品原因已存在
                        if (tpyyInfoList.size() > 0) {
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("退品原因已存在");
                            return Observable.error(apiException);
                        }
                        // 添加退品原因
                        return insertTpyyInfo(tpyyInfo);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // As with the other tables, a successful add fires the update event
                            // rather than a separate insert event.
                            updateTpyyInfoLiveData.setValue(tpyyInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }

                });
    }

    /**
     * 退品原因-添加
     * @param tpyyInfo              数据
     */
    private ObservableSource<Result> insertTpyyInfo(TpyyInfo tpyyInfo) {
        // Inserts both tpyy and by1. Each value is quoted separately by Helper.conventStringFiled.
        String sql = String.format("insert into TPYY(tpyy,by1) values(%s,%s);",
                Helper.conventStringFiled(tpyyInfo.getTpyy()),Helper.conventStringFiled(tpyyInfo.getBy1()));
        sql = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sql);
    }

    /**
     * 退品原因-更新
     * @param tpyyInfo              数据
     */
    private ObservableSource<Result> updateTpyyInfo(TpyyInfo tpyyInfo) {
        // Rewrites both tpyy and by1 on the row whose tpyy equals the old name. The old name must
        // therefore be set on the info object for an edit to find its row.
        String sql = String.format("update TPYY set tpyy = %s,by1=%s where tpyy = %s;",
                Helper.conventStringFiled(tpyyInfo.getTpyy()), Helper.conventStringFiled(tpyyInfo.getBy1()),
                Helper.conventStringFiled(tpyyInfo.getOldTpyy()));
        sql = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sql);
    }

    /**
     * 退品原因-删除
     * @param tpyyInfo              数据
     */
    public void deleteTpyy(TpyyInfo tpyyInfo) {
        showProgress(true);
        // Like the GKLX delete, this matches by name, so all rows sharing that tpyy are removed
        // together.
        String sql = String.format("delete from TPYY where tpyy = %s;", Helper.conventStringFiled(tpyyInfo.getTpyy()));
        sql = JsonUtil.strToJson(sql);

        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("删除成功");
                            deleteTpyyInfoLiveData.setValue(tpyyInfo);
                        } else {
                            tipMsg("删除失败:");
                        }
                    }
                });
    }


    /**
     * 反结账原因-保存
     * @param fjzyyInfo              数据
     * @param isAdd                 新增
     */
    public void saveFjzyyData(FjzyyInfo fjzyyInfo, boolean isAdd) {
        if (isAdd) {
            insertFjzyy(fjzyyInfo);
        } else {
            updateFjzyy(fjzyyInfo);
        }
    }


    /**
     * 反结账原因-编辑
     * @param fjzyyInfo              数据
     */
    private void updateFjzyy(FjzyyInfo fjzyyInfo) {
        // Same early exit as GKLX, with the comparison reversed: getFjzyy must be non-null here,
        // since equals is called on it.
        if(fjzyyInfo.getFjzyy().equals(fjzyyInfo.getOldFjzyy())){
            finishLiveData.setValue(true);
            return;
        }

        showProgress(true);
        // Because the unchanged case returned above, any row found with the new name is a
        // collision with a different entry.
        String sql = String.format("select * from FJZYYSZ where fjzyy =%s;", Helper.conventStringFiled(fjzyyInfo.getFjzyy()));
        String jsonSql = JsonUtil.strToJson(sql);
        mCashierRepository.loadFjzyyList(jsonSql).subscribeOn(Schedulers.io())
                .flatMap(new Function<List<FjzyyInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<FjzyyInfo> fjzyyInfoList)  {
                        if (fjzyyInfoList == null) {
                            return Observable.just(null);
                        }
                        // 反结账原因已存在
                        if (fjzyyInfoList.size() > 0) {
                            // Reaching this line aborts the rename and shows "反结账原因已存在" through
                            // onError, and no UPDATE is sent.
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("反结账原因已存在");
                            return Observable.error(apiException);
                        }
                        // 更新反结账原因
                        return updateFjzyyInfo(fjzyyInfo);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateFjzyyInfoLiveData.setValue(fjzyyInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }

                });
    }

    /**
     * 反结账原因-添加
     * @param fjzyyInfo              数据
     */
    private void insertFjzyy(FjzyyInfo fjzyyInfo) {
        showProgress(true);
        String sql = String.format("select * from FJZYYSZ where fjzyy =%s;", Helper.conventStringFiled(fjzyyInfo.getFjzyy()));
        String jsonSql = JsonUtil.strToJson(sql);
        mCashierRepository.loadFjzyyList(jsonSql).subscribeOn(Schedulers.io())
                .flatMap(new Function<List<FjzyyInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<FjzyyInfo> fjzyyInfoList)  {
                        if (fjzyyInfoList == null) {
                            return Observable.just(null);
                        }
                        // 反结账原因已存在
                        if (fjzyyInfoList.size() > 0) {
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("反结账原因已存在");
                            return Observable.error(apiException);
                        }
                        // 添加反结账原因
                        return insertFjzyyInfo(fjzyyInfo);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            updateFjzyyInfoLiveData.setValue(fjzyyInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }

                });
    }

    /**
     * 反结账原因-添加
     * @param fjzyyInfo              数据
     */
    private ObservableSource<Result> insertFjzyyInfo(FjzyyInfo fjzyyInfo) {
        // Inserts only the fjzyy column, mirroring the GKLX insert helper.
        String sql = String.format("insert into FJZYYSZ(fjzyy) values(%s);",
                Helper.conventStringFiled(fjzyyInfo.getFjzyy()));
        sql = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sql);
    }

    /**
     * 反结账原因-更新
     * @param fjzyyInfo              数据
     */
    private ObservableSource<Result> updateFjzyyInfo(FjzyyInfo fjzyyInfo) {
        // Renames the row found by the old fjzyy value to the new one.
        String sql = String.format("update FJZYYSZ set fjzyy = %s where fjzyy = %s;",
                Helper.conventStringFiled(fjzyyInfo.getFjzyy()), Helper.conventStringFiled(fjzyyInfo.getOldFjzyy()));
        sql = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sql);
    }

    /**
     * 反结账原因-删除
     * @param fjzyyInfo              数据
     */
    public void deleteFjzyy(FjzyyInfo fjzyyInfo) {
        showProgress(true);
        // Deletes by the fjzyy value, so duplicates of the same text would all be removed.
        String sql = String.format("delete from FJZYYSZ where fjzyy = %s;", Helper.conventStringFiled(fjzyyInfo.getFjzyy()));
        sql = JsonUtil.strToJson(sql);

        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("删除成功");
                            deleteFjzyyInfoLiveData.setValue(fjzyyInfo);
                        } else {
                            tipMsg("删除失败:");
                        }
                    }
                });
    }


    /**
     * 赠送原因-保存
     * @param zpyyInfo              数据
     * @param isAdd                 新增
     */
    public void saveZpyyData(ZpyyInfo zpyyInfo, boolean isAdd) {
        // ZPYY has no duplicate lookup on either path. Both branches build one statement and send
        // it straight to execute.
        if (isAdd) {
            insertZpyy(zpyyInfo);
        } else {
            updateZpyy(zpyyInfo);
        }
    }


    /**
     * 赠送原因-编辑
     * @param zpyyInfo              数据
     */
    private void updateZpyy(ZpyyInfo zpyyInfo) {

        // Progress is started directly because no lookup precedes the write in this path.
        showProgress(true);
        // Rows are identified by xh, so the zpyy text can change freely. Only the row whose xh
        // matches is rewritten, and an unknown xh yields 0 rows and "更新失败:".
        String sql = String.format("update ZPYY set zpyy = %s where xh = %s;",
                Helper.conventStringFiled(zpyyInfo.getZpyy()),Helper.conventStringFiled(zpyyInfo.getXh()));
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateZpyyInfoLiveData.setValue(zpyyInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }

                });
    }

    /**
     * 赠送原因-添加
     * @param zpyyInfo              数据
     */
    private void insertZpyy(ZpyyInfo zpyyInfo) {
        showProgress(true);
        // Both xh and zpyy come from the info object and are quoted. No check here prevents an
        // existing xh, and the outcome depends only on the rows_affected the server returns.
        String sql = String.format("insert into ZPYY(xh,zpyy) values(%s,%s);",
                Helper.conventStringFiled(zpyyInfo.getXh()),Helper.conventStringFiled(zpyyInfo.getZpyy()));
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // The added reason is posted on updateZpyyInfoLiveData, the same
                            // channel that edits use.
                            updateZpyyInfoLiveData.setValue(zpyyInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }

                });
    }


    /**
     * 赠送原因-删除
     * @param zpyyInfo              数据
     */
    public void deleteZpyy(ZpyyInfo zpyyInfo) {
        showProgress(true);
        // Removes by xh rather than by reason text. The statement writes the table name in lower
        // case, unlike the ZPYY used by the insert and update statements.
        String sql = String.format("delete from zpyy where xh = %s;", Helper.conventStringFiled(zpyyInfo.getXh()));
        sql = JsonUtil.strToJson(sql);

        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("删除成功");
                            deleteZpyyInfoLiveData.setValue(zpyyInfo);
                        } else {
                            tipMsg("删除失败:");
                        }
                    }
                });
    }

    /**
     * 整单打折原因-保存
     * @param zddzyyInfo              数据
     * @param isAdd                 新增
     */
    public void saveZddzyyData(ZddzyyInfo zddzyyInfo, boolean isAdd) {
        // ZDDZYY follows the ZPYY pattern: keyed by xh, with no duplicate lookup on either add or
        // edit.
        if (isAdd) {
            insertZddzyy(zddzyyInfo);
        } else {
            updateZddzyy(zddzyyInfo);
        }
    }


    /**
     * 整单打折原因-编辑
     * @param zddzyyInfo              数据
     */
    private void updateZddzyy(ZddzyyInfo zddzyyInfo) {

        showProgress(true);
        // Only the zddzyy text is rewritten on the row matching xh. A result of 0 affected rows is
        // reported as "更新失败:".
        String sql = String.format("update ZDDZYY set zddzyy = %s where xh = %s;",
                Helper.conventStringFiled(zddzyyInfo.getZddzyy()),Helper.conventStringFiled(zddzyyInfo.getXh()));
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateZddzyyInfoLiveData.setValue(zddzyyInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }

                });
    }

    /**
     * 整单打折原因-添加
     * @param zddzyyInfo              数据
     */
    private void insertZddzyy(ZddzyyInfo zddzyyInfo) {
        showProgress(true);
        // Inserts xh and zddzyy in that column order. The format arguments follow the same order,
        // xh first.
        String sql = String.format("insert into ZDDZYY(xh,zddzyy) values(%s,%s);",
                Helper.conventStringFiled(zddzyyInfo.getXh()),Helper.conventStringFiled(zddzyyInfo.getZddzyy()));
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            updateZddzyyInfoLiveData.setValue(zddzyyInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }

                });
    }


    /**
     * 整单打折原因-删除
     * @param zddzyyInfo              数据
     */
    public void deleteZddzyy(ZddzyyInfo zddzyyInfo) {
        showProgress(true);
        // Deletes the row with this xh. The lowercase table name is sent to the server exactly as
        // written.
        String sql = String.format("delete from zddzyy where xh = %s;", Helper.conventStringFiled(zddzyyInfo.getXh()));
        sql = JsonUtil.strToJson(sql);

        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("删除成功");
                            deleteZddzyyInfoLiveData.setValue(zddzyyInfo);
                        } else {
                            tipMsg("删除失败:");
                        }
                    }
                });
    }


    /**
     * 结帐备注-保存
     * @param jzbzInfo              数据
     * @param isAdd                 新增
     */
    public void saveJzbzData(JzbzInfo jzbzInfo, boolean isAdd) {
        // JZBZSZ rows are keyed by bm, with bz as the editable text. Neither branch checks for
        // duplicates before writing.
        if (isAdd) {
            insertJzbz(jzbzInfo);
        } else {
            updateJzbz(jzbzInfo);
        }
    }


    /**
     * 结帐备注-编辑
     * @param jzbzInfo              数据
     */
    private void updateJzbz(JzbzInfo jzbzInfo) {
        showProgress(true);
        // Updates bz on the row whose bm matches. bm itself is never changed by an edit.
        String sql = String.format("update JZBZSZ set bz = %s where bm = %s;",
                Helper.conventStringFiled(jzbzInfo.getBz()),Helper.conventStringFiled(jzbzInfo.getBm()));
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateJzbzInfoLiveData.setValue(jzbzInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }

                });
    }

    /**
     * 结帐备注-添加
     * @param jzbzInfo              数据
     */
    private void insertJzbz(JzbzInfo jzbzInfo) {
        showProgress(true);
        // Inserts bm and bz together. Whether a repeated bm is rejected is decided only by the
        // server's result, shown as "保存失败:" when 0 rows are affected.
        String sql = String.format("insert into JZBZSZ(bm,bz) values(%s,%s);",
                Helper.conventStringFiled(jzbzInfo.getBm()),Helper.conventStringFiled(jzbzInfo.getBz()));
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            updateJzbzInfoLiveData.setValue(jzbzInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }

                });
    }


    /**
     * 结帐备注-删除
     * @param jzbzInfo              数据
     */
    public void deleteJzbz(JzbzInfo jzbzInfo) {
        showProgress(true);
        // Deletes by bm. On success the same jzbzInfo instance is posted on deleteJzbzInfoLiveData
        // so the list can drop it.
        String sql = String.format("delete from JZBZSZ where bm = %s;", Helper.conventStringFiled(jzbzInfo.getBm()));
        sql = JsonUtil.strToJson(sql);

        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("删除成功");
                            deleteJzbzInfoLiveData.setValue(jzbzInfo);
                        } else {
                            tipMsg("删除失败:");
                        }
                    }
                });
    }


    /**
     * 单位设置-保存
     * @param dwszInfo              数据
     * @param isAdd                 新增
     */
    public void saveDwszData(DwszInfo dwszInfo, boolean isAdd) {
        // DWSZ uses bm as its key and nr as its value. Like the other keyed tables, it writes
        // without a prior lookup.
        if (isAdd) {
            insertDwsz(dwszInfo);
        } else {
            updateDwsz(dwszInfo);
        }
    }


    /**
     * 单位设置-编辑
     * @param dwszInfo              数据
     */
    private void updateDwsz(DwszInfo dwszInfo) {
        showProgress(true);
        // Only nr changes. The row is selected by its bm, and 0 affected rows leaves the screen
        // open with "更新失败:".
        String sql = String.format("update DWSZ set nr = %s where bm = %s;",
                Helper.conventStringFiled(dwszInfo.getNr()),Helper.conventStringFiled(dwszInfo.getBm()));
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateDwszInfoLiveData.setValue(dwszInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }

                });
    }

    /**
     * 单位设置-添加
     * @param dwszInfo              数据
     */
    private void insertDwsz(DwszInfo dwszInfo) {
        showProgress(true);
        // Inserts bm and nr. The format argument order matches the column order (bm, nr).
        String sql = String.format("insert into DWSZ(bm,nr) values(%s,%s);",
                Helper.conventStringFiled(dwszInfo.getBm()),Helper.conventStringFiled(dwszInfo.getNr()));
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // A new DWSZ entry is reported through the update event, followed by
                            // finishLiveData to close the editor.
                            updateDwszInfoLiveData.setValue(dwszInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }

                });
    }


    /**
     * 单位设置-删除
     * @param dwszInfo              数据
     */
    public void deleteDwsz(DwszInfo dwszInfo) {
        showProgress(true);
        // Removes by bm. The lowercase table name is sent as written, while the other DWSZ
        // statements use upper case.
        String sql = String.format("delete from dwsz where bm = %s;", Helper.conventStringFiled(dwszInfo.getBm()));
        sql = JsonUtil.strToJson(sql);

        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }
                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Success requires at least one affected row. Only then is the deleted
                        // entry posted, and no finish signal is sent.
                        if (result.getRows_affected() > 0) {
                            tipMsg("删除成功");
                            deleteDwszInfoLiveData.setValue(dwszInfo);
                        } else {
                            tipMsg("删除失败:");
                        }
                    }
                });
    }
}
