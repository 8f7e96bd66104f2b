/*
 * Loads category discount records, keeps them in a local cache, and serves filtering, deletion and
 * in-place edits from that cache. Calling init sets the title texts and starts the load. The load
 * sends a select over the whole table through PromotionRepository, fills cateDiscountInfoList, and
 * publishes it on cateDiscountListLiveData. search filters the cache, and delete runs a DELETE
 * through mCommonRepository, dropping the item from the cache on success. addOrUpdate changes only
 * the cache and publishes nothing.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.CateDiscountInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.repository.PromotionRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class CateDiscountViewModel extends BaseViewModel {
    private static final String TAG = "CateDiscountViewModel";

    /**
     * Carries the whole cache after a load, but a new filtered list after search, so observers
     * cannot assume they hold the cache itself.
     */
    public final SingleLiveEvent<List<CateDiscountInfo>> cateDiscountListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<CateDiscountInfo> delCateDiscountLiveData = new SingleLiveEvent<>();

    private PromotionRepository mPromotionRepository;
    /**
     * Source for search, delete and addOrUpdate; the load publishes this same instance, so later
     * edits by delete or addOrUpdate also change the list an observer already received.
     */
    private List<CateDiscountInfo> cateDiscountInfoList = new ArrayList<>();

    public CateDiscountViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    /**
     * The left title is passed as an empty string; the load starts at once, so search called
     * before it finishes filters an empty cache.
     */
    public void init() {
        setTitleInfo("",
                Helper.getStringRes(getApplication(), R.string.lpzk),
                Helper.getStringRes(getApplication(), R.string.add));

        getCateDiscountData();
    }

    private void getCateDiscountData() {
        showProgress(true);
        // The query text is wrapped by JsonUtil.strToJson before the repository sends it.
        String sql = JsonUtil.strToJson("select * from LBZKSZJBXX;");
        mPromotionRepository.loadCateDiscountList(sql).subscribe(new SimpleObserver<List<CateDiscountInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<CateDiscountInfo> cateDiscountInfos) {
                super.onNext(cateDiscountInfos);
                showProgress(false);
                // A null result counts as a failure: a message is shown and the cache and LiveData
                // are left as they were.
                if (cateDiscountInfos == null) {
                    tipMsg("类别折扣获取异常");
                    return;
                }
                // Clearing and refilling the same list, rather than replacing it, keeps the
                // reference held by observers and by later search calls valid.
                cateDiscountInfoList.clear();
                cateDiscountInfoList.addAll(cateDiscountInfos);
                cateDiscountListLiveData.setValue(cateDiscountInfoList);
            }
        });
    }

    /**
     * An empty or null str republishes a copy of the whole cache; otherwise the match is a
     * case-sensitive substring test on getMc, so "ab" matches "xaby" but not "AB".
     */
    public void search(String str) {
        List<CateDiscountInfo> cateDiscountInfoSearchList = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            for (CateDiscountInfo cateDiscountInfo : cateDiscountInfoList) {
                if (cateDiscountInfo.getMc().contains(str)) {
                    cateDiscountInfoSearchList.add(cateDiscountInfo);
                }
            }
        } else {
            cateDiscountInfoSearchList.addAll(cateDiscountInfoList);
        }
        cateDiscountListLiveData.setValue(cateDiscountInfoSearchList);
    }

    public void delete(CateDiscountInfo cateDiscountInfo) {
        showProgress(true);
        // The BM value is formatted by Helper.conventStringFiled before it is inserted into the
        // statement.
        String jsonInfo = JsonUtil.strToJson(String.format("DELETE FROM LBZKSZJBXX WHERE BM = %s;",
                Helper.conventStringFiled(cateDiscountInfo.getBm())));
        mCommonRepository.execute(jsonInfo).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                showProgress(false);
                // Success is decided only by the affected row count; a count of 0 shows the
                // failure message and keeps the cache unchanged.
                if (result.getRows_affected() > 0) {
                    tipMsg("删除成功");
                    // Removal depends on CateDiscountInfo equality; an item that is not in the
                    // cache is still published as deleted.
                    if (cateDiscountInfoList.contains(cateDiscountInfo)) {
                        cateDiscountInfoList.remove(cateDiscountInfo);
                    }
                    delCateDiscountLiveData.setValue(cateDiscountInfo);
                } else {
                    tipMsg("删除失败:");
                }
            }
        });
    }

    /**
     * Matches on getBm: the first entry with an equal bm is replaced, otherwise the item is
     * appended; nothing is published, so screens see the change only through the shared list
     * reference or a later search.
     */
    public void addOrUpdate(CateDiscountInfo cateDiscountInfo) {
        int pos = -1;
        for (int i = 0; i < cateDiscountInfoList.size(); i++) {
            if (cateDiscountInfoList.get(i).getBm().equals(cateDiscountInfo.getBm())) {
                pos = i;
                break;
            }
        }

        if (pos >= 0) {
            cateDiscountInfoList.set(pos, cateDiscountInfo);
        } else {
            cateDiscountInfoList.add(cateDiscountInfo);
        }
    }
}
