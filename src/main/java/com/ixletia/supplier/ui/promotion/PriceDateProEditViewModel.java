/*
 * Backs an edit screen for price-date products. init sets the titles and, when no existing product
 * is passed in, fetches a table key and publishes it on tableKeyLiveData. save only emits events,
 * first the success flag and then the product, and leaves any further handling to whoever observes
 * them. setTab publishes a tab change only when the index differs from the last one recorded, and
 * init resets that record.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.AllPriceDateInfo;
import com.ixletia.supplier.data.bean.PriceDateProInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.PromotionRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

public class PriceDateProEditViewModel extends BaseViewModel {
    private static final String TAG = "PriceDateProEditViewModel";
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();                   // 表key
    public final SingleLiveEvent<PriceDateProInfo> updatePriceDateProLiveData = new SingleLiveEvent<>();      //添加成功后通知页面
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<AllPriceDateInfo> allPriceDateLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();

    /**
     * Last tab index sent through tabIndexLiveData; -1 after init means no tab has been sent yet.
     */
    private int currentTabIndex;
    private PromotionRepository mPromotionRepository;

    public PriceDateProEditViewModel(Application application) {
        super(application);
        // Obtained through PromotionRepository.getInstance, in the same way as in
        // PriceDateViewModel.
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    public void init(PriceDateProInfo priceDateProInfo){
        // Reset on every init so that the first setTab call afterwards always emits, even when it
        // asks for the same index as a tab chosen earlier.
        currentTabIndex = -1;
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_price_date_pro), Helper.getStringRes(getApplication(), R.string.save));
        // A key is requested only when no product is given, so opening an existing product skips
        // this network call.
        if(null == priceDateProInfo) {
            // 获取表key
            getTableKey("cxdmxxx", 1).subscribe(new SimpleObserver<List<UnNameInfo>>() {
                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    tipMsg(e.getDisplayMessage());
                }

                @Override
                public void onNext(List<UnNameInfo> list) {
                    super.onNext(list);
                    showProgress(false);
                    // Nothing is emitted for a null or empty list or a null first entry, so
                    // tableKeyLiveData then gets no value; when there is a value, only the first
                    // entry's getUnnamed1 is used.
                    if (null == list || list.isEmpty() || null == list.get(0)) {
                        return;
                    }
                    tableKeyLiveData.setValue(list.get(0).getUnnamed1());
                }
            });
        }
    }

    private void getPromotionDetail(String bmbh){
        showProgress(true);
        String sql = String.format("declare @fbmbh varchar(10) declare @bmbh varchar(10) set @fbmbh = '' select * into #jyxmmx from jyxmmx where bmbh=%s select @fbmbh=isnull(fbmbh,'') from jgsz where bmbh=%s while @fbmbh <> '' begin insert into #JYXMMX select * from jyxmmx where bmbh = @fbmbh and xmbh not in(select xmbh from #jyxmmx) set @bmbh = @fbmbh set @fbmbh = '' select @fbmbh=fbmbh from jgsz where bmbh=@bmbh and bmbh <> fbmbh end SELECT B.XMBH,B.XMMC,b.TM,B.QNUrl,B.DW,B.LBBM,B.LBMC,C.NR progroup, A.XSJG,A.HYJ,A.HYJ2,A.HYJ3,A.HYJ4,A.HYJ5,A.HYJ6,A.HYJ7,A.HYJ8,A.HYJ9 FROM #JYXMMX A Left Join JYXMSZ B on A.XMBH = B.XMBH Left Join DPZSZ C on B.BY1 = C.BM WHERE IsNull(SFQX,'1') = '0' DROP TABLE #JYXMMX;", Helper.conventStringFiled(bmbh), Helper.conventStringFiled(bmbh));
        sql = JsonUtil.strToJson(sql);
        mPromotionRepository.loadPriceDateProDetail(sql).subscribe(new SimpleObserver<AllPriceDateInfo>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(AllPriceDateInfo allPriceDateInfo) {
                super.onNext(allPriceDateInfo);
                showProgress(false);
                if (null == allPriceDateInfo || ListUtil.isNull(allPriceDateInfo.getData1())) {
                    tipMsg("产品详情获取异常");
                    return;
                }
                allPriceDateLiveData.setValue(allPriceDateInfo);
            }
        });
    }

    public void save(PriceDateProInfo priceDateProInfo){
        // The success flag is set before the product, so active observers of updateSuccessLiveData
        // run before those of updatePriceDateProLiveData.
        updateSuccessLiveData.setValue(true);
        updatePriceDateProLiveData.setValue(priceDateProInfo);
    }

    /**
     * For example, after init, setTab(0) emits 0, a second setTab(0) emits nothing, and setTab(1)
     * emits 1.
     */
    public void setTab(int index) {
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

}
