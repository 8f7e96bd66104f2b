/*
 * Backs SbSettingEditFragment by loading one SBSZ row or requesting a fresh key, then saving the
 * edited record with a SQL insert or update sent as JSON through the repositories. Results reach
 * the fragment only through the public LiveData fields. sbszInfoLiveData carries the loaded row
 * and tableKeyLiveData the new key. After a save that changed rows, finishLiveData fires and
 * updateSbInfoLiveData carries the saved record. Progress and tip messages go through the
 * inherited showProgress and tipMsg.
 */
package com.ixletia.supplier.ui.cashregister;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.SbSettingInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.CashierRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 收银设置
 * 注意事项："名称"、"开始时间"、"结束时间"不能为空
 */
public class SbSettingEditViewModel extends BaseViewModel {

    /**
     * Posted only in add mode, carrying the first row's unnamed1 value from the key request.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>( );
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>( );
    public final SingleLiveEvent<SbSettingInfo> sbszInfoLiveData = new SingleLiveEvent<>( );
    //更新收银周期明细
    public final SingleLiveEvent<SbSettingInfo> updateSbInfoLiveData = new SingleLiveEvent<>( );

    private CashierRepository mCashierRepository;


    public SbSettingEditViewModel(@NonNull Application application) {
        super(application);
        mCashierRepository = CashierRepository.getInstance(getApplication( ));
    }

    /**
     * Sets the title first, then branches. A non-empty id loads that record; an empty one requests
     * a new key for the sbsz table.
     */
    public void init(String id) {
        setTitleInfo(Helper.getStringRes(getApplication( ), R.string.edit_sbsz));
        if (!TextUtils.isEmpty(id)) {
            getSbszDetail(id);
        } else {
            getTableKey("sbsz", 1).subscribe(new SimpleObserver<List<UnNameInfo>>( ) {
                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    tipMsg(e.getDisplayMessage( ));
                }

                @Override
                public void onNext(List<UnNameInfo> data) {
                    super.onNext(data);
                    // Nothing is posted for a null or empty list or a null first row. The
                    // fragment's id then stays empty and saving stops at its key check.
                    if (data != null && !data.isEmpty( ) && data.get(0) != null) {
                        tableKeyLiveData.setValue(data.get(0).getUnnamed1( ));
                    }
                }
            });
        }
    }

    private void getSbszDetail(String xh) {
        showProgress(true);
        // XH is passed through Helper.conventStringFiled before formatting. The SQL text is then
        // wrapped by JsonUtil.strToJson for the repository.
        String sql = String.format("select * from SBSZ where XH=%s;", Helper.conventStringFiled(xh));
        String json = JsonUtil.strToJson(sql);

        mCashierRepository.loadSbSettingData(json).subscribe(new SimpleObserver<List<SbSettingInfo>>( ) {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                // Progress is hidden on error as well as on success, so the wait dialog closes
                // whichever way the request ends.
                showProgress(false);
                tipMsg(e.getDisplayMessage( ));
            }

            @Override
            public void onNext(List<SbSettingInfo> list) {
                super.onNext(list);
                showProgress(false);
                if (list == null || list.isEmpty( )) {
                    tipMsg("顾客口味详情获取异常");
                    return;
                }

                // Only the first row is used; any further rows are ignored.
                sbszInfoLiveData.setValue(list.get(0));
            }
        });
    }

    public void saveData(SbSettingInfo sbSettingInfo, boolean isAdd) {
        showProgress(true);
        // Emits the mode on the io scheduler, switches to insert or update in flatMap, then
        // observes on the main thread so the LiveData setValue calls below run there.
        Observable.create(new ObservableOnSubscribe<Boolean>( ) {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(isAdd);
            }
        }).subscribeOn(Schedulers.io( )).flatMap(new Function<Boolean, ObservableSource<Result>>( ) {
            @Override
            public ObservableSource<Result> apply(Boolean add) throws Exception {
                Observable<Result> result;
                if (add) {
                    result = insert(sbSettingInfo);
                } else {
                    result = update(sbSettingInfo);
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread( )).subscribe(new SimpleObserver<Result>( ) {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg("保存失败");
            }

            @Override
            public void onNext(Result data) {
                super.onNext(data);
                showProgress(false);
                // Success means at least one row was affected. Zero rows shows a failure tip and
                // keeps the fragment open.
                if (data.getRows_affected( ) > 0) {
                    tipMsg("保存成功");
                    // Posts the record the fragment built, before the finish event that pops the
                    // fragment.
                    updateSbInfoLiveData.setValue(sbSettingInfo);
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("保存失败:");
                }
            }
        });
    }


    /**
     * Updates the name, both times and both flags, matched by XH. pxh is not written, so the
     * stored sort number stays unchanged.
     */
    private Observable<Result> update(SbSettingInfo sbSettingInfo) {

        String sqlUpdateStr = "update SBSZ set MC=%s,KSSJ=%s,kssjcr=%s,jssj=%s,cr=%s where xh =%s;";

        String sql = String.format(sqlUpdateStr, Helper.conventStringFiled(sbSettingInfo.getMc( )), Helper.conventStringFiled(sbSettingInfo.getKssj( )),
                Helper.conventStringFiled(sbSettingInfo.getKssjcr( )), Helper.conventStringFiled(sbSettingInfo.getJssj( )),
                Helper.conventStringFiled(sbSettingInfo.getCr( )), Helper.conventStringFiled(sbSettingInfo.getXh( )));
        AppLog.debug("DateUtils", sql);
        String json = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(json);
    }

    private Observable<Result> insert(SbSettingInfo sbSettingInfo) {

        // Unlike update, insert also writes XH and pxh. pxh is turned into a string so it goes
        // through the same Helper.conventStringFiled formatting as the other values.
        String sqlInsertStr = "insert into SBSZ (XH,MC,KSSJ,KSSJCR,JSSJ,CR,pxh) values(%s,%s,%s,%s,%s,%s,%s);";

        String sql = String.format(sqlInsertStr, Helper.conventStringFiled(sbSettingInfo.getXh( )), Helper.conventStringFiled(sbSettingInfo.getMc( )),
                Helper.conventStringFiled(sbSettingInfo.getKssj( )), Helper.conventStringFiled(sbSettingInfo.getKssjcr( )), Helper.conventStringFiled(sbSettingInfo.getJssj( )),
                Helper.conventStringFiled(sbSettingInfo.getCr( )), Helper.conventStringFiled("" + sbSettingInfo.getPxh( )));
        AppLog.debug("DateUtils", sql);
        String json = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(json);
    }
}
