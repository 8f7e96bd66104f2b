/*
 * Shows one category tab of the product picker: it filters the shared goods list into its own
 * adapter and, on a tap, acts on the callback type stored in the activity-scoped
 * ProSelectViewModel. Depending on that type, a tap opens an edit screen, toggles a multi-select
 * flag, or pops back and hands the product to the calling screen's ViewModel. The callers'
 * ViewModels come from the activity, so both sides share one instance, while
 * ProSelectListViewModel is per fragment and gives each tab its own list. Selection flags live on
 * ProductInfo objects shared by all tabs, which is why other tabs redraw when
 * selectRefreshListLiveData fires.
 */
package com.ixletia.supplier.ui.common.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.BuyGiftZsdpInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.ui.basis.payway.PayWayEditViewModel;
import com.ixletia.supplier.ui.basis.payway.PayWaySyfwViewModel;
import com.ixletia.supplier.ui.basis.setmeal.SetMealChildItemFragment;
import com.ixletia.supplier.ui.basis.setmeal.SetMealEditViewModel;
import com.ixletia.supplier.ui.cashregister.TasteEditViewModel;
import com.ixletia.supplier.ui.promotion.AddPriceEditViewModel;
import com.ixletia.supplier.ui.promotion.AddPriceProEditFragment;
import com.ixletia.supplier.ui.promotion.BuyGiftsEditViewModel;
import com.ixletia.supplier.ui.promotion.PriceDateEditViewModel;
import com.ixletia.supplier.ui.promotion.PriceDateProEditFragment;
import com.ixletia.supplier.utils.AppLog;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ProSelectListFragment extends BaseFragment {

    private static final String TAG = "ProSelectListFragment";
    private Integer tabIndex;
    private String tabCode;
    private String tabName;
    private boolean isMore = false;
    /**
     * The last product tapped in this tab; the zsdpTableKey observer builds its gift entry from
     * it.
     */
    private ProductInfo mProductInfo;

    private RecyclerView list;
    private ImageView ivNoData;
    private ProSelectListAdapter mProSelectAdapter;

    private SmartRefreshLayout srlOrderList;

    private ProSelectViewModel mProSelectViewModel;
    private SetMealEditViewModel mSetMealEditViewModel;
    private PayWaySyfwViewModel mPayWaySyfwViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    private TasteEditViewModel mTasteEditViewModel;
    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;
    private ProSelectListViewModel mProSelectListViewModel;
    private AddPriceEditViewModel mAddPriceEditViewModel;
    private PriceDateEditViewModel mPriceDateEditViewModel;

    //构造器
    public static ProSelectListFragment newInstance(int tabIndex, String tabCode, String tabName) {
        // initArgument reads these back under the same keys. tabCode picks the category that init
        // and filter keep.
        Bundle args = new Bundle();
        args.putInt(Constants.TAB_INDEX_ID, tabIndex);
        args.putString(Constants.PRO_CATE_ID, tabCode);
        args.putString(Constants.PRO_CATE_NAME, tabName);
        ProSelectListFragment fragment = new ProSelectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.item_recycleview;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        // With no arguments, all three fields stay null. With arguments but a missing key, they
        // fall back to 0 or an empty string.
        if (getArguments() != null) {
            tabIndex = getArguments().getInt(Constants.TAB_INDEX_ID, 0);
            tabCode = getArguments().getString(Constants.PRO_CATE_ID, "");
            tabName = getArguments().getString(Constants.PRO_CATE_NAME, "");
        }
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        ivNoData = findViewById(R.id.ivNoData);

        srlOrderList = findViewById(R.id.srlOrderList);
    }

    @Override
    protected void initAdapter() {
        AppLog.debug(TAG, "setAdapter");
        // Starts with an empty list that setItems later refills in place. The lambda forwards row
        // taps to clickItem.
        mProSelectAdapter = new ProSelectListAdapter(new ArrayList<>(), (productInfo, position) -> {
            //item点击事件
            clickItem(productInfo,position);
        });
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(mProSelectAdapter);
    }

    private void clickItem(ProductInfo productInfo, int position) {
        mProductInfo = productInfo;
        // The callback type is set in the shared ViewModel by the screen that opened the picker. A
        // type not listed here makes the tap do nothing.
        switch (mProSelectViewModel.getCallBackType()) {
            // The product goes to the child edit screen as JSON, together with the set meal's
            // xmbh.
            case Constants.PRO_CALLBACK_FOR_SET_MEAL_ADD_CHILD://套餐
                //跳转 套餐-子商品调价 页面
                addFragment(R.id.contentFrame, SetMealChildItemFragment.newInstance(
                        mSetMealEditViewModel.getXmbh(), new Gson().toJson(productInfo),true), true);
                break;
            // These types allow several products. The tap flips the flag on the shared
            // ProductInfo, redraws only this row and asks the shared ViewModel to refresh its
            // selection data.
            case Constants.PRO_CALLBACK_FOR_PAY_WAY_SYFW:
            case Constants.PRO_CALLBACK_FOR_TASTE_DYDP:
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_HDDP:
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_ZSDP:
                //标记选中状态
                productInfo.setSelect(!productInfo.isSelect());
                mProSelectAdapter.notifyItemChanged(position);
                //刷新选中数据
                mProSelectViewModel.refreshSelectData();
                break;
            case Constants.PRO_CALLBACK_FOR_TASTE_DYCP://口味
                //返回口味编辑并设置数据
                popBack();
                // The value is packed as @ + xmbh + # + xmmc; for xmbh A01 and xmmc Tea it becomes
                // @A01#Tea. The picker is popped before the value is set.
                mTasteEditViewModel.setDycpValueData(String.format("@%s#%s",
                        productInfo.getXmbh(), productInfo.getXmmc()));
                break;
            case Constants.PRO_CALLBACK_FOR_ADD_PRICE_PRODUCT:
                // Closes the picker and hands the whole product to the add-price screen.
                popBack();
                mAddPriceEditViewModel.setDycpValueData(productInfo);
                break;
            case Constants.PRO_CALLBACK_FOR_ADD_PRICE_CXDP://加价-单品
                // Searches the products already added for a matching xmbh. A match means the
                // product is already listed, so only a message is shown instead of opening the
                // editor.
                BuyGiftZsdpInfo buyGiftZsdpInfo = null;
                for (BuyGiftZsdpInfo giftZsdpInfo : mAddPriceEditViewModel.getZsdpList()) {
                    if (giftZsdpInfo.getXmbh().equals(productInfo.getXmbh())) {
                        buyGiftZsdpInfo = giftZsdpInfo;
                        break;
                    }
                }
                if (buyGiftZsdpInfo == null) {
                    //跳转 加价-单品-编辑 页面
                    addFragment(R.id.contentFrame, AddPriceProEditFragment.newInstance(
                            mAddPriceEditViewModel.getXmbh(), new Gson().toJson(productInfo),true), true);
                } else {
                    tipMsg("该单品已经存在");
                }
                break;
            // Opens the single-product editor for the special-price screen with the product as
            // JSON.
            case Constants.PRO_CALLBACK_FOR_PRICE_DATE://特价日期
                //跳转 单品编辑 页面
                addFragment(R.id.contentFrame, PriceDateProEditFragment.newInstance(
                        mPriceDateEditViewModel.getXmbh(), new Gson().toJson(productInfo),true), true);
                break;
        }
    }

    @Override
    protected void initViewModel() {
        // These activity-scoped ViewModels are the same instances the calling screens use, so
        // values set here reach them after popBack.
        mProSelectViewModel = new ViewModelProvider(requireActivity()).get(ProSelectViewModel.class);
        mSetMealEditViewModel = new ViewModelProvider(requireActivity()).get(SetMealEditViewModel.class);
        mPayWaySyfwViewModel = new ViewModelProvider(requireActivity()).get(PayWaySyfwViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
        mAddPriceEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceEditViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
        // Scoped to this fragment, so each tab keeps its own filtered list.
        mProSelectListViewModel = new ViewModelProvider(this).get(ProSelectListViewModel.class);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViewCreateData() {
        // Uses the adapter and the shared ViewModel, so initAdapter and initViewModel must have
        // run first. setMore comes before init so that rows get the right check box visibility
        // when they are bound.
        isMore = mProSelectViewModel.isMore();
        mProSelectAdapter.setMore(isMore);

        // Pull-to-refresh and load-more are turned off; the list is built from goods already held
        // in memory.
        srlOrderList.setEnableRefresh(false);
        srlOrderList.setEnableLoadMore(false);

        // Fills the tab with its own category, or with all goods for the all-category code.
        mProSelectListViewModel.init(tabCode, mProSelectViewModel.getAllGoods());//初始化调用
    }

    /**
     * A non-empty keyword searches the full goods list, not only this tab's category. An empty
     * keyword restores the tab's category list.
     */
    public void filter(String keyword) {
        mProSelectListViewModel.filterGoods(tabCode, keyword, mProSelectViewModel.getAllGoods());
    }

    @Override
    protected void initObserve() {
        mProSelectListViewModel.productList.observe(getViewLifecycleOwner(), new Observer<List<ProductInfo>>() {
            @Override
            public void onChanged(List<ProductInfo> productInfoList) {
                AppLog.debug(TAG, tabName + " productInfoList.size() " + productInfoList.size());
                // On an empty result only visibility changes; the adapter keeps its previous rows
                // behind the hidden list.
                if (productInfoList.size() > 0) {
                    mProSelectAdapter.setItems(productInfoList);
                    list.setVisibility(View.VISIBLE);
                    ivNoData.setVisibility(View.GONE);
                } else {
                    list.setVisibility(View.GONE);
                    ivNoData.setVisibility(View.VISIBLE);
                }
            }
        });

        // Fires when the buy-gift screen supplies a table key. The picker is popped, and a gift
        // entry is built from the last tapped product, with the key as its sequence number and the
        // buy-gift's xmbh as bm. That entry is then handed to selectZsdp.
        mBuyGiftsEditViewModel.zsdpTableKeyLiveData.observe(getViewLifecycleOwner(), zsdpTableKey -> {
            //买赠赠送单品
            popBack();

            BuyGiftZsdpInfo buyGiftZsdpInfo = new BuyGiftZsdpInfo();
            buyGiftZsdpInfo.setXh(String.valueOf(zsdpTableKey));//序号
            buyGiftZsdpInfo.setBm(mBuyGiftsEditViewModel.getXmbh());
            buyGiftZsdpInfo.setLbbm(mProductInfo.getLbbm());
            buyGiftZsdpInfo.setLbmc(mProductInfo.getLbmc());
            buyGiftZsdpInfo.setXmbh(mProductInfo.getXmbh());
            buyGiftZsdpInfo.setXmmc(mProductInfo.getXmmc());
            buyGiftZsdpInfo.setDw(mProductInfo.getDw());
            buyGiftZsdpInfo.setTm(mProductInfo.getTm());
            buyGiftZsdpInfo.setQnurl(mProductInfo.getQnurl());

            mBuyGiftsEditViewModel.selectZsdp(buyGiftZsdpInfo);
        });

        mProSelectViewModel.selectRefreshListLiveData.observe(getViewLifecycleOwner(), refresh -> {
            if (refresh) {
                // The current tab already redrew its tapped row with notifyItemChanged. Other tabs
                // redraw all rows because the shared ProductInfo flags may have changed from
                // there.
                if (tabIndex.intValue() != mProSelectViewModel.getCurrentTabIndex()) {
                    mProSelectAdapter.notifyDataSetChanged();//标记选中
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void removeListener() {

    }
}
