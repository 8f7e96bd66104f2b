/*
 * Backs AddPriceProEditFragment by setting the title bar, fetching a sequence number for a new
 * item and passing a saved item on. The instance is activity-scoped, so other fragments in the
 * same activity can observe updateZsdpLiveData.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.BuyGiftZsdpInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

public class AddPriceProEditViewModel extends BaseViewModel {
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<BuyGiftZsdpInfo> updateZsdpLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();

    public AddPriceProEditViewModel(Application application) {
        super(application);
    }

    public void init(BuyGiftZsdpInfo buyGiftZsdpInfo) {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.add_price_promotion), Helper.getStringRes(getApplication(), R.string.save));

        // Only a new item, passed as null, needs a key, because an existing item already carries
        // its own xh.
        if (buyGiftZsdpInfo == null) {
            getTableKey();
        }
    }

    /**
     * Runs the stored procedure with the string from Helper.conventStringFiled and 1, and posts
     * the first row's first unnamed column as the key. An empty result or a null first row posts
     * nothing, so the fragment's xh stays empty and saving is refused.
     */
    private void getTableKey() {
        showProgress(true);
        String procedureName = "exec prc_AADBPRK_001 %s,%s;";
        String sql = String.format(procedureName, Helper.conventStringFiled("mzszmxxx"), 1);

        mCommonRepository.getUnNameInfo(JsonUtil.strToJson(sql))
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> list) {
                        super.onNext(list);
                        showProgress(false);
                        if (list == null || list.isEmpty() || list.get(0) == null) {
                            return;
                        }

                        tableKeyLiveData.setValue(list.get(0).getUnnamed1());
                    }
                });
    }

    /**
     * Persists nothing itself. It first signals success, which pops the editor, then posts the
     * item for whichever screen observes updateZsdpLiveData.
     */
    public void save(BuyGiftZsdpInfo info) {
        updateSuccessLiveData.setValue(true);
        updateZsdpLiveData.setValue(info);
    }

}
