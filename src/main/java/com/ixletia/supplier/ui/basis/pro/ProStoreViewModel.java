/*
 * Backs a product store screen titled from pro_store_info with a save action: it tracks the
 * selected tab, loads every BMSZ record as CbszInfo, and hands an edited ProStoreInfo back through
 * events. init resets the tab index to -1 and selects tab 1, so tabIndexLiveData fires on each
 * init. saveProStore makes no request; it sets true on updateSuccessLiveData and then sets the
 * info on updateProStoreLiveData, in that order. getSscb queries the repository and posts the list
 * on allCbszListLiveData.
 */
package com.ixletia.supplier.ui.basis.pro;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.CbszInfo;
import com.ixletia.supplier.data.bean.ProStoreInfo;
import com.ixletia.supplier.data.repository.ProductRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

public class ProStoreViewModel extends BaseViewModel {
    // 日志标签
    private static final String TAG = "ProStoreViewModel";
    // 商品仓库类
    private ProductRepository mProductRepository;
    // 当前选择的tab
    private int currentTabIndex;
    // tab选择事件
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    // 所有CbszInfo列表事件
    public final SingleLiveEvent<List<CbszInfo>> allCbszListLiveData = new SingleLiveEvent<>();
    // 更新事件
    public final SingleLiveEvent<ProStoreInfo> updateProStoreLiveData = new SingleLiveEvent<>();
    // 更新是否成功
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();


    public ProStoreViewModel(@NonNull Application application) {
        super(application);
        this.mProductRepository = ProductRepository.getInstance(application);
    }

    public void init() {
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.pro_store_info), Helper.getStringRes(getApplication(), R.string.save));
        setTab(1);
    }

    private void resetData() {
        // -1 matches no tab, so the setTab(1) that follows in init always emits.
        currentTabIndex = -1;
    }

    // 设置当前选中的tab
    public void setTab(int index) {
        // Re-selecting the current tab is ignored, so observers see each change once.
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    // 保存修改
    public void saveProStore(ProStoreInfo proStoreInfo) {
        // The success flag is set before the data event, so anything keyed on the flag is already
        // set when the edited info arrives.
        updateSuccessLiveData.setValue(true);
        updateProStoreLiveData.setValue(proStoreInfo);
    }

    // 加载BMSZ表中的全部记录
    public void getSscb() {
        showProgress(true);
        // No filter or ordering is applied, so every row comes back in whatever order the server
        // returns.
        String sql = JsonUtil.strToJson("select * from BMSZ;");
        mProductRepository.loadAllCbsz(sql)
                .subscribe(new SimpleObserver<List<CbszInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // The indicator is hidden in both callbacks, so a failed load does not
                        // leave it showing.
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<CbszInfo> cbszInfoList) {
                        super.onNext(cbszInfoList);
                        showProgress(false);
                        // A null list produces no event, while an empty list is still posted.
                        if (cbszInfoList == null) {
                            return;
                        }
                        allCbszListLiveData.setValue(cbszInfoList);
                    }
                });
    }

}
