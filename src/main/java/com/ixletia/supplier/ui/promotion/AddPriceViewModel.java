/*
 * Loads the add-price promotions and holds them as the master list that AddPriceFragment filters
 * and updates. init sets the title bar and starts the load. search returns filtered copies, and
 * addOrUpdate merges saved promotions so the master list stays in step with what the editor saved.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.PromotionInfo;
import com.ixletia.supplier.data.repository.PromotionRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class AddPriceViewModel extends BaseViewModel {
    private static final String TAG = "AddPriceViewModel";

    private PromotionRepository mPromotionRepository;
    public final SingleLiveEvent<List<PromotionInfo>> addPriceListLiveData = new SingleLiveEvent<>();

    /**
     * Master copy of all loaded promotions. search never changes it; only a load or addOrUpdate
     * does.
     */
    private final List<PromotionInfo> allAddPriceList = new ArrayList<>();

    public AddPriceViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.add_price_promotion), Helper.getStringRes(getApplication(), R.string.add));
        getAddPriceData();
    }

    private void getAddPriceData() {
        showProgress(true);
        // Selects every promotion row whose JBBY1 column equals 2.
        String sqlFormat = "select * from MZSZJBXX where JBBY1 = %s;";
        String sql = String.format(sqlFormat, 2);

        mPromotionRepository.loadPromotionList(JsonUtil.strToJson(sql))
                .subscribe(new SimpleObserver<List<PromotionInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<PromotionInfo> list) {
                        super.onNext(list);
                        showProgress(false);
                        // A null result keeps the previous master list and only shows a tip. An
                        // empty list is accepted and clears the master list.
                        if (list == null) {
                            tipMsg("加价促销信息获取异常");
                            return;
                        }

                        allAddPriceList.clear();
                        allAddPriceList.addAll(list);
                        // Posts the repository's list itself, and the fragment copies it into its
                        // own list rather than keeping this reference.
                        addPriceListLiveData.setValue(list);
                    }
                });
    }

    /**
     * Case-sensitive substring match on the name. With names Tea and Green Tea, the key Tea
     * matches both and tea matches neither. The result is always a new list.
     */
    public List<PromotionInfo> search(String key) {
        List<PromotionInfo> list = new ArrayList<>();

        if (TextUtils.isEmpty(key)) {
            list.addAll(allAddPriceList);
        } else {
            for (PromotionInfo info : allAddPriceList) {
                if (info.getMc().contains(key)) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Same bm merge as the fragment applies to its shown rows: replace in place when found,
     * otherwise append at the end.
     */
    public void addOrUpdate(PromotionInfo promotionInfo) {
        int index = -1;
        for (int i = 0; i < allAddPriceList.size(); i++) {
            PromotionInfo info = allAddPriceList.get(i);
            if (info.getBm().equals(promotionInfo.getBm())) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            allAddPriceList.set(index, promotionInfo);
        }else {
            allAddPriceList.add(promotionInfo);
        }
    }
}
