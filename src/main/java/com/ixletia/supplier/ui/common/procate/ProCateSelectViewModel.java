/*
 * Loads the product categories once into allCates, marking each as checked from the caller's
 * selection, and then publishes copies or filtered subsets of that list through
 * proCateListLiveData. init sets the title and runs the query. filterProCateData works only on
 * what the last successful init stored, so called before that it publishes an empty list.
 */
package com.ixletia.supplier.ui.common.procate;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.NetConstants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.repository.ProCateRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.PinYinUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 类别选择viewmodel
 */
public class ProCateSelectViewModel extends BaseViewModel {

    private static final String TAG = "ProCateSelectViewModel";
    private final ProCateRepository mProCateRepository;
    /**
     * 原始数据集合
     */
    private final List<ProCateInfo> allCates = new ArrayList<>();
    /**
     * 展示的类别,经过筛选
     */
    public final SingleLiveEvent<List<ProCateInfo>> proCateListLiveData = new SingleLiveEvent<>();

    public ProCateSelectViewModel(Application application) {
        super(application);
        mProCateRepository = ProCateRepository.getInstance(application);
    }

    /**
     * 多选时有保存按钮，回显选中的类别编码（"@lbbm@"）；withRoot 时根类别 RICH 也可选
     */
    public void init(boolean isSave, boolean withRoot, String selectLbbms) {
        // With isSave the title also gets a right-hand save action; otherwise only the title text
        // is set.
        if (isSave) {
            setTitleInfo("", Helper.getStringRes(getApplication(), R.string.pro_cate_select), Helper.getStringRes(getApplication(), R.string.save));
        } else {
            setTitleInfo(Helper.getStringRes(getApplication(), R.string.pro_cate_select));
        }
        // withRoot swaps the standard category query for one over DMJYXMSSLB, ordered by XL, that
        // leaves out only the row with one fixed lbbm; a null lbbm counts as empty and is kept.
        String sql = withRoot ? "select * from DMJYXMSSLB where isnull(lbbm,'')<>'WMPTL' order by XL;" : NetConstants.LOAD_PRO_CATE_SQL;
        showProgress(true);
        mProCateRepository.loadProCateData(JsonUtil.strToJson(sql)).subscribe(new SimpleObserver<List<ProCateInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProCateInfo> proCateInfoList) {
                super.onNext(proCateInfoList);
                showProgress(false);
                allCates.clear();
                for (ProCateInfo info : proCateInfoList) {
                    // A category is checked only when selectLbbms holds its code between @ signs,
                    // e.g. "@01@03@" checks 01 and 03 but not 0. A null or empty selection leaves
                    // every category unchecked.
                    info.setChecked(!TextUtils.isEmpty(selectLbbms) && selectLbbms.contains("@" + info.getLbbm() + "@"));
                    allCates.add(info);
                }
                // A copy is published, so clearing or refilling allCates later does not change the
                // list the observer already holds.
                proCateListLiveData.setValue(new ArrayList<>(allCates));
            }
        });
    }

    /**
     * 按名称或拼音过滤
     */
    public void filterProCateData(String curStr) {
        List<ProCateInfo> list = new ArrayList<>();
        for (ProCateInfo info : allCates) {
            String lbmc = StringUtil.returnNotNull(info.getLbmc());
            // Empty text keeps every category. Text with Chinese characters is matched against the
            // name as typed; other text is matched case-insensitively against the name's pinyin.
            if (TextUtils.isEmpty(curStr)
                    || (PinYinUtil.isHaveChina(curStr) ? lbmc.contains(curStr)
                    : PinYinUtil.getPingYin(lbmc).toUpperCase().contains(curStr.toUpperCase()))) {
                list.add(info);
            }
        }
        proCateListLiveData.setValue(list);
    }

    /**
     * Returns the backing list itself, so callers see the checked flags and the result of any
     * later reload.
     */
    public List<ProCateInfo> getAllCates() {
        return allCates;
    }
}
