/*
 * Loads product categories by sending a SQL query wrapped in JSON through ProCateRepository, and
 * saves their order by sending update statements through mCommonRepository, which this class uses
 * but does not declare. Both requests follow the same pattern: raise isShowProgress, subscribe,
 * then lower it on either outcome and report errors through tipMsg. A load posts the list to
 * proCateListLiveData, while a save only reports success or failure as a message.
 */
package com.ixletia.supplier.ui.basis.procate;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.repository.ProCateRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

public class ProCateViewModel extends BaseViewModel {

    private static final String TAG = "ProCateViewModel";
    private ProCateRepository mProCateRepository;

    public ProCateViewModel(@NonNull Application application) {
        super(application);

        mProCateRepository = ProCateRepository.getInstance(application);
    }

    public final SingleLiveEvent<List<ProCateInfo>> proCateListLiveData = new SingleLiveEvent<>();

    /**
     * Sets the three title texts from string resources, then starts the first load.
     */
    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.product_category),
                Helper.getStringRes(getApplication(), R.string.add));

        getProCateData();
    }

    private void getProCateData() {
        // Rows come back ordered by XL, which matches the ascending xl order the fragment sorts
        // by; the filter leaves out two lbbm values.
        String sql = "SELECT * from DMJYXMSSLB where isnull(lbbm,'')<>'WMPTL' and LBBM <>'rich' order by XL;";
        String json = JsonUtil.strToJson(sql);

        isShowProgress.setValue(true);

        mProCateRepository.loadProCateData(json).subscribe(new SimpleObserver<List<ProCateInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                isShowProgress.setValue(false);

                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(@NonNull List<ProCateInfo> proCateInfoList) {
                super.onNext(proCateInfoList);

                isShowProgress.setValue(false);

                proCateListLiveData.setValue(proCateInfoList);
            }
        });

    }

    public void saveProCateData(List<ProCateInfo> list) {

        // Builds one update per item and joins them into a single string sent as one request,
        // writing each item's xl and a fresh xgsj time. For example, two items with xl 1 and 2
        // yield two statements, one for each lbbm.
        StringBuilder stringBuilder = new StringBuilder();

        for (ProCateInfo info : list) {

            AppLog.debug(TAG, info.getLbmc() + "   sort " + info.getXl());

            stringBuilder.append(String.format("update dmjyxmsslb set xl = %s,xgsj = %s where lbbm = %s;",
                    info.getXl(), Helper.conventStringFiled(DateUtils.getCurrentDateFormat()),
                    Helper.conventStringFiled(info.getLbbm())));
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
            public void onNext(@NonNull Result result) {
                super.onNext(result);

                isShowProgress.setValue(false);

                // Success needs only rows_affected above zero; it is not compared with the number
                // of items sent.
                if (result.getRows_affected() > 0) {
                    tipMsg("保存成功");

                } else {
                    tipMsg("保存失败:");
                }

            }
        });

    }

}
