/*
 * Edits or adds one child item of a set meal through a form. In add mode the fields start from a
 * ProductInfo passed as JSON; in edit mode they start from an existing SetMealChildItemInfo passed
 * as JSON. The form shares SetMealChildItemViewModel with its activity: the view model sets the
 * titles and, in add mode, fetches a table key that becomes the item's xh. Pressing the right
 * title checks the inputs, builds a new SetMealChildItemInfo from the form and the source object,
 * and hands it to the view model, whose success event pops the fragment. The inputs and the save
 * title are disabled when the user lacks set meal audit rights.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.data.bean.SetMealChildItemInfo;
import com.ixletia.supplier.interfaces.impl.PickListenImpl;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.MoneyTextWatcher;
import com.ixletia.supplier.utils.MoneyUtils;
import com.ixletia.supplier.utils.PickViewUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class SetMealChildItemFragment extends BaseFragment {

    private static final String TAG = "SetMealChildItemFragment";

    /**
     * Picker choices for the tm field: an empty string first, so position 0 clears the value, then
     * the letters A to Z, 27 entries in all.
     */
    private ArrayList<String> lbqfList = new ArrayList<>(Arrays.asList("", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));


    private SetMealChildItemViewModel mSetMealChildItemViewModel;


    /**
     * Set by the newInstance overload and read in initArgument. It decides whether mProductInfo or
     * mSetMealChildItemInfo is the source, and only one of the two is filled.
     */
    private boolean isAddMode;

    private SetMealChildItemInfo mSetMealChildItemInfo;
    private ProductInfo mProductInfo;

    private TextView tvProductName;
    private EditText etNum;
    private EditText etPrice;
    private ToggleButton toggleTczx;
    private ToggleButton toggleGdxz;
    private TextView tvLbqfValue;

    private String productInfoJson;
    private String qnurl;
    private String xmbh;
    /**
     * The item's sequence key. It is copied from the edited item, or in add mode it is "Z"
     * followed by the fetched table key plus one. checkParams refuses to save while it is empty.
     */
    private String xh;

    /**
     * 编辑
     */
    public static SetMealChildItemFragment newInstance(String infoString, boolean isAddModel) {
        Bundle args = new Bundle();
        args.putString("set_meal_child_item_info", infoString);
        args.putBoolean("set_meal_child_item_is_add_model", isAddModel);
        SetMealChildItemFragment fragment = new SetMealChildItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 添加
     */
    public static SetMealChildItemFragment newInstance(String xmbh, String productInfo, boolean isAddModel) {
        Bundle args = new Bundle();
        args.putString("set_meal_id", xmbh);
        args.putString("product_info", productInfo);
        args.putBoolean("set_meal_child_item_is_add_model", isAddModel);
        SetMealChildItemFragment fragment = new SetMealChildItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // A missing flag defaults to add mode, and the JSON strings default to empty when
            // absent.
            isAddMode = getArguments().getBoolean("set_meal_child_item_is_add_model", true);
            if (isAddMode) {
                xmbh = getArguments().getString("set_meal_id", "");
                productInfoJson = getArguments().getString("product_info", "");
                mProductInfo = new Gson().fromJson(productInfoJson, ProductInfo.class);
            } else {
                String infoString = getArguments().getString("set_meal_child_item_info", "");
                mSetMealChildItemInfo = new Gson().fromJson(infoString, SetMealChildItemInfo.class);
            }
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvProductName = findViewById(R.id.tvProductName);
        tvLbqfValue = findViewById(R.id.tvLbqfValue);
        etNum = findViewById(R.id.etNum);
        etPrice = findViewById(R.id.etPrice);
        toggleTczx = findViewById(R.id.toggleTczx);
        toggleGdxz = findViewById(R.id.toggleGdxz);
    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity, not the fragment, so the same instance and its events are shared
        // with other screens in that activity.
        mSetMealChildItemViewModel = new ViewModelProvider(requireActivity()).get(SetMealChildItemViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // In add mode null is passed, which makes init request the table key. In edit mode
        // mSetMealChildItemInfo is non-null and no request is made.
        mSetMealChildItemViewModel.init(mSetMealChildItemInfo);
        setSetMealChildItemDetail();
        // 设置编辑权限
        setViewEnable(UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO));
    }

    private void setSetMealChildItemDetail() {
        if (isAddMode) {
            // The unit is added in parentheses only when present: name Rice with unit kg shows
            // Rice(kg), and without a unit just Rice.
            String dw = StringUtil.isNull(mProductInfo.getDw()) ? "" : ("(" + mProductInfo.getDw() + ")");
            tvProductName.setText(mProductInfo.getXmmc() + dw);
            qnurl = mProductInfo.getQnurl();
        } else {
            // Edit mode fills every input from the stored item; add mode leaves quantity, price,
            // tm and both toggles at their layout defaults.
            xh = mSetMealChildItemInfo.getXh();
            xmbh = mSetMealChildItemInfo.getXmbh();
            qnurl = mSetMealChildItemInfo.getQnurl();
            String dw = StringUtil.isNull(mSetMealChildItemInfo.getDw1()) ? "" : ("(" + mSetMealChildItemInfo.getDw1() + ")");
            tvProductName.setText(mSetMealChildItemInfo.getXmmc1() + dw);
            etNum.setText(StringUtil.returnNotNull(mSetMealChildItemInfo.getSl()));
            etPrice.setText(StringUtil.returnNotNull(mSetMealChildItemInfo.getDj()));
            tvLbqfValue.setText(StringUtil.returnNotNull(mSetMealChildItemInfo.getTm()));
            toggleTczx.setChecked(Helper.stringToBoolean(mSetMealChildItemInfo.getBz()));
            toggleGdxz.setChecked(Helper.stringToBoolean(mSetMealChildItemInfo.getSfxz()));
        }
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initObserve() {

        mSetMealChildItemViewModel.tvTitle.observe(this.getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));

        mSetMealChildItemViewModel.tvLeftTitle.observe(this.getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));

        mSetMealChildItemViewModel.tvRightTitle.observe(this.getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mSetMealChildItemViewModel.tipMsgLiveData.observe(this.getViewLifecycleOwner(), this::tipMsg);

        mSetMealChildItemViewModel.isShowProgress.observe(this.getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));

        // Turns the fetched key into the next sequence value; for example, 4 becomes Z5.
        mSetMealChildItemViewModel.tableKeyLiveData.observe(this.getViewLifecycleOwner(), integer -> xh = "Z" + (integer + 1));

        // Any success event closes the form; the value itself is ignored.
        mSetMealChildItemViewModel.updateSuccessLiveData.observe(this.getViewLifecycleOwner(), aBoolean -> popBack());

    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvLbqfValue, new MyClick(tvLbqfValue));
        // Both numeric inputs use MoneyTextWatcher with the same Constants.DIGITS_TWO setting.
        etNum.addTextChangedListener(new MoneyTextWatcher(etNum, Constants.DIGITS_TWO));
        etPrice.addTextChangedListener(new MoneyTextWatcher(etPrice, Constants.DIGITS_TWO));
    }

    @Override
    protected void removeListener() {
        // Clears the click listeners set through DoubleClickHelper; the text watchers on etNum and
        // etPrice are not removed here.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvLbqfValue.setOnClickListener(null);
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_set_meal_child_item;
    }

    private class MyClick implements Runnable {

        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // One runnable class serves three views and branches on the id of the view it was
            // built with.
            int id = view.getId();
            if (id == R.id.left_title) {
                popBack();
            } else if (id == R.id.right_title) {
                saveSetMealChildItem();
            } else if (id == R.id.tvLbqfValue) {
                PickViewUtil.showStatePicker(tvLbqfValue, lbqfList, new PickListenImpl() {
                    @Override
                    public void onStateSure(int position1, int position2, int position3) {
                        super.onStateSure(position1, position2, position3);
                        // Only the first wheel index is used, and picking entry 0 writes an empty
                        // string.
                        tvLbqfValue.setText(lbqfList.get(position1));
                    }
                });
            }
        }
    }


    private void saveSetMealChildItem() {
        if (!checkParams()) {
            return;
        }
        // A fresh object is built rather than editing the source, so fields not copied below stay
        // at their defaults.
        SetMealChildItemInfo info = new SetMealChildItemInfo();
        info.setXh(xh);
        info.setXmbh(xmbh);
        // Product reference, name and unit come from the product when adding, and are carried over
        // unchanged when editing.
        info.setXmbh1(isAddMode ? mProductInfo.getXmbh() : mSetMealChildItemInfo.getXmbh1());
        info.setXmmc1(isAddMode ? mProductInfo.getXmmc() : mSetMealChildItemInfo.getXmmc1());
        info.setDw1(isAddMode ? mProductInfo.getDw() : mSetMealChildItemInfo.getDw1());
        // Quantity and price are taken as typed and passed through removeAmtLastZero before they
        // are stored.
        info.setSl(MoneyUtils.removeAmtLastZero(etNum.getText().toString()));
        info.setDj(MoneyUtils.removeAmtLastZero(etPrice.getText().toString()));
        info.setBz(Helper.booleanToString(toggleTczx.isChecked()));
        info.setSfxz(Helper.booleanToString(toggleGdxz.isChecked()));
        info.setTm(tvLbqfValue.getText().toString());
        info.setQnurl(qnurl);
        // Editing keeps the stored lbbm, nbbm and mxby1 to mxby4, with null turned into empty.
        // Adding takes lbbm from the product, uses the product's tm as nbbm, and leaves the mxby
        // fields unset.
        if (mSetMealChildItemInfo != null) {
            info.setLbbm(StringUtil.returnNotNull(mSetMealChildItemInfo.getLbbm()));
            info.setNbbm(StringUtil.returnNotNull(mSetMealChildItemInfo.getNbbm()));
            info.setMxby1(StringUtil.returnNotNull(mSetMealChildItemInfo.getMxby1()));
            info.setMxby2(StringUtil.returnNotNull(mSetMealChildItemInfo.getMxby2()));
            info.setMxby3(StringUtil.returnNotNull(mSetMealChildItemInfo.getMxby3()));
            info.setMxby4(StringUtil.returnNotNull(mSetMealChildItemInfo.getMxby4()));
        } else {
            info.setLbbm(StringUtil.returnNotNull(mProductInfo.getLbbm()));
            info.setNbbm(StringUtil.returnNotNull(mProductInfo.getTm()));
        }
        // The modification time is set at save, from the current date given by DateUtils.
        info.setXgsj(DateUtils.getCurrentDateFormat());
        mSetMealChildItemViewModel.saveSetMealChildItem(info);
    }

    private boolean checkParams() {

        // Spaces are removed before the empty check, so a quantity made only of spaces is refused
        // and the field gets focus.
        if (StringUtil.isNull(etNum.getText().toString().replace(" ", ""))) {
            tipMsg("数量不能为空");
            etNum.requestFocus();
            return false;
        }

        // An item marked as main by toggleTczx must also have toggleGdxz on; the other three
        // combinations pass.
        if (toggleTczx.isChecked() && !toggleGdxz.isChecked()) {
            tipMsg("如果你确定此项未套餐主项，则固定选择一定要选");
            return false;
        }

        // In add mode this fails while the table key request has not returned, or when it failed.
        if (StringUtil.isNull(xh)) {
            tipMsg("无效的序号，请返回重试");
            return false;
        }

        return true;
    }

    /**
     * Only the save title and the inputs change state; the back title stays usable, so a read-only
     * user can still leave.
     */
    private void setViewEnable(boolean enable) {
        tvRightTitle.setEnabled(enable);
        etNum.setEnabled(enable);
        etPrice.setEnabled(enable);
        tvLbqfValue.setEnabled(enable);
        toggleTczx.setEnabled(enable);
        toggleGdxz.setEnabled(enable);
    }
}
