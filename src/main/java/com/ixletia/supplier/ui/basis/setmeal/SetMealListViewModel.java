/*
 * Turns the full set-meal list into the list one tab shows, and posts it through setMealList,
 * which the list fragment observes. init keeps the items whose category name equals the tab.
 * filterGoods does the same when the keyword is empty; otherwise it searches every set meal and
 * ignores the tab.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;

import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.PinYinUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐列表页面viewModel
 */
public class SetMealListViewModel extends AndroidViewModel {

    private static final String TAG = "SetMealListViewModel";

    /**
     * 套餐列表
     */
    public final SingleLiveEvent<List<SetMealInfo>> setMealList = new SingleLiveEvent<>();

    public SetMealListViewModel(Application application) {
        super(application);
    }

    /**
     * A set meal matches when its name contains the keyword (case-sensitive), when its tm equals
     * the keyword exactly, or when the pinyin of its py contains the keyword ignoring case. For
     * example, keyword "tc" matches a py whose upper-cased pinyin contains "TC". Null fields count
     * as empty through returnNotNull.
     */
    public void filterGoods(String tab, String keyword, List<SetMealInfo> setMealInfoList) {
        AppLog.debug(TAG, "getGoods keywords = " + keyword + "  tab = " + tab);
        List<SetMealInfo> data = new ArrayList<>();

        if (!TextUtils.isEmpty(keyword)) {
            for (SetMealInfo goodInfo : setMealInfoList) {
                if (StringUtil.returnNotNull(goodInfo.getXmmc()).contains(keyword)
                        || StringUtil.returnNotNull(goodInfo.getTm()).equals(keyword)
                        || PinYinUtil.getPingYin(StringUtil.returnNotNull(goodInfo.getPy())).toUpperCase().contains(keyword.toUpperCase())) {
                    data.add(goodInfo);
                }
            }
        } else {
            for (SetMealInfo setMealInfo : setMealInfoList) {
                if (tab.equals(setMealInfo.getLbmc())) {
                    data.add(setMealInfo);
                }
            }
        }
        // Posts a new list on every call, empty when nothing matched, so the fragment can switch
        // to its no-data image.
        setMealList.setValue(data);
    }

    public void init(String tab, List<SetMealInfo> setMealInfoList) {
        AppLog.debug(TAG, "init tab = " + tab);
        List<SetMealInfo> data = new ArrayList<>();

        // Uses tab.equals, so tab must not be null here.
        for (SetMealInfo setMealInfo : setMealInfoList) {
            if (tab.equals(setMealInfo.getLbmc())) {
                data.add(setMealInfo);
            }
        }

        setMealList.setValue(data);
    }

}
