/*
 * Holds the title texts for the category discount edit screen and relays saved records. save
 * persists nothing itself: it raises the success event and then publishes the record on
 * updateLbLiveData, in that order, for observers in the activity that shares this view model.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.CateDiscountLbInfo;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.SingleLiveEvent;

public class DiscountCateEditViewModel extends BaseViewModel {
    private static final String TAG = "DiscountCateEditViewModel";

    public final SingleLiveEvent<CateDiscountLbInfo> updateLbLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();

    public DiscountCateEditViewModel(Application application) {
        super(application);
    }

    public void init() {
        setTitleInfo("",
                Helper.getStringRes(getApplication(), R.string.edit_cate_discount),
                Helper.getStringRes(getApplication(), R.string.save));
    }

    /**
     * The success event is set before the record is published, so the fragment's pop-back observer
     * is notified first.
     */
    public void save(CateDiscountLbInfo cateDiscountLbInfo) {
        updateSuccessLiveData.setValue(true);
        updateLbLiveData.setValue(cateDiscountLbInfo);
    }
}
