/*
 * Loads buy-gift promotions through PromotionRepository and publishes them on a SingleLiveEvent.
 * It keeps a full copy for local searching and upserts. init sets the three title texts from
 * string resources and starts the load. allBuyGiftsList is the master copy: a successful load
 * replaces it, addOrUpdate edits it, and search only reads it and returns new lists.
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

public class BuyGiftsViewModel extends BaseViewModel {

    private static final String TAG = "BuyGiftsViewModel";

    private PromotionRepository mPromotionRepository;

    /**
     * SingleLiveEvent carries the list loaded by getBuyGiftsData to the fragment.
     */
    public final SingleLiveEvent<List<PromotionInfo>> buyGiftsListLiveData = new SingleLiveEvent<>();
    private final List<PromotionInfo> allBuyGiftsList = new ArrayList<>();

    public BuyGiftsViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("",
                Helper.getStringRes(getApplication(), R.string.buy_gifts_promotion),
                Helper.getStringRes(getApplication(), R.string.add)
        );

        getBuyGiftsData();
    }

    /**
     * 获取买赠的信息
     */
    private void getBuyGiftsData() {
        // The progress indicator is switched off again in both onError and onNext.
        showProgress(true);
        // The query string is built with a constant argument and passed through JsonUtil.strToJson
        // before the repository call.
        String buySql = String.format("select * from MZSZJBXX where JBBY1 = %s;","1");
        String buy = JsonUtil.strToJson(buySql);
        mPromotionRepository.loadPromotionList(buy)
                .subscribe(new SimpleObserver<List<PromotionInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<PromotionInfo> buyGifts) {
                        super.onNext(buyGifts);
                        showProgress(false);
                        // A null result is reported as an error, and the previous master list is
                        // left unchanged.
                        if (buyGifts == null) {
                            tipMsg("买赠信息获取异常");
                            return;
                        }

                        allBuyGiftsList.clear();
                        allBuyGiftsList.addAll(buyGifts);
                        buyGiftsListLiveData.setValue(buyGifts);
                    }
                });
    }

    /**
     * This is a case-sensitive substring match on getMc. A null or empty key returns a copy of
     * every item. The caller may change the returned list without touching the master copy.
     */
    public List<PromotionInfo> search(String key) {
        List<PromotionInfo> resultList = new ArrayList<>();
        if (!TextUtils.isEmpty(key)) {
            for (PromotionInfo info : allBuyGiftsList) {
                if (info.getMc().contains(key)) {
                    resultList.add(info);
                }
            }
        } else {
            resultList.addAll(allBuyGiftsList);
        }
        return resultList;
    }

    /**
     * Replaces the entry with the same getBm, or appends the item if there is none. Entries
     * already stored need a non-null getBm, because equals is called on theirs.
     */
    public void addOrUpdate(PromotionInfo info) {
        int index = -1;
        for (int i = 0; i < allBuyGiftsList.size(); i++) {
            PromotionInfo oldInfo = allBuyGiftsList.get(i);
            if (oldInfo.getBm().equals(info.getBm())) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            allBuyGiftsList.set(index,info);
        }else {
            allBuyGiftsList.add(info);
        }
    }
}
