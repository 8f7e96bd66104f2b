/*
 * Shows one stock order, found by its order number ddh: its dates, requesting department, contact
 * details, remarks and goods lines, with an accept action behind a confirmation dialog. The order
 * number comes in through the arguments, and initViewCreateData hands it to the activity-scoped
 * OrderDetailViewModel. The fragment then reacts to that model's LiveData: the detail result fills
 * the header and the goods list, and a department number in it starts a contact lookup whose
 * result fills receiver, phone and address. Status changes go through OrderListViewModel, which
 * the list screen shares through the activity scope, and its accepted-order event hides the accept
 * button here.
 */
package com.ixletia.supplier.ui.history.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.DepartModel;
import com.ixletia.supplier.data.bean.GoodsInfo;
import com.ixletia.supplier.data.bean.StockLxrInfo;
import com.ixletia.supplier.data.bean.StockOrderDetailInfo;
import com.ixletia.supplier.data.bean.StockOrderImportInfo;
import com.ixletia.supplier.data.bean.StockOrderInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DeviceUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.GlideRoundTransform;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends BaseFragment {

    private static final String TAG = "OrderDetailFragment";


    private TextView tvAskDateValue;
    private TextView tvDeliverDataValue;
    private TextView tvAskDepartValue;
    private TextView tvGoodsInfo;
    private View goodsInfoLeft;
    private TextView tvGoodsTotalNum;
    private TextView tvReceiverValue;
    private TextView tvTelValue;
    private TextView tvJieDan;
    private TextView tvAddressValue;
    private TextView tvRemarks;
    private RecyclerView goodsRecycleView;

    /**
     * Order number read from the arguments; it is used both to load the detail and for every
     * status change sent from this screen.
     */
    private String ddh;
    /**
     * Set only when the loaded order has a non-empty department number; getLxr reads it to request
     * that department's contact.
     */
    private DepartModel askDepart;
    private ConfirmDialog mConfirmDialog;

    private OrderDetailViewModel mOrderDetailViewModel;
    private OrderListViewModel mOrderListViewModel;

    /**
     * The order number is stored in the argument bundle under the key "ddh", so the framework
     * keeps it when it re-creates the fragment; initArgument reads it back.
     */
    public static OrderDetailFragment newInstance(String ddh) {
        Bundle args = new Bundle();
        args.putString("ddh", ddh);
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void initArgument() {
        // Without arguments ddh stays null, and init receives null.
        if (getArguments() != null) {
            ddh = getArguments().getString("ddh");
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvDeliverDataValue = findViewById(R.id.tvDeliverDataValue);
        tvAskDateValue = findViewById(R.id.tvAskDateValue);
        tvGoodsInfo = findViewById(R.id.tvGoodsInfo);
        tvAskDepartValue = findViewById(R.id.tvAskDepartValue);
        tvJieDan = findViewById(R.id.tvJieDan);
        tvGoodsTotalNum = findViewById(R.id.tvGoodsTotalNum);
        goodsInfoLeft = findViewById(R.id.goodsInfoLeft);
        tvReceiverValue = findViewById(R.id.tvReceiverValue);
        tvTelValue = findViewById(R.id.tvTelValue);
        tvAddressValue = findViewById(R.id.tvAddressValue);
        tvRemarks = findViewById(R.id.tvRemarks);
        goodsRecycleView = findViewById(R.id.goodsList);
    }

    @Override
    protected void initDialog() {
        // On confirm the dialog hides and the status change covers every goods line now shown,
        // each reduced to its xh by getStockOrderImportList; the two trailing 2s are passed as
        // fixed values.
        mConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
                mOrderListViewModel.changeOrderStatus(ddh, getStockOrderImportList(mGoodsList), 2, 2);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The adapter is built on mGoodsList itself, so each update below clears and refills that
        // same list and then calls notifyDataSetChanged, instead of assigning a new list.
        mGoodsAdapter = new CommonAdapter<GoodsInfo>(getContext(), R.layout.item_order_detail, mGoodsList) {
            @Override
            protected void convert(ViewHolder holder, GoodsInfo goodsInfo, int position) {
                holder.setText(R.id.tvProductName, goodsInfo.getYclmc());

                ImageView iv = (ImageView) holder.getView(R.id.ivProductCover);
                // The cover URL is the fixed image base followed by qnurl, drawn with corners of 3
                // dp converted to pixels for this device; empty_pic replaces an image that fails
                // to load.
                Glide.with(iv.getContext())
                        .load("http://img.example/" + goodsInfo.getQnurl())
                        .transform(new GlideRoundTransform(iv.getContext(), DeviceUtils.dip2px(iv.getContext(), 3.0F)))
                        .error(R.drawable.empty_pic)
                        .into(iv);
                holder.setText(R.id.tvNumValue, goodsInfo.getDhsl());
                holder.setText(R.id.tvNumUnit, goodsInfo.getDw());
                holder.setText(R.id.tvPriceValue, goodsInfo.getDhj());
                holder.setText(R.id.tvStockUnit, goodsInfo.getDw());
                // The subtotal xj is shown after a yuan sign, so a value of 12.5 is displayed as
                // ￥12.5.
                holder.setText(R.id.tvTotalValue, "￥" + goodsInfo.getXj());
            }
        };
        goodsRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        goodsRecycleView.setAdapter(mGoodsAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both models are scoped to the activity, so OrderListViewModel here is the same instance
        // the list fragment observes.
        mOrderDetailViewModel = new ViewModelProvider(requireActivity()).get(OrderDetailViewModel.class);
        mOrderListViewModel = new ViewModelProvider(requireActivity()).get(OrderListViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // This starts the load; results arrive only through the LiveData observed in initObserve.
        mOrderDetailViewModel.init(ddh);
    }

    @Override
    protected void initObserve() {
        mOrderDetailViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        mOrderDetailViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvTitle, titleInfo);
        });
        mOrderDetailViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), str -> tipMsg(str));

        mOrderDetailViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));

        mOrderDetailViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mOrderDetailViewModel.stockOrderDetailInfoLiveData.observe(getViewLifecycleOwner(), this::setDetailInfo);

        // This path replaces the goods lines independently of setDetailInfo; a null list leaves
        // the current lines and the count untouched.
        mOrderDetailViewModel.goodsListLiveData.observe(getViewLifecycleOwner(), new Observer<List<GoodsInfo>>() {
            @Override
            public void onChanged(List<GoodsInfo> goodsInfos) {
                AppLog.debug(TAG, "setGoodsList");
                if (goodsInfos == null) {
                    AppLog.debug(TAG, "goodsInfos == null");
                    return;
                }
                mGoodsList.clear();
                mGoodsList.addAll(goodsInfos);
                mGoodsAdapter.notifyDataSetChanged();
                // The count is the list size put into the total_goods_num format string, so three
                // lines format it with 3.
                tvGoodsTotalNum.setText(String.format(getString(R.string.total_goods_num), goodsInfos.size()));
                // The goods header, its left marker and the count are made visible only here,
                // after a non-null list arrives.
                goodsInfoLeft.setVisibility(View.VISIBLE);
                tvGoodsInfo.setVisibility(View.VISIBLE);
                tvGoodsTotalNum.setVisibility(View.VISIBLE);
            }
        });

        mOrderDetailViewModel.stockLxrLiveData.observe(getViewLifecycleOwner(), new Observer<StockLxrInfo>() {
            @Override
            public void onChanged(StockLxrInfo stockLxrInfo) {
                // returnNotNull guards against null fields, so a missing contact value shows as
                // whatever that helper returns instead of failing.
                tvReceiverValue.setText(StringUtil.returnNotNull(stockLxrInfo.getLxr()));
                tvTelValue.setText(StringUtil.returnNotNull(stockLxrInfo.getLxdh()));
                tvAddressValue.setText(StringUtil.returnNotNull(stockLxrInfo.getBy27()));
            }
        });

        // The button is hidden on any emitted order number, without checking that it matches ddh.
        mOrderListViewModel.jieDanDdhLiveData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                tvJieDan.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initListener() {
        // Each click target gets its own MyClick, which DoubleClickHelper runs.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvJieDan, new MyClick(tvJieDan));

    }

    @Override
    protected void removeListener() {
        // Clearing the listeners lets the views drop their references to the MyClick runnables.
        tvLeftTitle.setOnClickListener(null);
        tvJieDan.setOnClickListener(null);
    }

    /**
     * Dispatches on the id of the view it was built with; ids other than the two cases do nothing.
     */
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

                case R.id.tvJieDan:
                    mConfirmDialog.show("确定接单？");
                    break;
            }
        }
    }

    /**
     * Only the first entry of data1 fills the header. A null result or a null or empty data1 shows
     * an invalid-order tip and leaves the screen.
     */
    private void setDetailInfo(StockOrderDetailInfo stockOrderDetailInfo) {
        if (stockOrderDetailInfo == null || ListUtil.isNull(stockOrderDetailInfo.getData1())) {
            tipMsg("无效的订单");
            popBack();
            return;
        }

        // Date fields arrive as UTC values and are formatted with the YYYYMMDD pattern of
        // DateUtils.
        StockOrderInfo stockOrderInfo = stockOrderDetailInfo.getData1().get(0);
        tvDeliverDataValue.setText(DateUtils.utcToString(stockOrderInfo.getSdrq(), DateUtils.YYYYMMDD));
        tvAskDateValue.setText(DateUtils.utcToString(stockOrderInfo.getDhrq(), DateUtils.YYYYMMDD));
        // With an empty department number the department text keeps its previous value and no
        // contact lookup is made.
        if (!TextUtils.isEmpty(stockOrderInfo.getBmbh())) {
            askDepart = new DepartModel();
            askDepart.setBmbh(stockOrderInfo.getBmbh());
            askDepart.setBmmc(stockOrderInfo.getBmmc());
            tvAskDepartValue.setText(stockOrderInfo.getBmmc());
            getLxr();
        }

        tvRemarks.setText(stockOrderInfo.getBz());
        mGoodsList.clear();
        // Goods lines come from data2, and the view model gets the same list through setMxList.
        mGoodsList.addAll(stockOrderDetailInfo.getData2());
        mGoodsAdapter.notifyDataSetChanged();
        mOrderDetailViewModel.setMxList(mGoodsList);
        tvGoodsTotalNum.setText(String.format(getString(R.string.total_goods_num), mGoodsList.size()));
        // The first goods line's mxby9 and mxby10 stand for the whole order.
        if (!ListUtil.isNull(mGoodsList)) {
            // Update the order status unless mxby9 is already "2"
            if (!mGoodsList.get(0).getMxby9().equals("2")) {
                // The last argument is mxby10 parsed as an int, so "1" sends 1; when mxby9 is
                // already "2" no request is sent.
                mOrderListViewModel.changeOrderStatus(ddh, getStockOrderImportList(mGoodsList),
                        2, Integer.parseInt(mGoodsList.get(0).getMxby10()));
            }

            // The accept button is only ever shown here; hiding it again is left to the
            // jieDanDdhLiveData observer.
            if (!mGoodsList.get(0).getMxby10().equals("2")) {
                tvJieDan.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new StockOrderImportInfo per goods line that carries only its xh, in the same
     * order; an empty input gives an empty list.
     */
    private List<StockOrderImportInfo> getStockOrderImportList(List<GoodsInfo> goodsInfoList) {
        List<StockOrderImportInfo> stockOrderImportList = new ArrayList<>();
        for (GoodsInfo info : goodsInfoList) {
            StockOrderImportInfo stockOrderImportInfo = new StockOrderImportInfo();
            stockOrderImportInfo.setXh(info.getXh());
            stockOrderImportList.add(stockOrderImportInfo);
        }
        return stockOrderImportList;
    }

    private List<GoodsInfo> mGoodsList = new ArrayList<>();
    private CommonAdapter<GoodsInfo> mGoodsAdapter;

    /**
     * The null guard covers calls made before any order with a department number has loaded; the
     * contact result comes back through stockLxrLiveData.
     */
    private void getLxr() {
        AppLog.debug(TAG, "getLxr");
        if (askDepart == null) {
            return;
        }
        mOrderDetailViewModel.getLxr(askDepart.getBmbh());
    }
}
