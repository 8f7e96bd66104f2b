/*
 * Loads every set meal of the chosen department, caches them, and turns their category names into
 * tabs. init sets the title, records the department and starts the load. On success the cached
 * list is replaced, and createData builds one SetMealListFragment per category, which tabList
 * publishes together with the titles. Each list fragment reads the cache through getAllSetMeal;
 * progress and error tips use fields inherited from BaseViewModel.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.DepartModel;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.SetMealCateInfo;
import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.data.bean.TabInfo;
import com.ixletia.supplier.data.repository.SetMealRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 套餐管理页面viewModel
 */
public class SetMealViewModel extends BaseViewModel {

    private static final String TAG = "SetMealViewModel";
    /**
     * 套餐标签对应数据
     */
    public final SingleLiveEvent<TabInfo> tabList = new SingleLiveEvent<>();

    /**
     * 选择的单位信息
     */
    public final SingleLiveEvent<DepartModel> departInfoLiveData = new SingleLiveEvent<>();

    /**
     * 套餐数据
     */
    private final List<SetMealInfo> allSetMealList = new ArrayList<>();

    private SetMealRepository mSetMealRepository;

    public SetMealViewModel(Application application) {
        super(application);
        mSetMealRepository = SetMealRepository.getInstance(application);
    }

    /**
     * 初始化传参
     */
    public void init(DepartModel departInfo) {
        // The title is the set-meal text followed by the department name in parentheses, with the
        // add text on the right.
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.set_meal_info) + "(" + departInfo.getBmmc() + ")", Helper.getStringRes(getApplication(), R.string.add));
        // The department is stored before loading starts, so getBmbh can answer both during and
        // after the request.
        departInfoLiveData.setValue(departInfo);
        getSetMealData(departInfo);
    }

    /**
     * 获取套餐列表
     */
    private void getSetMealData(DepartModel departInfo) {
        // Builds the query text with the department code inserted three times through
        // Helper.conventStringFiled, then wraps it with JsonUtil.strToJson for the repository;
        // rows come back ordered by A.XL.
        String jsonStr = JsonUtil.strToJson(String.format("select A.XMBH,A.XMMC,a.lbmc,C.QNUrl,A.BY4,A.TM from TCMC A,TCSD B,JYXMSZ C where A.XMBH = B.XMBH and B.XMBH1 = C.XMBH and ISNULL(B.BZ,'0') = '1' and SUBSTRING(BMBH,2,LEN(%s))=%s AND CHARINDEX(SUBSTRING(BMBH,LEN(%s)+2,1),'0123456789')=0 ORDER BY A.XL", Helper.conventStringFiled(departInfo.getBmbh()), Helper.conventStringFiled(departInfo.getBmbh()), Helper.conventStringFiled(departInfo.getBmbh())));
        // Progress is switched off again on both the success path and the error path.
        isShowProgress.setValue(true);
        mSetMealRepository.loadAllSetMeal(jsonStr).subscribe(new SimpleObserver<List<SetMealInfo>>() {
            @Override
            protected void onError(ApiException exception) {
                super.onError(exception);
                isShowProgress.setValue(false);
                // On failure the cached list keeps its previous contents and no new tabs are
                // posted.
                tipMsg(exception.getDisplayMessage());
            }

            @Override
            public void onNext(List<SetMealInfo> setMealInfoList) {
                super.onNext(setMealInfoList);
                isShowProgress.setValue(false);
                // The cache is cleared before adding, so a repeated load replaces the old rows
                // instead of appending to them.
                allSetMealList.clear();
                allSetMealList.addAll(setMealInfoList);
                createData(setMealInfoList);
            }
        });
    }

    /**
     * 处理数据
     */
    public void createData(List<SetMealInfo> goodInfoList) {
        // Works from the cached allSetMealList, not from its argument.
        List<SetMealCateInfo> proCateData = processProCate(allSetMealList);
        createTab(proCateData);
    }

    /**
     * 处理套餐种类信息
     */
    private List<SetMealCateInfo> processProCate(List<SetMealInfo> goodInfoList) {
        List<SetMealCateInfo> proCateInfoList = new ArrayList<>();

        Map<String, SetMealCateInfo> proCateMap = new HashMap<>();

        // The map ends up with one entry per category name, because put on an existing key
        // replaces the earlier value.
        for (SetMealInfo goodInfo : goodInfoList) {
            if (!proCateMap.equals(goodInfo.getLbmc())) {
                proCateMap.put(goodInfo.getLbmc(), new SetMealCateInfo(goodInfo.getLbmc()));
            }
        }

        // HashMap iteration order is not defined, so the tab order need not follow the order of
        // the query rows.
        for (Map.Entry<String, SetMealCateInfo> entry : proCateMap.entrySet()) {
            proCateInfoList.add(entry.getValue());
        }
        return proCateInfoList;
    }

    /**
     * 生成套餐的标签
     */
    private void createTab(List<SetMealCateInfo> proCateInfoList) {
        AppLog.debug(TAG, "createTab");
        // When there are no categories, null is posted, so the observer must handle a null
        // TabInfo.
        if (proCateInfoList == null || proCateInfoList.isEmpty()) {
            AppLog.debug(TAG, "tabData no data");
            tabList.setValue(null);
            return;
        }
        int size = proCateInfoList.size();
        String[] titles = new String[size];
        for (int i = 0; i < proCateInfoList.size(); i++) {
            titles[i] = proCateInfoList.get(i).getLbmc();
        }

        TabInfo tabInfo = new TabInfo();
        tabInfo.setTitles(titles);

        List<Fragment> fragments = new ArrayList<>();
        // Each fragment receives its category name as its tab name, and titles and fragments share
        // the same index.
        for (int i = 0; i < size; i++) {
            fragments.add(SetMealListFragment.newInstance(titles[i]));
        }

        tabInfo.setFragments(fragments);

        isShowProgress.setValue(false);

        tabList.setValue(tabInfo);
    }

    /**
     * Returns the cached list itself rather than a copy, so callers see the contents of any later
     * reload.
     */
    public List<SetMealInfo> getAllSetMeal() {
        return allSetMealList;
    }

    public String getBmbh() {
        // Returns an empty string until a department has been set.
        return departInfoLiveData.getValue() == null ? "" : departInfoLiveData.getValue().getBmbh();
    }

    Comparator<ProCateInfo> comparator = (o1, o2) -> o1.getXl() - o2.getXl();

}
