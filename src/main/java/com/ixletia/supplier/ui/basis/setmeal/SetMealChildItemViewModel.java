/*
 * Backs the child item form. It sets the titles, fetches a table key in add mode through the
 * repository inherited from BaseViewModel, and publishes results through events that the fragment
 * observes. Saving sends no request here: it raises the success event and then posts the item for
 * any observer of updateSetMealChildItemLiveData.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.SetMealChildItemInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.SetMealRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

public class SetMealChildItemViewModel extends BaseViewModel {
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<SetMealChildItemInfo> setMealChildItemLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<SetMealChildItemInfo> updateSetMealChildItemLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();
    private SetMealRepository mSetMealRepository;

    public SetMealChildItemViewModel(@NonNull Application application) {
        super(application);
        mSetMealRepository = SetMealRepository.getInstance(getApplication());
    }

    public void init(SetMealChildItemInfo info) {
        setTitleInfo("",
                Helper.getStringRes(getApplication(), R.string.set_meal_child_item),
                Helper.getStringRes(getApplication(), R.string.save)
        );
        // Only a new item, passed as null, needs a key; an edited item already has its xh.
        if (info == null) {
            getTableKey();
        }
    }

    private void getTableKey() {
        showProgress(true);

        // The statement text is built from fixed arguments and converted by JsonUtil.strToJson
        // before it is sent.
        String sql = String.format("exec prc_AADBPRK_001 %s,%s;", Helper.conventStringFiled("tcsd"), 1);
        sql = JsonUtil.strToJson(sql);
        mCommonRepository.getUnNameInfo(sql).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                // The progress dialog is hidden on both the error and the success path.
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unNameInfos) {
                super.onNext(unNameInfos);
                showProgress(false);

                // Only the first row's unnamed1 is used. A null result, an empty list or a null
                // first row leaves tableKeyLiveData untouched, so xh stays empty and checkParams
                // blocks saving.
                if (unNameInfos != null && !unNameInfos.isEmpty() && unNameInfos.get(0) != null)
                    tableKeyLiveData.setValue(unNameInfos.get(0).getUnnamed1());
            }
        });
    }

    public void saveSetMealChildItem(SetMealChildItemInfo info) {
        // Success is raised first, and the fragment pops back on it; the item is posted right
        // after on the same thread.
        updateSuccessLiveData.setValue(true);
        updateSetMealChildItemLiveData.setValue(info);
    }
}
