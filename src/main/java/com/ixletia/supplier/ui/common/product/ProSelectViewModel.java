/*
 * Loads the product list from the repository with one of three SQL queries, chosen by callback
 * type, and marks as selected each product whose id appears in an '@'-delimited selection string.
 * It then groups the products into categories sorted by xl and publishes a TabInfo with a leading
 * "all" tab plus one ProSelectListFragment per category. One of the init overloads must run first;
 * each stores its configuration and starts the load. The loaded list, the multi-select flag, the
 * current tab index and a refresh event are then exposed to the screen.
 */
package com.ixletia.supplier.ui.common.product;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.data.bean.TabInfo;
import com.ixletia.supplier.data.repository.ProductRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProSelectViewModel extends BaseViewModel {
    private static final String TAG = "ProSelectViewModel";

    /**
     * Obtained once in the constructor and used only by getProductData.
     */
    private ProductRepository mProductRepository;

    /**
     * Decides which query getProductData builds; only PRO_CALLBACK_FOR_PRICE_DATE and
     * PRO_CALLBACK_FOR_SET_MEAL_ADD_CHILD get the bmbh-scoped queries.
     */
    private int mCallBackType;

    private String selectProducts;

    /**
     * Substituted into both %s placeholders of the two bmbh-scoped queries.
     */
    private String bmbh;

    /**
     * 多选刷新
     */
    public final MutableLiveData<Boolean> selectRefreshListLiveData = new MutableLiveData<>();

    /**
     * 自定义分页的tab内容
     */
    public final SingleLiveEvent<TabInfo> tabList = new SingleLiveEvent<>();

    /**
     * 当前tab位置
     */
    public final SingleLiveEvent<Integer> currentTabIndex = new SingleLiveEvent<>();

    /**
     * 所有产品信息
     */
    private final List<ProductInfo> allProductList = new ArrayList<>();

    /**
     * Only the three-argument init sets this, so after the two-argument init it keeps its earlier
     * value, or false by default.
     */
    private boolean isMore = false;

    /**
     * Orders categories by ascending xl, for example xl 1 before xl 3.
     */
    Comparator<ProCateInfo> comparator = (info, info1) -> info.getXl() - info1.getXl();

    public ProSelectViewModel(Application application) {
        super(application);
        mProductRepository = ProductRepository.getInstance(application);
    }

    /**
     * 多选、单选结果
     * @param callBackType 回调类型
     * @param isMore        是否多选
     */
    public void init(int callBackType, boolean isMore, String selectProducts) {
        // Cleared so that a bmbh from an earlier two-argument init does not reach the queries.
        this.bmbh = "";
        mCallBackType = callBackType;
        this.isMore = isMore;
        this.selectProducts = selectProducts;
        // Only multi-select gets a right-hand save label in the title.
        if (isMore) {//多选
            setTitleInfo("", Helper.getStringRes(getApplication(), R.string.dpxz), Helper.getStringRes(getApplication(), R.string.save));
        } else {//单选
            setTitleInfo("", Helper.getStringRes(getApplication(), R.string.dpxz), "");
        }

        getProductData();
    }

    /**
     * Single-select entry scoped to a bmbh; it leaves isMore and selectProducts as they were.
     */
    public void init(int callBackType, String bmbh) {
        this.bmbh = bmbh;
        mCallBackType = callBackType;
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.dpxz), "");

        getProductData();
    }

    private void getProductData() {
        final String sql;
        // The first two branches share the same temp-table build and differ only in the final
        // SELECT and its filters.
        if (mCallBackType == Constants.PRO_CALLBACK_FOR_PRICE_DATE) {
            // Copies the jyxmmx rows for bmbh into #jyxmmx, then follows fbmbh links in jgsz,
            // adding rows from each next bmbh whose xmbh is not yet present, so a row found
            // earlier in the chain wins. The loop ends when no further fbmbh is found. The final
            // select keeps rows whose SFQX is '0'; a null SFQX counts as '1' and is dropped.
            sql = JsonUtil.strToJson(
                    String.format(
                    "declare @fbmbh varchar(10) " +
                            "declare @bmbh varchar(10) " +
                            "set @fbmbh = '' " +
                            "select * into #jyxmmx from jyxmmx where bmbh=%s " +
                            "select @fbmbh=isnull(fbmbh,'') from jgsz where bmbh=%s " +
                            "while @fbmbh <> '' " +
                            "begin " +
                            "insert into #JYXMMX select * from jyxmmx where bmbh = @fbmbh and xmbh not in(select xmbh from #jyxmmx) " +
                            "set @bmbh = @fbmbh " +
                            "set @fbmbh = '' " +
                            "select @fbmbh=fbmbh from jgsz where bmbh=@bmbh and bmbh <> fbmbh " +
                            "end " +
                            "SELECT B.XMBH,B.XMMC,b.TM,B.QNUrl,B.DW,B.LBBM,B.LBMC,C.NR progroup, A.XSJG,A.HYJ,A.HYJ2,A.HYJ3,A.HYJ4,A.HYJ5,A.HYJ6,A.HYJ7,A.HYJ8,A.HYJ9 " +
                            "FROM #JYXMMX A " +
                            "Left Join JYXMSZ B on A.XMBH = B.XMBH " +
                            "Left Join DPZSZ C on B.BY1 = C.BM " +
                            "WHERE IsNull(SFQX,'1') = '0' " +
                            "DROP TABLE #JYXMMX;",
                    Helper.conventStringFiled(bmbh), Helper.conventStringFiled(bmbh)));
        } else if (mCallBackType == Constants.PRO_CALLBACK_FOR_SET_MEAL_ADD_CHILD) {
            // Same chain build; the final select drops rows with J.SFQX '1' (null kept) or
            // M.HLBMBH '1', returns M.XSJG as BY8 and orders by xl.
            sql = JsonUtil.strToJson(
                    String.format("declare @fbmbh varchar(10) " +
                            "declare @bmbh varchar(10) " +
                            "set @fbmbh = '' " +
                            "select * into #jyxmmx from jyxmmx where bmbh=%s " +
                            "select @fbmbh=isnull(fbmbh,'') from jgsz where bmbh=%s " +
                            "while @fbmbh <> '' " +
                            "begin " +
                            "insert into #JYXMMX select * from jyxmmx where bmbh = @fbmbh and xmbh not in(select xmbh from #jyxmmx) " +
                            "set @bmbh = @fbmbh " +
                            "set @fbmbh = '' " +
                            "select @fbmbh=fbmbh from jgsz where bmbh=@bmbh and bmbh <> fbmbh " +
                            "end " +
                            "SELECT J.XMBH,J.XMMC,J.PY,J.TM,J.DW,J.LBBM,J.SFTC,J.SFQX,J.XGSJ,J.CBJG,J.SFZDJS,J.TCZXGS,J.SFYHQ,J.ZDBDZ,J.LBMC,J.BY1,J.BY2,J.BY3,J.BY4,J.BY5,J.BY6,J.BY7,M.XSJG AS BY8,J.DYJBH,J.SFTY,J.XL,J.BCYZDDZ,J.GYSBH,J.BY9,J.BY10,J.BY11,J.BY12,J.BY13 " +
                            "FROM JYXMSZ J,#JYXMMX M " +
                            "WHERE J.XMBH=M.XMBH " +
                            "AND  ISNULL(J.SFQX,'0')<>'1' " +
                            "AND  ISNULL(M.HLBMBH,'0')<>'1' order by xl " +
                            "DROP TABLE #JYXMMX;", Helper.conventStringFiled(bmbh), Helper.conventStringFiled(bmbh)));
        } else {
            // Used for every other callback type: all JYXMSZ rows with their group name, with no
            // bmbh filter.
            sql = JsonUtil.strToJson("Select A.*,B.NR as proGroup from JYXMSZ A Left Join DPZSZ B on A.BY1 = B.BM order by XL;");
        }
        // Hidden again in onError, or in createTab once the tabs are ready.
        isShowProgress.setValue(true);
        mProductRepository.loadProductData(sql)
                .subscribe(new SimpleObserver<List<ProductInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isShowProgress.setValue(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ProductInfo> info) {
                        super.onNext(info);
                        // Selection flags are set before the list is stored, so the tabs built
                        // below already see them.
                        for (ProductInfo productInfo : info) {
                            if (StringUtil.isNotNull(selectProducts)
                                    && selectProducts.contains("@"+productInfo.getXmbh()+"@")){
                                productInfo.setSelect(true);
                            }
                        }
                        // The list is refilled in place, so a reference obtained earlier from
                        // getAllGoods sees the new data.
                        allProductList.clear();
                        allProductList.addAll(info);
                        List<ProCateInfo> proCate = processProCate(allProductList);
                        createTab(proCate);
                    }
                });
    }

    /**
     * 处理产品分类
     */
    private List<ProCateInfo> processProCate(List<ProductInfo> allProductList) {
        List<ProCateInfo> cateList = new ArrayList<>();

        Map<String, ProCateInfo> cateMap = new HashMap<>();
        for (ProductInfo productInfo : allProductList) {
            // The first product seen for each lbbm fixes that category's name and xl; later
            // products with the same lbbm do not change it.
            if (!cateMap.containsKey(productInfo.getLbbm())) {
                ProCateInfo cateInfo = new ProCateInfo(productInfo.getLbbm(), productInfo.getLbmc(), productInfo.getXl());
                cateMap.put(productInfo.getLbbm(), cateInfo);
            }
        }

        // HashMap iteration order is unspecified, so the sort below is what fixes the tab order.
        for (Map.Entry<String, ProCateInfo> entry : cateMap.entrySet()) {
            cateList.add(entry.getValue());
        }
        //按xl排序类别
        Collections.sort(cateList, comparator);
        return cateList;
    }


    /**
     * 固定类目生成分页
     */
    private void createTab(List<ProCateInfo> proCate) {
        AppLog.debug(TAG, "createTab");
        proCate.add(0, new ProCateInfo(Constants.GOODS_ALL_CATE_NAME, Helper.getStringRes(getApplication(), R.string.all), 0));
        int proCateCount = proCate.size();

        String[] titles = new String[proCateCount];
        for (int i = 0; i < proCate.size(); i++) {
            titles[i] = proCate.get(i).getLbmc();
        }

        TabInfo mTabInfo = new TabInfo();
        mTabInfo.setTitles(titles);

        List<Fragment> fragments = new ArrayList<>();

        // Fragment i gets tab index i and the code and title of category i. For example,
        // categories with xl 2 and xl 1 give tabs [all, xl-1 category, xl-2 category].
        for (int i = 0; i < proCateCount; i++) {
            fragments.add(ProSelectListFragment.newInstance(i, proCate.get(i).getLbbm(), titles[i]));
        }

        mTabInfo.setFragments(fragments);
        // Progress is hidden just before the tabs are published.
        isShowProgress.setValue(false);
        tabList.setValue(mTabInfo);
    }

    /**
     * Returns the backing list itself, so changes made to it are visible in this view model.
     */
    public List<ProductInfo> getAllGoods() {
        return allProductList;
    }

    public int getCallBackType() {
        return mCallBackType;
    }

    public boolean isMore() {
        return isMore;
    }

    /**
     * Posts true on every call, so observers refresh each time rather than reacting only to a
     * change of value.
     */
    public void refreshSelectData() {
        selectRefreshListLiveData.setValue(true);
    }

    public void setCurrentTabIndex(int currentIndex) {
        currentTabIndex.setValue(currentIndex);
    }

    public int getCurrentTabIndex() {
        // Gives 0, the "all" tab, until setCurrentTabIndex has been called.
        return currentTabIndex.getValue() == null ? 0 : currentTabIndex.getValue();
    }
}
