/*
 * Screen for entering or editing the discount ratio of one product category. The two newInstance
 * factories select the mode: add mode carries an id and a JSON ProCateInfo, edit mode carries a
 * JSON CateDiscountLbInfo. initArgument parses these, and setItemDetail fills the name and ratio
 * views from whichever bean was parsed. The right title runs save, which validates the input,
 * builds a CateDiscountLbInfo and hands it to the activity-scoped DiscountCateEditViewModel. That
 * view model's success event pops the fragment.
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
import com.ixletia.supplier.data.bean.CateDiscountLbInfo;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.MoneyTextWatcher;
import com.ixletia.supplier.utils.StringUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;

public class DiscountCateEditFragment extends BaseFragment {
    private static final String TAG = "DiscountCateEditFragment";

    /**
     * Taken from the host activity's ViewModelProvider, so the instance outlives this fragment and
     * is shared with anything in the same activity that requests DiscountCateEditViewModel.
     */
    private DiscountCateEditViewModel mDiscountCateEditViewModel;

    private TextView tvCateName;
    private EditText etZkbl;

    /**
     * Chooses which bean (mProCateInfo or mCateDiscountLbInfo) is parsed and read; only one of
     * them is set for a given instance.
     */
    private boolean isAddMode;
    /**
     * In add mode this comes from the "set_meal_id" argument; in edit mode setItemDetail sets it
     * from the record's bm; if it is empty, checkParams blocks save.
     */
    private String xmbh;
    private String cateInfoGson;
    private ProCateInfo mProCateInfo;
    private CateDiscountLbInfo mCateDiscountLbInfo;

    /**
     * Edit-mode factory: the record JSON is stored under "set_meal_child_item_info" and read back
     * as a CateDiscountLbInfo.
     */
    public static DiscountCateEditFragment newInstance(String cateDiscountLbInfoGson,
                                                       boolean isAddMode) {
        Bundle bundle = new Bundle();
        bundle.putString("set_meal_child_item_info", cateDiscountLbInfoGson);
        bundle.putBoolean("set_meal_child_item_is_add_model", isAddMode);
        DiscountCateEditFragment fragment = new DiscountCateEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Add-mode factory: the id and the category JSON are read back in initArgument as xmbh and a
     * ProCateInfo.
     */
    public static DiscountCateEditFragment newInstance(String setMealId, String cateInfoGson,
                                                       boolean isAddMode) {
        Bundle bundle = new Bundle();
        bundle.putString("set_meal_id", setMealId);
        bundle.putString("product_info", cateInfoGson);
        bundle.putBoolean("set_meal_child_item_is_add_model", isAddMode);
        DiscountCateEditFragment fragment = new DiscountCateEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_discount_cate_edit;
    }

    @Override
    protected void initViewModel() {
        mDiscountCateEditViewModel = new ViewModelProvider(requireActivity()).get(DiscountCateEditViewModel.class);
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // A missing flag defaults to true, so the arguments are read as add mode.
            isAddMode = getArguments().getBoolean("set_meal_child_item_is_add_model",
                    true);
            if (isAddMode) {
                xmbh = getArguments().getString("set_meal_id", "");
                cateInfoGson = getArguments().getString("product_info", "");
                mProCateInfo = new Gson().fromJson(cateInfoGson, ProCateInfo.class);
            } else {
                String cateDiscountLbInfoGson = getArguments().getString("set_meal_child_item_info", "");
                mCateDiscountLbInfo = new Gson().fromJson(cateDiscountLbInfoGson, CateDiscountLbInfo.class);
            }
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvCateName = findViewById(R.id.tvCateName);
        etZkbl = findViewById(R.id.etZkbl);
    }

    @Override
    protected void initViewCreateData() {
        // setItemDetail reads the beans parsed in initArgument, so those arguments must already be
        // parsed when this runs.
        mDiscountCateEditViewModel.init();
        setItemDetail();
    }

    private void setItemDetail() {
        if (isAddMode) {
            // In add mode only the category name is shown and the ratio field stays empty, so the
            // user must type a value before saving.
            tvCateName.setText(mProCateInfo.getLbmc());
        } else {
            // In edit mode the record's own bm becomes xmbh, which save then writes back as the
            // bm.
            xmbh = mCateDiscountLbInfo.getBm();
            tvCateName.setText(mCateDiscountLbInfo.getLbmc());
            etZkbl.setText(StringUtil.returnNotNull(mCateDiscountLbInfo.getZkbl()));
        }
    }

    @Override
    protected void initObserve() {
        mDiscountCateEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mDiscountCateEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mDiscountCateEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mDiscountCateEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mDiscountCateEditViewModel.isShowProgress.observe(getViewLifecycleOwner(),
                b -> ActivityUtils.displayDialog(waitDialog, b));
        // Any value, including false, pops the screen; DiscountCateEditViewModel.save sets this
        // event before it publishes the record.
        mDiscountCateEditViewModel.updateSuccessLiveData.observe(getViewLifecycleOwner(), aBoolean -> popBack());
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));

        // The ratio field is watched by MoneyTextWatcher configured with Constants.DIGITS_TWO.
        etZkbl.addTextChangedListener(new MoneyTextWatcher(etZkbl, Constants.DIGITS_TWO));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
    }

    @Override
    protected void initAdapter() {

    }

    private void save() {
        if (!checkParams()) {
            return;
        }
        CateDiscountLbInfo cateDiscountLbInfo = new CateDiscountLbInfo();
        cateDiscountLbInfo.setBm(xmbh);
        // Category code and name come from the bean of the current mode, and the ratio is the
        // field text with spaces removed, the same text that checkParams validated.
        cateDiscountLbInfo.setLbbm(isAddMode ? mProCateInfo.getLbbm() : mCateDiscountLbInfo.getLbbm());
        cateDiscountLbInfo.setLbmc(isAddMode ? mProCateInfo.getLbmc() : mCateDiscountLbInfo.getLbmc());
        cateDiscountLbInfo.setZkbl(etZkbl.getText().toString().replace(" ", ""));
        mDiscountCateEditViewModel.save(cateDiscountLbInfo);
    }

    /**
     * The checks run in order and the first failure shows its message and returns false. The ratio
     * bounds are inclusive: "0" and "100" pass, "100.5" fails.
     */
    private boolean checkParams() {
        if (StringUtil.isNull(xmbh)) {
            tipMsg("无效的序号，请返回重试");
            return false;
        } else if (StringUtil.isNull(etZkbl.getText().toString().replace(" ", ""))) {
            tipMsg("折扣比例不能为空");
            etZkbl.requestFocus();
            return false;
        } else if (new BigDecimal(etZkbl.getText().toString().replace(" ", "")).floatValue() < 0
                || new BigDecimal(etZkbl.getText().toString().replace(" ", "")).floatValue() > 100) {
            tipMsg("折扣比例只能在0至100之间");
            etZkbl.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Runnable handed to DoubleClickHelper for each title view; it dispatches on the view id, so
     * the left title pops back and the right title saves.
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
                case R.id.right_title:
                    save();
                    break;
            }
        }
    }
}
