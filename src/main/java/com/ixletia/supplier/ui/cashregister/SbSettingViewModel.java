/*
 * Loads the SBSZ rows ordered by PXH through CashierRepository and posts them on sbListLiveData.
 * It also saves a reordered list as one batch of update statements. Both requests set
 * isShowProgress true before sending and false again on both error and success.
 */
package com.ixletia.supplier.ui.cashregister;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.SbSettingInfo;
import com.ixletia.supplier.data.repository.CashierRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

public class SbSettingViewModel extends BaseViewModel{
    private static final String TAG = "SbSettingViewModel";

    private CashierRepository mCashierRepository;

    public final SingleLiveEvent<List<SbSettingInfo>> sbListLiveData = new SingleLiveEvent<>();

    public SbSettingViewModel(@NonNull Application application) {
        super(application);
        mCashierRepository = CashierRepository.getInstance(application);
    }

    public void init(){
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.sbsz), Helper.getStringRes(getApplication(), R.string.add));

        getSbData();
    }

    /**
     * 获取设备列表
     */
    private void getSbData() {
        // Ordering by PXH matches the ascending pxh order the fragment keeps after its own
        // updates.
        String json = JsonUtil.strToJson("select * from SBSZ order by PXH;");
        isShowProgress.setValue(true);
        mCashierRepository.loadSbSettingData(json).subscribe(new SimpleObserver<List<SbSettingInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                isShowProgress.setValue(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(final List<SbSettingInfo> list) {
                super.onNext(list);
                isShowProgress.setValue(false);

                // Delivered as-is; the fragment copies it into its own list.
                sbListLiveData.setValue(list);

            }
        });
    }

    /**
     * Builds one update statement per entry and sends them together in a single request. With an
     * empty list the statement string is empty and is still sent.
     */
    public void saveSbData(List<SbSettingInfo> sbSettingInfoList) {
        StringBuilder stringBuilder = new StringBuilder();

        SbSettingInfo sbSettingInfo;
        for(int i=0;i<sbSettingInfoList.size();i++){
            sbSettingInfo = sbSettingInfoList.get(i);
            AppLog.debug(TAG,sbSettingInfo.getMc()+"   sort "+sbSettingInfo.getPxh());
            // An entry with pxh 3 adds "update SBSZ set pxh = 3 where xh = " followed by the value
            // Helper.conventStringFiled returns for its xh, then a semicolon. Statements are
            // joined with no other separator.
            stringBuilder.append(String.format("update SBSZ set pxh = %s where xh = %s;",sbSettingInfo.getPxh(), Helper.conventStringFiled(sbSettingInfo.getXh())));
        }
        String json = JsonUtil.strToJson(stringBuilder.toString());
        isShowProgress.setValue(true);
        mCommonRepository.execute(json).subscribe(new SimpleObserver<Result>() {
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

                // Any affected row counts as success, even if fewer rows changed than were sent.
                if (result.getRows_affected() > 0) {
                    tipMsg("保存成功");
                }else{
                    tipMsg("保存失败:");
                }
            }

        });
    }

}
