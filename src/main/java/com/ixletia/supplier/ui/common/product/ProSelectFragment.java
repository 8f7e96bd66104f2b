/*
 * Hosts a tabbed product picker that several editing screens open to choose products, and writes
 * the choices back into those screens' activity-scoped view models before closing itself. The
 * callBackType argument decides which editor is served. It chooses how ProSelectViewModel is
 * initialised, which already chosen items are passed in as an "@"-wrapped string, and which branch
 * of doSave runs when the right title is tapped. Tabs and their list pages come from the view
 * model's tabList, and the search box filters only the page on show. Pay-way, gift and
 * activity-product saves take two steps: doSave counts the new picks and asks for that many table
 * keys, and the matching table-key observer then adds the new rows, removes unpicked ones and pops
 * back.
 */
package com.ixletia.supplier.ui.common.product;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.BuyGiftHddpInfo;
import com.ixletia.supplier.data.bean.BuyGiftZsdpInfo;
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.data.bean.TabInfo;
import com.ixletia.supplier.data.bean.TasteDydpInfo;
import com.ixletia.supplier.ui.basis.payway.PayWayEditViewModel;
import com.ixletia.supplier.ui.basis.payway.PayWaySyfwViewModel;
import com.ixletia.supplier.ui.basis.pro.TabAdapter;
import com.ixletia.supplier.ui.basis.setmeal.SetMealViewModel;
import com.ixletia.supplier.ui.cashregister.TasteEditViewModel;
import com.ixletia.supplier.ui.promotion.BuyGiftsEditViewModel;
import com.ixletia.supplier.ui.promotion.PriceDateEditViewModel;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.widget.EditText_Clear;
import com.ixletia.supplier.widget.NoTouchViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ProSelectFragment extends BaseFragment {
    private static final String TAG = "ProductSelectFragment";
    /**
     * Which editing screen opened the picker, read from Constants.PRO_SELECT_CALLBACK_TYPE. It
     * chooses the init call in initViewCreateData and the branch in getSelectProducts and doSave.
     */
    private int callBackType;
    /**
     * Passed to ProSelectViewModel.init only for callback types other than price date and set-meal
     * child; it stays false unless the two-argument newInstance stored PRO_SELECT_MODE.
     */
    private boolean isMore;

    private ProSelectViewModel mProSelectViewModel;
    private SetMealViewModel mSetMealViewModel;

    private PriceDateEditViewModel mPriceDateEditViewModel;
    private TasteEditViewModel mTasteEditViewModel;// 口味做法内的 口味
    private PayWayEditViewModel mPayWayEditViewModel;// 支付方式的包含菜品
    private PayWaySyfwViewModel mPayWaySyfwViewModel;
    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;

    /**
     * Mirror of the current tab pages, refilled on each tabList change. The search watcher indexes
     * it by the current tab, so it must keep the same order as the pages handed to TabAdapter.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tab;

    private ImageView ivNoData;
    private NoTouchViewPager vpContent;
    private EditText_Clear etSearch;

    /**
     * Opens the picker for one caller; PRO_SELECT_MODE is left unset, so initArgument reads isMore
     * as false.
     */
    public static ProSelectFragment newInstance(int callBackType) {
        Bundle args = new Bundle();
        args.putInt(Constants.PRO_SELECT_CALLBACK_TYPE, callBackType);
        ProSelectFragment fragment = new ProSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument form, but it also stores flag under PRO_SELECT_MODE, which
     * initArgument reads into isMore.
     */
    public static ProSelectFragment newInstance(int callBackType, boolean flag) {
        Bundle args = new Bundle();
        args.putInt(Constants.PRO_SELECT_CALLBACK_TYPE, callBackType);
        args.putBoolean(Constants.PRO_SELECT_MODE, flag);
        ProSelectFragment fragment = new ProSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected int setLayout() {
        // Reuses the set-meal layout, so it must contain every id that initView looks up: title,
        // left_title, right_title, tab, vpContent, etSearch and ivNoData.
        return R.layout.fragment_set_meal;
    }

    @Override
    protected void initArgument() {
        // With no arguments, both fields keep their defaults, 0 and false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            callBackType = bundle.getInt(Constants.PRO_SELECT_CALLBACK_TYPE);
            isMore = bundle.getBoolean(Constants.PRO_SELECT_MODE, false);
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tab = findViewById(R.id.tab);
        vpContent = findViewById(R.id.vpContent);
        etSearch = findViewById(R.id.etSearch);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViewModel() {
        // Every view model comes from the activity's ViewModelProvider, so each is the same
        // instance the editing screens hold. That sharing is how the picker reads existing choices
        // and hands its results back.
        mProSelectViewModel = new ViewModelProvider(requireActivity()).get(ProSelectViewModel.class);
        mSetMealViewModel = new ViewModelProvider(requireActivity()).get(SetMealViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
        mPayWaySyfwViewModel = new ViewModelProvider(requireActivity()).get(PayWaySyfwViewModel.class);
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Price-date and set-meal child picks start from that editor's bmbh. Every other caller
        // passes isMore and the encoded list of what its editor already holds.
        if (callBackType == Constants.PRO_CALLBACK_FOR_PRICE_DATE) {
            mProSelectViewModel.init(callBackType, mPriceDateEditViewModel.getBmbh());
        } else if (callBackType == Constants.PRO_CALLBACK_FOR_SET_MEAL_ADD_CHILD) {
            mProSelectViewModel.init(callBackType, mSetMealViewModel.getBmbh());
        } else {
            mProSelectViewModel.init(callBackType, isMore, getSelectProducts());
        }
    }

    private String getSelectProducts() {
        StringBuilder builder = new StringBuilder();
        switch (callBackType) {
            case Constants.PRO_CALLBACK_FOR_TASTE_DYDP:// 口味做法适用品项
                List<TasteDydpInfo> dydpList = mTasteEditViewModel.getDydpList();
                for (TasteDydpInfo dydp : dydpList) {
                    builder.append("@").append(dydp.getXmbh()).append("@");
                }
                break;
            case Constants.PRO_CALLBACK_FOR_PAY_WAY_SYFW:// 支付方式 包含菜品
                List<PayWaySyfwInfo> includeDishesList = mPayWayEditViewModel.getIncludeDishesList();
                for (PayWaySyfwInfo dish : includeDishesList) {
                    builder.append("@").append(dish.getXmbh()).append("@");
                }
                break;
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_ZSDP: // 买赠商品  赠送菜品
                List<BuyGiftZsdpInfo> zsdpList = mBuyGiftsEditViewModel.getZsdpList();
                for (BuyGiftZsdpInfo zsdp : zsdpList) {
                    builder.append("@").append(zsdp.getXmbh()).append("@");
                }
                break;
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_HDDP://买赠活动   活动菜品
                List<BuyGiftHddpInfo> hddpList = mBuyGiftsEditViewModel.getHddpList();
                for (BuyGiftHddpInfo hddp : hddpList) {
                    builder.append("@").append(hddp.getXmbh()).append("@");
                }
                break;
        }
        return builder.toString();
    }

    @Override
    protected void initObserve() {
        // Each title view follows its LiveData through setTitleInfo. The observers are tied to the
        // view lifecycle, so they stop when the fragment's view is destroyed.
        mProSelectViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProSelectViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProSelectViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mProSelectViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        // The view model switches the shared waitDialog on and off through this flag.
        mProSelectViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        // Fires on each new TabInfo and rebuilds the pager from scratch.
        mProSelectViewModel.tabList.observe(getViewLifecycleOwner(), new Observer<TabInfo>() {
            @Override
            public void onChanged(TabInfo tabInfo) {
                AppLog.debug(TAG, "tabList onChanged");
                // A null TabInfo means there is nothing to show, so the no-data image replaces the
                // tabs.
                if (tabInfo != null) {
                    AppLog.debug(TAG, "goodsTabInfo.getTitles().length" + tabInfo.getTitles().length);
                    // fragments is refilled from the same TabInfo that is given to TabAdapter, so
                    // an index from tab.getCurrentTab() in the search watcher points at the page
                    // being shown.
                    fragments.clear();
                    fragments.addAll(tabInfo.getFragments());
                    // The adapter uses the child fragment manager because the pages are nested
                    // inside this fragment. The tab layout is then bound to the pager with the
                    // same titles.
                    vpContent.setAdapter(new TabAdapter(getChildFragmentManager(), tabInfo.getTitles(), tabInfo.getFragments()));
                    tab.setViewPager(vpContent, tabInfo.getTitles());
                    vpContent.setPagingEnabled(false);
                    tab.setVisibility(View.VISIBLE);
                    ivNoData.setVisibility(View.GONE);
                } else {
                    ivNoData.setVisibility(View.VISIBLE);
                    tab.setVisibility(View.GONE);
                }
            }
        });

        // Second step of a pay-way save. doSave asked PayWaySyfwViewModel for table keys, and the
        // key that arrives here is the first one to hand out. Each selected product not yet in the
        // include list becomes a new PayWaySyfwInfo, each unselected product that is in the list
        // is removed, and then the picker closes.
        mPayWaySyfwViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // i counts up from the received key, one step per new row. For example, key 7 with
                // two new products gives xh values built from SYFW_XH_PRE with 7 and then 8.
                Integer i = integer;
                PayWaySyfwInfo hadSelect = null;
                for (ProductInfo goods : mProSelectViewModel.getAllGoods()) {
                    if (goods.isSelect()) {
                        hadSelect = null;
                        for (PayWaySyfwInfo dish : mPayWayEditViewModel.getIncludeDishesList()) {
                            // Rows are matched to products by xmbh, and the first match wins.
                            if (dish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect = dish;
                                break;
                            }
                        }
                        // 选中了，却不存在，说明要新增
                        if (hadSelect == null) {
                            // A row is built only for a product with no matching xmbh in the
                            // include list, so a product already included is not added twice.
                            PayWaySyfwInfo dish = new PayWaySyfwInfo();
                            dish.setXh(Constants.SYFW_XH_PRE + i);// ①xh排序
                            i++;
                            dish.setBm(mPayWayEditViewModel.getXmbh());
                            dish.setXmbh(goods.getXmbh());
                            dish.setNr(StringUtil.returnNotNull(goods.getXmmc()));
                            AppLog.debug(TAG, "新增菜品   " + StringUtil.returnNotNull(dish.getNr()));
                            // New rows take bm from the editor's xmbh and a fixed bz of "2"; their
                            // text fields go through returnNotNull.
                            dish.setBz("2");
                            dish.setDw(StringUtil.returnNotNull(goods.getDw()));
                            dish.setLbmc(StringUtil.returnNotNull(goods.getLbmc()));
                            dish.setQnurl(StringUtil.returnNotNull(goods.getQnurl()));
                            mPayWayEditViewModel.selectIncludeDishes(dish);
                        }
                    } else if (!goods.isSelect()) {
                        // 未选中的从编辑页面移除
                        hadSelect = null;
                        // The list is searched again for an unselected product. A match means the
                        // product was chosen earlier and is now dropped.
                        for (PayWaySyfwInfo dish : mPayWayEditViewModel.getIncludeDishesList()) {
                            if (dish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect = dish;
                                break;
                            }
                        }
                        if (hadSelect != null) {
                            AppLog.debug(TAG, "删除菜品   " + StringUtil.returnNotNull(hadSelect.getNr()));
                            mPayWayEditViewModel.setDelIncludeDishes(hadSelect);
                        }
                    }
                }
                // Runs after every key delivery, whether or not anything changed.
                popBack();
            }
        });
        // Second step of saving activity products (hddp). It follows the same pattern as the
        // pay-way observer, but xh is the plain key value as text, so key 3 with two new picks
        // gives "3" and then "4". lbbm, lbmc, xmmc, dw, tm and qnurl are copied from the product
        // as they are.
        mBuyGiftsEditViewModel.hddpTableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                Integer i = integer;
                BuyGiftHddpInfo hadSelect = null;
                for (ProductInfo goods : mProSelectViewModel.getAllGoods()) {
                    if (goods.isSelect()) {
                        hadSelect = null;
                        for (BuyGiftHddpInfo dish : mBuyGiftsEditViewModel.getHddpList()) {
                            if (dish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect = dish;
                                break;
                            }
                        }
                        // 选中了，却不存在，说明要新增
                        if (hadSelect == null) {
                            BuyGiftHddpInfo dish = new BuyGiftHddpInfo();
                            dish.setXh(String.valueOf(i));// ①xh排序
                            i++;
                            dish.setBm(mBuyGiftsEditViewModel.getXmbh());
                            dish.setLbbm(goods.getLbbm());
                            dish.setLbmc(goods.getLbmc());
                            dish.setXmbh(goods.getXmbh());
                            dish.setXmmc(goods.getXmmc());
                            dish.setDw(goods.getDw());
                            dish.setTm(goods.getTm());
                            dish.setQnurl(goods.getQnurl());
                            AppLog.debug(TAG, "新增动产品   " + StringUtil.returnNotNull(dish.getXmmc()));
                            mBuyGiftsEditViewModel.selectHddp(dish);
                        }
                    } else if (!goods.isSelect()) {
                        // 已经被选中了，然后又取消选中，说明要删除
                        hadSelect = null;
                        for (BuyGiftHddpInfo dish : mBuyGiftsEditViewModel.getHddpList()) {
                            if (dish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect = dish;
                                break;
                            }
                        }
                        // Only rows already in the editor are removed; an unselected product that
                        // was never chosen is ignored.
                        if (hadSelect != null) {
                            AppLog.debug(TAG, "删除活动产品   " + StringUtil.returnNotNull(hadSelect.getXmmc()));
                            mBuyGiftsEditViewModel.setDelHddp(hadSelect);
                        }
                    }
                }
                popBack();
            }
        });
        // The same two-step flow for gift products (zsdp), writing into the gift list of
        // BuyGiftsEditViewModel.
        mBuyGiftsEditViewModel.zsdpTableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                Integer i = integer;
                BuyGiftZsdpInfo hadSelect = null;
                for (ProductInfo goods : mProSelectViewModel.getAllGoods()) {
                    if (goods.isSelect()) {
                        hadSelect = null;
                        for (BuyGiftZsdpInfo dish : mBuyGiftsEditViewModel.getZsdpList()) {
                            if (dish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect = dish;
                                break;
                            }
                        }
                        // 选中了，却不存在，说明要新增
                        if (hadSelect == null) {
                            // xh is the running key as text, so key 10 with one new gift gives
                            // "10".
                            BuyGiftZsdpInfo dish = new BuyGiftZsdpInfo();
                            dish.setXh(String.valueOf(i));// ①xh排序
                            i++;
                            dish.setBm(mBuyGiftsEditViewModel.getXmbh());
                            dish.setLbbm(goods.getLbbm());
                            dish.setLbmc(goods.getLbmc());
                            dish.setXmbh(goods.getXmbh());
                            dish.setXmmc(goods.getXmmc());
                            dish.setDw(goods.getDw());
                            dish.setTm(goods.getTm());
                            dish.setQnurl(goods.getQnurl());
                            mBuyGiftsEditViewModel.selectZsdp(dish);
                        }
                    } else if (!goods.isSelect()) {
                        // 已经被选中了，然后又取消选中，说明要删除
                        hadSelect = null;
                        for (BuyGiftZsdpInfo dish : mBuyGiftsEditViewModel.getZsdpList()) {
                            if (dish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect = dish;
                                break;
                            }
                        }
                        if (hadSelect != null) {
                            AppLog.debug(TAG, "删除赠送产品   " + StringUtil.returnNotNull(hadSelect.getXmmc()));
                            mBuyGiftsEditViewModel.setDelZsdp(hadSelect);
                        }
                    }
                }
                // Closes the picker once additions and removals have been handed to the editor.
                popBack();
            }
        });
    }

    @Override
    protected void initListener() {
        // DoubleClickHelper takes a MyClick runnable for each title, and the runnable dispatches
        // on the view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab changes are reported to the view model as a position index.
                mProSelectViewModel.setCurrentTabIndex(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void removeListener() {
        // Undoes initListener by detaching the click listeners, the text watcher and the tab
        // listener.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
        tab.setOnTabSelectListener(null);
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * The filter is applied only to the page that is showing. This needs fragments to hold the
         * tab pages, with every page being a ProSelectListFragment; before the tabs arrive, or with
         * no products, there is no page to filter.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (fragments.isEmpty()) {
                return;
            }
            ProSelectListFragment fragment = (ProSelectListFragment) fragments.get(tab.getCurrentTab());
            fragment.filter(etSearch.getText().toString());
        }
    }

    /**
     * Kept in a field because removeTextChangedListener in removeListener must receive the very
     * object that initListener added.
     */
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    /**
     * Right-title save. The taste case writes additions and removals straight into
     * TasteEditViewModel and closes. The other three cases first count the selected products
     * missing from the editor. If there are any, they ask for that many table keys and leave
     * adding, removing and closing to the matching observer; otherwise they remove unselected rows
     * here and close. Any other callBackType matches no case and does nothing.
     */
    private void doSave() {
        // i counts new picks for the key request. For example, four selected products, one of them
        // already in the list, give i = 3, so three keys are requested.
        int i = 0;
        switch (callBackType) {
            case Constants.PRO_CALLBACK_FOR_TASTE_DYDP:// 口味做法适用品项
                List<ProductInfo> allGoods = mProSelectViewModel.getAllGoods();
                TasteDydpInfo hadSelect = null;
                for (ProductInfo goods : allGoods) {
                    if (goods.isSelect()) {
                        hadSelect = null;
                        for (TasteDydpInfo dish : mTasteEditViewModel.getDydpList()) {
                            if (dish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect = dish;
                                break;
                            }
                        }
                        // Taste rows need no table key, so they are created at once, with pzbm
                        // taken from the editor's xmbh.
                        if (hadSelect == null) {// 新选择的
                            TasteDydpInfo dish = new TasteDydpInfo();
                            dish.setPzbm(mTasteEditViewModel.getXmbh());
                            dish.setXmbh(goods.getXmbh());
                            dish.setXmmc(goods.getXmmc());
                            dish.setDw(goods.getDw());
                            dish.setQnurl(goods.getQnurl());
                            dish.setLbmc(goods.getLbmc());
                            mTasteEditViewModel.selectDydp(dish);
                        }
                    } else {
                        // Unselected products already in the editor are removed; others are
                        // ignored.
                        hadSelect = null;
                        for (TasteDydpInfo dish : mTasteEditViewModel.getDydpList()) {
                            if (dish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect = dish;
                                break;
                            }
                        }
                        if (hadSelect != null) {
                            mTasteEditViewModel.setDelDydp(hadSelect);
                        }
                    }
                }
                popBack();
                break;
            case Constants.PRO_CALLBACK_FOR_PAY_WAY_SYFW:// 支付方式 包含菜品
                List<ProductInfo> allGoods1 = mProSelectViewModel.getAllGoods();
                PayWaySyfwInfo hadSelect1 = null;
                for (ProductInfo goods : allGoods1) {
                    if (goods.isSelect()) {
                        hadSelect1 = null;
                        for (PayWaySyfwInfo includeDish : mPayWayEditViewModel.getIncludeDishesList()) {
                            if (includeDish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect1 = includeDish;
                                break;
                            }
                        }
                        if (hadSelect1 == null) {// 新选择的
                            i++;
                        }
                    }
                }
                // 如果有新选择的，获取tableKey，后续添加
                if (i > 0) {
                    // With new picks, removals here are deferred to the tableKeyLiveData observer,
                    // which handles additions and removals in one pass before closing.
                    mPayWaySyfwViewModel.getTableKey(i);
                } else {
                    // No new picks means no key is needed, so only removals happen here before the
                    // picker closes.
                    for (ProductInfo goods : allGoods1) {
                        if (!goods.isSelect()) {
                            // 未选中的从编辑页面移除
                            hadSelect1 = null;
                            for (PayWaySyfwInfo dish : mPayWayEditViewModel.getIncludeDishesList()) {
                                if (dish.getXmbh().equals(goods.getXmbh())) {
                                    hadSelect1 = dish;
                                    break;
                                }
                            }
                            if (hadSelect1 != null) {
                                AppLog.debug(TAG, "删除菜品   " + StringUtil.returnNotNull(hadSelect1.getNr()));
                                mPayWayEditViewModel.setDelIncludeDishes(hadSelect1);
                            }
                        }
                    }
                    popBack();
                }
                break;
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_ZSDP: // 买赠商品  赠送菜品
                List<ProductInfo> allGoods3 = mProSelectViewModel.getAllGoods();
                BuyGiftZsdpInfo hadSelect3 = null;
                for (ProductInfo goods : allGoods3) {
                    if (goods.isSelect()) {
                        hadSelect3 = null;
                        for (BuyGiftZsdpInfo includeDish : mBuyGiftsEditViewModel.getZsdpList()) {
                            if (includeDish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect3 = includeDish;
                                break;
                            }
                        }
                        if (hadSelect3 == null) {// 新选择的
                            i++;
                        }
                    }
                }
                // 如果有新选择的，获取tableKey，后续添加
                if (i > 0) {
                    // Starts the zsdp key request; the zsdpTableKeyLiveData observer finishes the
                    // save and closes the picker.
                    mBuyGiftsEditViewModel.getZsdpTableKey(i);
                } else {
                    for (ProductInfo goods : allGoods3) {
                        if (!goods.isSelect()) {
                            // 未选中的从编辑页面移除
                            hadSelect3 = null;
                            for (BuyGiftZsdpInfo dish : mBuyGiftsEditViewModel.getZsdpList()) {
                                if (dish.getXmbh().equals(goods.getXmbh())) {
                                    hadSelect3 = dish;
                                    break;
                                }
                            }
                            if (hadSelect3 != null) {
                                AppLog.debug(TAG, "删除赠送产品   " + StringUtil.returnNotNull(hadSelect3.getXmmc()));
                                mBuyGiftsEditViewModel.setDelZsdp(hadSelect3);
                            }
                        }
                    }
                    popBack();
                }
                break;
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_HDDP://买赠活动   活动菜品
                List<ProductInfo> allGoods2 = mProSelectViewModel.getAllGoods();
                BuyGiftHddpInfo hadSelect2 = null;
                for (ProductInfo goods : allGoods2) {
                    if (goods.isSelect()) {
                        hadSelect2 = null;
                        for (BuyGiftHddpInfo includeDish : mBuyGiftsEditViewModel.getHddpList()) {
                            if (includeDish.getXmbh().equals(goods.getXmbh())) {
                                hadSelect2 = includeDish;
                                break;
                            }
                        }
                        if (hadSelect2 == null) {// 新选择的
                            i++;
                        }
                    }
                }
                // 如果有新选择的，获取tableKey，后续添加
                if (i > 0) {
                    // Starts the hddp key request; the hddpTableKeyLiveData observer finishes the
                    // save and closes the picker.
                    mBuyGiftsEditViewModel.getHddpTableKey(i);
                } else {
                    for (ProductInfo goods : allGoods2) {
                        if (!goods.isSelect()) {
                            // 未选中的从编辑页面移除
                            hadSelect2 = null;
                            for (BuyGiftHddpInfo dish : mBuyGiftsEditViewModel.getHddpList()) {
                                if (dish.getXmbh().equals(goods.getXmbh())) {
                                    hadSelect2 = dish;
                                    break;
                                }
                            }
                            if (hadSelect2 != null) {
                                AppLog.debug(TAG, "删除菜品   " + StringUtil.returnNotNull(hadSelect2.getXmmc()));
                                mBuyGiftsEditViewModel.setDelHddp(hadSelect2);
                            }
                        }
                    }
                    popBack();
                }
                break;
        }
    }

    /**
     * Click handler bound to one title view. It keeps the view so that run can tell which title
     * was tapped.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                // The left title leaves without saving. The right title saves through doSave,
                // which for the keyed cases closes only after a table key arrives.
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    doSave();
                    break;
            }
        }
    }
}
