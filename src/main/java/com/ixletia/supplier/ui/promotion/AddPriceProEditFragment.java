/*
 * Edits one item of an add-price promotion, either a new item built from a chosen product or an
 * existing item passed in as JSON. initArgument decides the mode and parses the JSON with Gson.
 * initViewCreateData starts the activity-scoped AddPriceProEditViewModel and fills the views. The
 * right title builds a BuyGiftZsdpInfo from the stored fields and inputs and hands it to the view
 * model. In add mode the sequence number xh arrives later through tableKeyLiveData, and saving is
 * refused until it has; the view model's success event then closes the screen.
 */
package com.ixletia.supplier.ui.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.BuyGiftZsdpInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.MoneyTextWatcher;
import com.ixletia.supplier.utils.MoneyUtils;
import com.ixletia.supplier.utils.StringUtil;
import com.google.gson.Gson;

public class AddPriceProEditFragment extends BaseFragment {
    private static final String TAG = "AddPriceProEditFragment";

    private TextView tvProductName;
    private TextView tvLbValue;
    private TextView tvUnitValue;
    private EditText etNum;
    private EditText etPrice;

    /**
     * Raw product JSON from the arguments, set only in add mode.
     */
    private String productInfoGson;

    /**
     * xmbh holds the parent promotion id, which is saved as the item's bm: the set_meal_id
     * argument in add mode, or the existing item's bm in edit mode. xh is the item's sequence
     * number, and qnurl is copied from whichever source object the mode uses.
     */
    private String xmbh, xh, qnurl;
    private boolean isAddMode;

    private BuyGiftZsdpInfo mBuyGiftZsdpInfo;
    private ProductInfo mProductInfo;

    private AddPriceProEditViewModel mAddPriceProEditViewModel;

    /**
     * Edit-mode factory that passes the existing item as JSON. With isAddModel false, initArgument
     * parses it as BuyGiftZsdpInfo.
     */
    public static AddPriceProEditFragment newInstance(String setMealChildItemInfo, boolean isAddModel) {

        Bundle args = new Bundle();
        args.putString("set_meal_child_item_info", setMealChildItemInfo);
        args.putBoolean("set_meal_child_item_is_add_model", isAddModel);

        AddPriceProEditFragment fragment = new AddPriceProEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Add-mode factory that passes the parent promotion id plus the chosen product as ProductInfo
     * JSON.
     */
    public static AddPriceProEditFragment newInstance(String setMealId,String productInfoGson, boolean isAddModel) {

        Bundle args = new Bundle();
        args.putString("set_meal_id", setMealId);
        args.putString("product_info", productInfoGson);
        args.putBoolean("set_meal_child_item_is_add_model", isAddModel);

        AddPriceProEditFragment fragment = new AddPriceProEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // A missing flag means add mode. Only one of mProductInfo and mBuyGiftZsdpInfo gets
            // set, and every later branch on isAddMode relies on that pairing.
            isAddMode = getArguments().getBoolean("set_meal_child_item_is_add_model", true);

            if (isAddMode) {
                xmbh = getArguments().getString("set_meal_id", "");
                productInfoGson = getArguments().getString("product_info", "");

                mProductInfo = new Gson().fromJson(productInfoGson, ProductInfo.class);
            } else {
                String gson = getArguments().getString("set_meal_child_item_info", "");
                mBuyGiftZsdpInfo = new Gson().fromJson(gson, BuyGiftZsdpInfo.class);
            }
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvProductName = findViewById(R.id.tvProductName);
        tvLbValue = findViewById(R.id.tvLbValue);
        tvUnitValue = findViewById(R.id.tvUnitValue);
        etNum = findViewById(R.id.etNum);
        etPrice = findViewById(R.id.etPrice);
    }

    @Override
    protected void initAdapter() {


    }

    @Override
    protected void initViewModel() {
        mAddPriceProEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceProEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {

        // mBuyGiftZsdpInfo is null in add mode, which makes the view model fetch a new sequence
        // number. In edit mode, xh is taken from the item below instead.
        mAddPriceProEditViewModel.init(mBuyGiftZsdpInfo);

        setSetMealChildItemDetail();
    }

    private void setSetMealChildItemDetail() {
        // Add mode shows only product details and leaves quantity and price empty for input. Edit
        // mode also restores the stored quantity and price.
        if (isAddMode) {
            tvProductName.setText(mProductInfo.getXmmc());
            qnurl = mProductInfo.getQnurl();
            tvLbValue.setText(StringUtil.returnNotNull(mProductInfo.getLbmc()));
            tvUnitValue.setText(StringUtil.returnNotNull(mProductInfo.getDw()));
        } else {
            xh = mBuyGiftZsdpInfo.getXh();
            xmbh = mBuyGiftZsdpInfo.getBm();
            qnurl = mBuyGiftZsdpInfo.getQnurl();
            tvProductName.setText(mBuyGiftZsdpInfo.getXmmc());
            etNum.setText(StringUtil.returnNotNull(mBuyGiftZsdpInfo.getSl()));
            etPrice.setText(StringUtil.returnNotNull(mBuyGiftZsdpInfo.getXsjg()));
            tvLbValue.setText(StringUtil.returnNotNull(mBuyGiftZsdpInfo.getLbmc()));
            tvUnitValue.setText(StringUtil.returnNotNull(mBuyGiftZsdpInfo.getDw()));
        }

    }

    @Override
    protected void initObserve() {
        mAddPriceProEditViewModel.tvTitle.observe(getViewLifecycleOwner(),
                titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mAddPriceProEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner()
                , titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mAddPriceProEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(),
                titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mAddPriceProEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner()
                , s -> tipMsg(s));
        mAddPriceProEditViewModel.isShowProgress.observe(getViewLifecycleOwner(),
                b -> {
                    ActivityUtils.displayDialog(waitDialog, b);
                });

        // The fetched key becomes the sequence number that checkParams requires and
        // saveSetMealChildItem writes.
        mAddPriceProEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(),
                integer -> {
                    xh = String.valueOf(integer);
                });

        // Fires from save(), so the screen closes right after the item is handed over.
        mAddPriceProEditViewModel.updateSuccessLiveData.observe(getViewLifecycleOwner(),
                aBoolean -> popBack());

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));

        // Quantity and price both use the money watcher with two digits, so quantity input follows
        // the same rules as price.
        etNum.addTextChangedListener(new MoneyTextWatcher(etNum, Constants.DIGITS_TWO));
        etPrice.addTextChangedListener(new MoneyTextWatcher(etPrice, Constants.DIGITS_TWO));


    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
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
                case R.id.right_title:
                    saveSetMealChildItem();
                    break;
            }
        }
    }


    private void saveSetMealChildItem() {
        if (!checkParams()) {
            return;
        }

        // Builds a new object rather than editing mBuyGiftZsdpInfo. Descriptive fields come from
        // the product in add mode or from the existing item in edit mode. Quantity and price come
        // from the inputs, passed through MoneyUtils.removeAmtLastZero.
        BuyGiftZsdpInfo buyGiftZsdpInfo = new BuyGiftZsdpInfo();
        buyGiftZsdpInfo.setXh(xh);
        buyGiftZsdpInfo.setBm(xmbh);
        buyGiftZsdpInfo.setXmbh(isAddMode ? mProductInfo.getXmbh() : mBuyGiftZsdpInfo.getXmbh());
        buyGiftZsdpInfo.setXmmc(isAddMode ? mProductInfo.getXmmc() : mBuyGiftZsdpInfo.getXmmc());

        buyGiftZsdpInfo.setDw(isAddMode ? mProductInfo.getDw() : mBuyGiftZsdpInfo.getDw());
        buyGiftZsdpInfo.setSl(MoneyUtils.removeAmtLastZero(etNum.getText().toString()));
        buyGiftZsdpInfo.setXsjg(MoneyUtils.removeAmtLastZero(etPrice.getText().toString()));

        buyGiftZsdpInfo.setLbbm(isAddMode ? mProductInfo.getLbbm() : mBuyGiftZsdpInfo.getLbbm());
        buyGiftZsdpInfo.setLbmc(isAddMode ? mProductInfo.getLbmc() : mBuyGiftZsdpInfo.getLbmc());

        buyGiftZsdpInfo.setTm(isAddMode ? mProductInfo.getTm() : mBuyGiftZsdpInfo.getTm());
        buyGiftZsdpInfo.setQnurl(qnurl);

        mAddPriceProEditViewModel.save(buyGiftZsdpInfo);
    }

    /**
     * Checks the sequence number, then quantity, then price, stopping at the first failure with a
     * tip and focusing the matching input. Spaces are stripped before the empty test, so an input
     * of three spaces counts as empty.
     */
    private boolean checkParams() {
        // Empty when the key fetch in add mode failed or has not returned yet.
        if (StringUtil.isNull(xh)) {
            tipMsg("无效的序号，请返回重试");
            return false;
        }

        if (StringUtil.isNull(etNum.getText().toString().replace(" ", ""))) {
            tipMsg("数量不能为空");
            etNum.requestFocus();
            return false;
        }

        if (StringUtil.isNull(etPrice.getText().toString().replace(" ", ""))) {
            tipMsg("价格不能为空");
            etPrice.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_add_price_pro_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

}
