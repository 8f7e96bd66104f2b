/*
 * Loads the price-date records, ordered by xgsj descending, through PromotionRepository and keeps
 * them in priceDateInfoList as the master copy. The list screen filters that copy with search and
 * mirrors its own saves into it with addOrUpdate, so neither needs a reload from the server.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.PriceDateInfo;
import com.ixletia.supplier.data.repository.PromotionRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class PriceDateViewModel extends BaseViewModel {
    public final SingleLiveEvent<List<PriceDateInfo>> priceDateListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PriceDateInfo> delPriceDateLiveData = new SingleLiveEvent<>();

    /**
     * Master list that search reads; it is the very object sent through priceDateListLiveData,
     * which is why the fragment copies it rather than holding it.
     */
    private List<PriceDateInfo> priceDateInfoList = new ArrayList<>();

    private PromotionRepository mPromotionRepository;
    public PriceDateViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    public void init() {
        // Sets the title texts and starts the load at once, so each call to init fetches the whole
        // list again.
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.sxjgsdsz), Helper.getStringRes(getApplication(), R.string.add));
        getData();
    }


    private void getData(){
        showProgress(true);
        String sql = "select * from CXDJBXX order by xgsj desc;";
        sql = JsonUtil.strToJson(sql);
        mPromotionRepository.loadPriceDateList(sql).subscribe(new SimpleObserver<List<PriceDateInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<PriceDateInfo> list) {
                super.onNext(list);
                showProgress(false);
                // A null result keeps the previous master list and emits nothing; an empty list is
                // accepted and published as it is.
                if (null == list) {
                    tipMsg("价格时段获取异常");
                    return;
                }
                // Cleared and refilled in place, so the list object already referenced stays the
                // same.
                priceDateInfoList.clear();
                priceDateInfoList.addAll(list);
                priceDateListLiveData.setValue(priceDateInfoList);
            }
        });
    }

    /**
     * 根据词语查询
     * @param searchWord 查询的词语
     * @return 查询的数据结果
     */
    public List<PriceDateInfo> search(String searchWord) {
        List<PriceDateInfo> resList = new ArrayList<>();
        // A null or zero-length word returns a copy of every record.
        if (!TextUtils.isEmpty(searchWord)) {
            for (PriceDateInfo priceDateInfo : priceDateInfoList) {
                // Case-sensitive substring match on bmmc or cxdh that keeps the master order; for
                // example, the word A1 matches a record whose cxdh is PA10.
                if (priceDateInfo.getBmmc().contains(searchWord) || priceDateInfo.getCxdh().contains(searchWord)) {
                    resList.add(priceDateInfo);
                }
            }
        } else {
            resList.addAll(priceDateInfoList);
        }
        return resList;
    }

    /**
     * 增加或修改数据
     * @param priceDateInfo 增加或修改的数据
     */
    public void addOrUpdate(PriceDateInfo priceDateInfo) {
        // Records are matched by equal cxdh, so the incoming record's cxdh must be non-null; only
        // the first match is replaced, which gives the same result as the list screen's own merge.
        boolean exist = false;
        int index = -1;
        PriceDateInfo info;
        for (int i = 0; i < priceDateInfoList.size(); i++) {
            info = priceDateInfoList.get(i);
            if (priceDateInfo.getCxdh().equals(info.getCxdh())) {
                exist = true;
                index = i;
                break;
            }
        }
        if (exist) {
            // 数据中存在，说明是修改
            priceDateInfoList.set(index, priceDateInfo);
        } else {
            // 数据中不存在，说明是新增
            priceDateInfoList.add(0, priceDateInfo);
        }
    }
}
