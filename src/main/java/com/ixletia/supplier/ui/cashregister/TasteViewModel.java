/*
 * Loads every DMPZSD row ordered by PXH into tasteListLiveData, and saves new PXH values for a
 * list of entries as one batch of update statements. Both requests set isShowProgress before
 * subscribing and clear it in onNext and in onError. Errors are shown through tipMsg. init sets
 * the title bar and then starts the load.
 */
package com.ixletia.supplier.ui.cashregister;

import android.app.Application;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.TasteInfo;
import com.ixletia.supplier.data.repository.CashierRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

/**
 * Describtion: 收银模块 口味列表viewmodel
 */
public class TasteViewModel extends BaseViewModel {
    private static final String TAG = "TasteViewModel";
    /**
     * Reads go through this repository. The batch update uses mCommonRepository, which is not
     * declared here and so comes from BaseViewModel.
     */
    private CashierRepository mTasteRepository;
    public final SingleLiveEvent<List<TasteInfo>> tasteListLiveData = new SingleLiveEvent<>();

    public TasteViewModel(Application application) {
        super(application);
        mTasteRepository = CashierRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.gkkwhtsyq), Helper.getStringRes(getApplication(), R.string.add));
        getTasteData();
    }

    private void getTasteData() {
        // The SQL text is passed through JsonUtil.strToJson before it reaches the repository.
        // saveTasteData wraps its batch the same way.
        String sql = JsonUtil.strToJson("select * from DMPZSD order by PXH;");
        isShowProgress.setValue(true);
        mTasteRepository.loadTasteData(sql).subscribe(new SimpleObserver<List<TasteInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                isShowProgress.setValue(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<TasteInfo> list) {
                super.onNext(list);
                isShowProgress.setValue(false);
                tasteListLiveData.setValue(list);
            }
        });
    }

    /**
     * Builds one update statement per entry and sends them all in a single execute call. Example:
     * two entries with pxh 1 and 2 give two concatenated "update ...;" statements. pzbm goes
     * through Helper.conventStringFiled, while pxh is inserted through %s unchanged.
     */
    public void saveTasteData(List<TasteInfo> list) {
        StringBuilder builder = new StringBuilder();
        for (TasteInfo info : list) {
            AppLog.debug(TAG, info.getNr() + "   sort " + info.getPxh());
            builder.append(String.format("update DMPZSD set pxh = %s where PZBM = %s;", info.getPxh(), Helper.conventStringFiled(info.getPzbm())));
        }
        String sql = JsonUtil.strToJson(builder.toString());
        isShowProgress.setValue(true);
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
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
                // Success is judged by the row count of the whole batch, so any count above zero
                // reports success even if some statements matched no row.
                if (result.getRows_affected() > 0) {
                    tipMsg("保存成功");
                } else {
                    tipMsg("保存失败:");
                }
            }
        });
    }

}
