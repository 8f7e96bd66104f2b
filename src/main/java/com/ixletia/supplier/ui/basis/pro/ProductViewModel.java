/*
 * Loads the category menu and all products in one request for ProductFragment. init sets the
 * titles: an empty left title, the goods-settings text and the add text. The progress dialog stays
 * up until either callback runs. Then the result goes to allProAndCateLiveData, or the display
 * message of the error goes to tipMsgLiveData.
 */
package com.ixletia.supplier.ui.basis.pro;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.supplier.NetConstants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.AllProAndCateInfo;
import com.ixletia.supplier.data.repository.ProductRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

/**
 * 单品设置：类别菜单及全部单品
 */
public class ProductViewModel extends BaseViewModel {

    private static final String TAG = "ProductViewModel";
    private final ProductRepository mProductRepository;

    /**
     * Carries the categories in data1 and the products in data2 to ProductFragment.setProAndCate.
     */
    public final SingleLiveEvent<AllProAndCateInfo> allProAndCateLiveData = new SingleLiveEvent<>();

    public ProductViewModel(@NonNull Application application) {
        super(application);
        mProductRepository = ProductRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.goods_settings),
                Helper.getStringRes(getApplication(), R.string.add));
        getAllProAndCate();
    }

    private void getAllProAndCate() {
        showProgress(true);
        // The request body is NetConstants.LOAD_ALL_PRO_AND_CATE_SQL turned into JSON by
        // JsonUtil.strToJson.
        mProductRepository.loadAllProAndCate(JsonUtil.strToJson(NetConstants.LOAD_ALL_PRO_AND_CATE_SQL))
                .subscribe(new SimpleObserver<AllProAndCateInfo>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // The progress dialog is hidden on the error path as well, so a failed
                        // load does not leave it showing.
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AllProAndCateInfo info) {
                        super.onNext(info);
                        showProgress(false);
                        allProAndCateLiveData.setValue(info);
                    }
                });
    }
}
