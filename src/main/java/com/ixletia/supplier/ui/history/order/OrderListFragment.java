/*
 * Lists stock orders, history or not depending on a boolean argument, with one row per order
 * number, pull-to-refresh, a search screen and an accept action on each row. initViewCreateData
 * restores or creates the search criteria for that mode and then auto-refreshes. The refresh
 * listener asks OrderListViewModel for data, and its LiveData both ends the refresh and delivers
 * line-level records, which are grouped by order number into map before fillMxList builds the
 * rows. Tapping a row opens OrderDetailFragment. Accepting sends every line of that order to
 * changeOrderStatus, and the order number the model emits back removes its group.
 */
package com.ixletia.supplier.ui.history.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.OrderSearchInfo;
import com.ixletia.supplier.data.bean.StockOrderImportInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListFragment extends BaseFragment {

    private static final String TAG = "OrderListFragment";

    private SmartRefreshLayout srlOrderList;
    private RecyclerView rvOrderList;
    private TextView tvSearchBtn;
    private ImageView ivNoData;

    private OrderListViewModel mOrderListViewModel;
    private OrderSearchFragment mOrderSearchFragment;
    private OrderSearchViewModel mOrderSearchViewModel;
    private OrderSearchInfo mOrderSearchInfo;
    private ConfirmDialog mJieDanConfirmDialog;

    /**
     * Taken from the arguments; when the key is absent initArgument falls back to true.
     */
    private boolean isHistoryOrder = false;

    /**
     * Index of the row whose accept button was last tapped; the confirm handler reads the row at
     * this index.
     */
    private int clickPosition = -1;// 当前点击位置

    public static OrderListFragment newInstance(boolean isHistoryOrder) {
        Bundle args = new Bundle();
        args.putBoolean("is_history_order", isHistoryOrder);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_history_order_list;
    }

    @Override
    protected void initArgument() {
        isHistoryOrder = getArguments().getBoolean("is_history_order", true);
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        srlOrderList = findViewById(R.id.srlOrderList);
        rvOrderList = findViewById(R.id.rvOrderList);
        tvSearchBtn = findViewById(R.id.tvSearchBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        mJieDanConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mJieDanConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mJieDanConfirmDialog, false);
                // The order number of the tapped row selects its whole group from map, so every
                // line of that order is sent, not only the row's first line.
                mOrderListViewModel.changeOrderStatus(mStockOrderMxList.get(clickPosition).getDdh(),
                        map.get(mStockOrderMxList.get(clickPosition).getDdh()), 2, 2);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The adapter is built on mStockOrderMxList itself, which fillMxList clears and refills in
        // place.
        mStockOrderMxAdapter = new CommonAdapter<StockOrderImportInfo>(getContext(),
                R.layout.item_history_order, mStockOrderMxList) {
            @Override
            protected void convert(ViewHolder holder, StockOrderImportInfo orderInfo, int position) {
                holder.setText(R.id.tvStoreName, orderInfo.getBmmc());
                holder.setText(R.id.tvDjzjfValue, orderInfo.getDdh());
                holder.setText(R.id.tvJhrqValue, DateUtils.utcToString(orderInfo.getSdrq(), DateUtils.YYYYMMDD));
                holder.setText(R.id.tvDhrqValue, DateUtils.utcToString(orderInfo.getDhrq(), DateUtils.YYYYMMDD));
                // The row opens the detail screen by order number; the accept button records the
                // position first so the dialog's confirm can find the row.
                holder.setOnClickListener(R.id.root, view -> clickItem(orderInfo.getDdh()));
                holder.setOnClickListener(R.id.tvJieDan, view -> {
                    clickPosition = position;
                    mJieDanConfirmDialog.show("确定接单？");
                });
            }
        };
        rvOrderList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvOrderList.setAdapter(mStockOrderMxAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both models are scoped to the activity, so the search screen and the detail screen work
        // on the same instances.
        mOrderListViewModel = new ViewModelProvider(requireActivity()).get(OrderListViewModel.class);
        mOrderSearchViewModel = new ViewModelProvider(requireActivity()).get(OrderSearchViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mOrderSearchFragment = OrderSearchFragment.newInstance();

        // The criteria must be ready before autoRefresh, because refresh passes mOrderSearchInfo
        // to getOrderData.
        getSearchInfo();

        // Load-more is turned off, so each refresh asks for the full result.
        srlOrderList.setEnableLoadMore(false);
        mOrderListViewModel.init(isHistoryOrder);
        srlOrderList.autoRefresh();
    }

    @Override
    protected void initObserve() {

        mOrderListViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));

        mOrderListViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), str -> tipMsg(str));

        mOrderListViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mOrderListViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        // The same flag ends both the refresh and the load-more states.
        mOrderListViewModel.isGetDetailSuccessLiveData.observe(getViewLifecycleOwner(), this::setRefreshUi);

        mOrderListViewModel.stockOrderImportListLiveData.observe(getViewLifecycleOwner(), new Observer<List<StockOrderImportInfo>>() {
            @Override
            public void onChanged(List<StockOrderImportInfo> stockOrderImportInfos) {
                AppLog.debug(TAG, "setOrderList");
                // An empty result only switches to the no-data image; map and the rows keep their
                // previous contents.
                if (!stockOrderImportInfos.isEmpty()) {

                    // Lines are grouped by ddh: lines with order numbers A, A, B give map {A: [a1,
                    // a2], B: [b1]}, which fillMxList shows as two rows, a1 and b1.
                    map.clear();
                    for (StockOrderImportInfo info : stockOrderImportInfos) {
                        if (map.get(info.getDdh()) == null) {
                            map.put(info.getDdh(), new ArrayList<>());
                        }

                        map.get(info.getDdh()).add(info);
                    }

                    fillMxList();

                    rvOrderList.setVisibility(View.VISIBLE);
                    ivNoData.setVisibility(View.GONE);
                } else {
                    rvOrderList.setVisibility(View.GONE);
                    ivNoData.setVisibility(View.VISIBLE);
                }
            }
        });

        // A search event from OrderSearchViewModel reaches onSearch, which refreshes only when the
        // value is true.
        mOrderSearchViewModel.isSearchSingleLiveEvent.observe(getViewLifecycleOwner(), this::onSearch);

        mOrderListViewModel.jieDanDdhLiveData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String ddh) {
                // The accepted order's group is dropped and the rows rebuilt; null or empty order
                // numbers are ignored.
                if (StringUtil.isNotNull(ddh)) {
                    map.remove(ddh);
                    fillMxList();
                }
            }
        });
    }

    /**
     * Shows one row per order number, taken from the first line of its group; rows follow HashMap
     * iteration order, not the order the server returned.
     */
    private void fillMxList() {
        mStockOrderMxList.clear();
        for (String ddh : map.keySet()) {
            List<StockOrderImportInfo> stockOrderImportInfoList = map.get(ddh);
            mStockOrderMxList.add(stockOrderImportInfoList.get(0));
        }

        mStockOrderMxAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvSearchBtn, new MyClick(tvSearchBtn));

        srlOrderList.setOnRefreshListener(refreshLayout -> {
            refresh();
        });
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvSearchBtn.setOnClickListener(null);
        srlOrderList.setOnRefreshListener(null);
        // Clearing both saved criteria means the next creation of this screen starts with blank
        // search fields for either mode.
        mOrderSearchFragment = null;
        mOrderSearchViewModel.setWaitDoOrderSearchInfo(null);
        mOrderSearchViewModel.setHistoryOrderSearchInfo(null);
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;

                case R.id.tvSearchBtn:
                    // The search screen is the instance made in initViewCreateData.
                    addFragment(R.id.contentFrame, mOrderSearchFragment, true);
                    break;
            }
        }
    }

    private void setRefreshUi(Boolean isLoadProgress) {
        AppLog.debug(TAG, "setRefreshUi isLoadProgress = " + isLoadProgress);
        srlOrderList.finishRefresh(isLoadProgress);
        srlOrderList.finishLoadMore(isLoadProgress);
    }

    private void refresh() {
        AppLog.debug(TAG, "onRefresh");
        // The second argument is passed as an empty string; the user number comes from
        // UserConstants.USER_INFO.
        mOrderListViewModel.getOrderData(mOrderSearchInfo, "", UserConstants.USER_INFO.getYhbh(), isHistoryOrder);
    }

    private void clickItem(String ddh) {
        addFragment(R.id.contentFrame, OrderDetailFragment.newInstance(ddh), true);
    }

    private List<StockOrderImportInfo> mStockOrderMxList = new ArrayList<>();
    private CommonAdapter<StockOrderImportInfo> mStockOrderMxAdapter;
    private HashMap<String, List<StockOrderImportInfo>> map = new HashMap<>();

    /**
     * Reuses the criteria saved for this mode, or creates criteria with empty number and goods
     * fields, then stores the result back under the same mode.
     */
    private void getSearchInfo() {
        if (isHistoryOrder) {
            if (mOrderSearchViewModel.getHistoryOrderSearchInfo() == null) {
                mOrderSearchInfo = new OrderSearchInfo();
                mOrderSearchInfo.setNo("");
                mOrderSearchInfo.setGoods("");
            } else {
                mOrderSearchInfo = mOrderSearchViewModel.getHistoryOrderSearchInfo();
            }
            mOrderSearchViewModel.setHistoryOrderSearchInfo(mOrderSearchInfo);
        } else {
            if (mOrderSearchViewModel.getWaitDoOrderSearchInfo() == null) {
                mOrderSearchInfo = new OrderSearchInfo();
                mOrderSearchInfo.setNo("");
                mOrderSearchInfo.setGoods("");
            } else {
                mOrderSearchInfo = mOrderSearchViewModel.getWaitDoOrderSearchInfo();
            }
            mOrderSearchViewModel.setWaitDoOrderSearchInfo(mOrderSearchInfo);
        }
    }

    /**
     * autoRefresh triggers the refresh listener set in initListener, so the list reloads with the
     * current mOrderSearchInfo.
     */
    private void onSearch(Boolean isSearch) {
        if (Boolean.TRUE.equals(isSearch)) {
            srlOrderList.autoRefresh();
        }
    }
}
