/*
 * Loads the payment method list for a screen titled from the pay_way string with an add action,
 * and writes back a new sort order. init sets the title and immediately queries DMFKFS for every
 * row whose FKLB is not 1, ordered by XL, publishing the list on payWayListLiveData.
 * savePayWayData turns each item into an update of its xl and xgsj keyed by bm, sends them all as
 * one batch, and reports the outcome as a tip message. Both requests show the progress indicator
 * before the call and hide it in both the error and the success callback.
 */
package com.ixletia.supplier.ui.basis.payway;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.PayWayInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.repository.PayWayRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

public class PayWayViewModel extends BaseViewModel {
    // 日志标签
    private static final String TAG = "PayWayViewModel";
    // 支付方式仓库类
    private PayWayRepository mPayWayRepository;
    // 支付方式列表数据事件
    public final SingleLiveEvent<List<PayWayInfo>> payWayListLiveData = new SingleLiveEvent<>();

    public PayWayViewModel(@NonNull Application application) {
        super(application);
        this.mPayWayRepository = PayWayRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.pay_way), Helper.getStringRes(getApplication(), R.string.add));
        getPayWayData();
    }

    //获取支付方式
    private void getPayWayData() {
        // Rows with FKLB equal to 1 are left out, and XL gives the display order that
        // savePayWayData later rewrites.
        String sql = "select * from DMFKFS where FKLB <> 1 order by XL;";
        sql = JsonUtil.strToJson(sql);
        isShowProgress.setValue(true);
        mPayWayRepository.loadPayWayData(sql)
                .subscribe(new SimpleObserver<List<PayWayInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isShowProgress.setValue(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<PayWayInfo> payWays) {
                        super.onNext(payWays);
                        isShowProgress.setValue(false);
                        // The list is forwarded as received, including null or empty, so the
                        // observer must handle those cases.
                        payWayListLiveData.setValue(payWays);
                    }
                });
    }

    public void savePayWayData(List<PayWayInfo> infos) {
        StringBuilder strBind = new StringBuilder();
        // With three items this builds three update statements joined only by their own trailing
        // semicolons; an empty list gives an empty string, which is still passed to execute.
        for (PayWayInfo info : infos) {
            AppLog.debug(TAG, info.getNr() + "   sort " + info.getXl());
            // getCurrentDateFormat is called once per item, so each statement's xgsj holds the
            // time that statement was built rather than one shared time.
            strBind.append(String.format("update DMFKFS set xl = %s,xgsj = %s where bm = %s;",
                    Helper.conventStringFiled(String.valueOf(info.getXl())), Helper.conventStringFiled(DateUtils.getCurrentDateFormat()), Helper.conventStringFiled(info.getBm())));
        }
        String sql = JsonUtil.strToJson(strBind.toString());
        isShowProgress.setValue(true);
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isShowProgress.setValue(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        isShowProgress.setValue(false);
                        // Success is judged by the affected-row count alone: any count above zero
                        // shows the success message, and zero or less shows the failure one.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }
}
