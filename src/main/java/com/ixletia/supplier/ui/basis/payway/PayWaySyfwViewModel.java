/*
 * Holds the tab selection and an xmbh string for a screen titled from the select_syfw string with
 * a save action, and fetches one integer form key from a stored procedure. init must run first: it
 * clears the state, sets the title, then selects tab 1, which always fires tabIndexLiveData
 * because resetData left the index at -1. getTableKey runs the procedure with a fixed first
 * argument and the given table index, then posts the first row's unnamed column to
 * tableKeyLiveData.
 */
package com.ixletia.supplier.ui.basis.payway;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

public class PayWaySyfwViewModel extends BaseViewModel {
    // 日志标签
    private static final String TAG = "PayWaySyfwViewModel";
    /**
     * Cleared to an empty string by init and otherwise changed only through setXmbh.
     */
    private String xmbh;
    // 当前选择的tab
    private int currentTabIndex;
    // tab选择事件
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    // 表单Key事件
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();

    public PayWaySyfwViewModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.select_syfw), Helper.getStringRes(getApplication(), R.string.save));
        setTab(1);
    }

    private void resetData() {
        // -1 matches no tab, so the setTab(1) that follows in init emits even if tab 1 was
        // selected before.
        currentTabIndex = -1;
        xmbh = "";
    }

    // 设置当前选中的tab
    public void setTab(int index) {
        // Selecting the tab that is already current is ignored, so observers get an event only
        // when the index changes.
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh() {
        return this.xmbh;
    }

    // 获取表单Key
    public void getTableKey(int tableIndex) {
        showProgress(true);
        // For tableIndex 2 this builds exec prc_AADBPRK_001 followed by the converted dmfkfsssdp
        // argument, a comma and 2, with the index inserted as a bare number; the whole text then
        // goes through strToJson before it is sent.
        String sql = JsonUtil.strToJson(String
                .format("exec prc_AADBPRK_001 %s,%s;", Helper.conventStringFiled("dmfkfsssdp"), tableIndex));
        mCommonRepository.getUnNameInfo(sql)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // The progress indicator is hidden in both callbacks, so it is cleared
                        // whichever of the two runs.
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> unNameInfoList) {
                        super.onNext(unNameInfoList);
                        showProgress(false);
                        // A null or empty result, or a null first row, posts nothing, so observers
                        // never receive a null key.
                        if (unNameInfoList == null || unNameInfoList.isEmpty() || unNameInfoList.get(0) == null) {
                            return;
                        }
                        tableKeyLiveData.setValue(unNameInfoList.get(0).getUnnamed1());
                    }
                });
    }
}
