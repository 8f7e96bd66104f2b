/*
 * Activity-scoped holder for the search filters of the history and pending order lists, plus an
 * event that signals a submitted search. Each setter stores the filter and then emits that same
 * reference; the getters return what is stored without emitting.
 */
package com.ixletia.supplier.ui.history.order;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.OrderSearchInfo;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.SingleLiveEvent;

public class OrderSearchViewModel extends BaseViewModel {

    private OrderSearchInfo mHistoryOrderSearchInfo;
    private OrderSearchInfo mWaitDoOrderSearchInfo;

    public final SingleLiveEvent<OrderSearchInfo> historyOrderSearchInfoLiveData = new SingleLiveEvent<>();//搜索
    public final SingleLiveEvent<OrderSearchInfo> waitDoOrderSearchInfoLiveData = new SingleLiveEvent<>();//搜索

    /**
     * Raised with true by the search fragment just before it pops back.
     */
    public final SingleLiveEvent<Boolean> isSearchSingleLiveEvent = new SingleLiveEvent<>();

    public OrderSearchViewModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        setTitleInfo(Helper.getStringRes(getApplication(), R.string.order_search));
    }

    public OrderSearchInfo getHistoryOrderSearchInfo() {
        return mHistoryOrderSearchInfo;
    }

    /**
     * Emits the same object it stores, so later in-place edits by an observer also change what
     * getHistoryOrderSearchInfo returns.
     */
    public void setHistoryOrderSearchInfo(OrderSearchInfo historyOrderSearchInfo) {
        mHistoryOrderSearchInfo = historyOrderSearchInfo;
        historyOrderSearchInfoLiveData.setValue(mHistoryOrderSearchInfo);

    }

    public OrderSearchInfo getWaitDoOrderSearchInfo() {
        return mWaitDoOrderSearchInfo;
    }

    public void setWaitDoOrderSearchInfo(OrderSearchInfo waitDoOrderSearchInfo) {
        mWaitDoOrderSearchInfo = waitDoOrderSearchInfo;
        waitDoOrderSearchInfoLiveData.setValue(mWaitDoOrderSearchInfo);

    }

    public void saveIsSearch(boolean isSearch) {
        isSearchSingleLiveEvent.setValue(isSearch);
    }


}
