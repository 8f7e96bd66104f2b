/*
 * Edits one product's settings for a single store: output kitchen, three prices and four ordering
 * switches. One of the two newInstance factories packs the arguments, and initArgument turns them
 * into mProStoreInfo; that must run before initViewCreateData, which copies the record into the
 * views. Saving reverses this: the view values go onto a JSON copy of the record, which is handed
 * to the ProStoreViewModel. That view model is activity-scoped, so ProductEditFragment, which gets
 * the same instance, can pick up the saved store. Tab clicks and the kitchen picker also go
 * through the view model, and its LiveData drives the view changes back here.
 */
package com.ixletia.supplier.ui.basis.pro;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.CbszInfo;
import com.ixletia.supplier.data.bean.DepartModel;
import com.ixletia.supplier.data.bean.ProStoreInfo;
import com.ixletia.supplier.dialog.CbszDialog;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品门店信息：出品厨房、价格、点餐设置
 */
public class ProStoreFragment extends BaseFragment {

    private static final String TAG = "ProStoreFragment";

    private TextView tvKitchen;
    private View kitchenTab;
    private TextView tvPrice;
    private View priceTab;
    private TextView tvOrdering;
    private View orderingTab;
    private View clKitchen;
    private View clPrice;
    private View clOrdering;
    private TextView tvStoreName;
    private TextView tvKitchenValue;
    private EditText etYsjg;
    private EditText etXsjg;
    private EditText etHyj;
    private ToggleButton toggleSfwx;
    private ToggleButton toggleIsNei;
    private ToggleButton toggleIsWai;
    private ToggleButton toggleIsZt;

    private ProStoreViewModel mProStoreViewModel;
    private CbszDialog mCbszDialog;
    /**
     * Defaults to true when the argument is missing, so a bundle without the flag is treated as a
     * new store.
     */
    private boolean isAddMode;
    /**
     * The store record being edited; saveProStore works on a copy, so this object keeps the values
     * it was opened with.
     */
    private ProStoreInfo mProStoreInfo;

    /**
     * 新增：商品编号及所选门店
     */
    public static ProStoreFragment newInstance(String xmbh, String departModel, boolean isAddMode) {
        Bundle bundle = new Bundle();
        bundle.putString("pro_store_xm_id", xmbh);
        bundle.putString("pro_store_bm_info", departModel);
        bundle.putBoolean("pro_store_is_add_model", isAddMode);
        ProStoreFragment fragment = new ProStoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 修改：已有的门店数据
     */
    public static ProStoreFragment newInstance(String proStoreInfo, boolean isAddMode) {
        Bundle bundle = new Bundle();
        bundle.putString("pro_store_info", proStoreInfo);
        bundle.putBoolean("pro_store_is_add_model", isAddMode);
        ProStoreFragment fragment = new ProStoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pro_store;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        Bundle args = getArguments();
        // The arguments are expected to come from one of the newInstance factories above, which
        // always put this flag.
        isAddMode = args.getBoolean("pro_store_is_add_model", true);
        if (isAddMode) {
            // A new record gets only the product number and the store's number and name; every
            // other field keeps ProStoreInfo's defaults until the user fills the views.
            DepartModel depart = new Gson().fromJson(args.getString("pro_store_bm_info"), DepartModel.class);
            mProStoreInfo = new ProStoreInfo();
            mProStoreInfo.setXmbh(args.getString("pro_store_xm_id"));
            mProStoreInfo.setBmbh(depart.getBmbh());
            mProStoreInfo.setBmmc(depart.getBmmc());
        } else {
            mProStoreInfo = new Gson().fromJson(args.getString("pro_store_info"), ProStoreInfo.class);
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvKitchen = findViewById(R.id.tvKitchen);
        kitchenTab = findViewById(R.id.kitchenTab);
        tvPrice = findViewById(R.id.tvPrice);
        priceTab = findViewById(R.id.priceTab);
        tvOrdering = findViewById(R.id.tvOrdering);
        orderingTab = findViewById(R.id.orderingTab);
        clKitchen = findViewById(R.id.clKitchen);
        clPrice = findViewById(R.id.clPrice);
        clOrdering = findViewById(R.id.clOrdering);
        tvStoreName = findViewById(R.id.tvStoreName);
        tvKitchenValue = findViewById(R.id.tvKitchenValue);
        etYsjg = findViewById(R.id.etYsjg);
        etXsjg = findViewById(R.id.etXsjg);
        etHyj = findViewById(R.id.etHyj);
        toggleSfwx = findViewById(R.id.toggleSfwx);
        toggleIsNei = findViewById(R.id.toggleIsNei);
        toggleIsWai = findViewById(R.id.toggleIsWai);
        toggleIsZt = findViewById(R.id.toggleIsZt);
    }

    @Override
    protected void initDialog() {
        mCbszDialog = new CbszDialog(getContext(), new CbszDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mCbszDialog, false);
            }

            @Override
            public void onSure(List<CbszInfo> list) {
                ActivityUtils.displayDialog(mCbszDialog, false);
                List<String> codes = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (CbszInfo info : list) {
                    codes.add(info.getCbbh());
                    names.add(info.getCbmc());
                }
                tvKitchenValue.setText(TextUtils.join(",", names));
                // The tag holds the kitchen codes that saveProStore writes to dybmbh, while the
                // text holds the names written to dybmmc.
                tvKitchenValue.setTag(TextUtils.join(",", codes));
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity rather than this fragment, so the view model outlives this screen
        // and is shared with ProductEditFragment.
        mProStoreViewModel = new ViewModelProvider(requireActivity()).get(ProStoreViewModel.class);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewCreateData() {
        mProStoreViewModel.init();
        tvStoreName.setText(mProStoreInfo.getBmmc());
        tvKitchenValue.setText(mProStoreInfo.getDybmmc());
        // Keeps the loaded kitchen codes alongside the names, so saving without reopening the
        // picker sends the original codes back.
        tvKitchenValue.setTag(mProStoreInfo.getDybmbh());
        etYsjg.setText(mProStoreInfo.getYsjg());
        etXsjg.setText(mProStoreInfo.getXsjg());
        etHyj.setText(mProStoreInfo.getHyj());
        // The record stores the switches as strings; Helper converts them here and converts back
        // with booleanToString on save.
        toggleSfwx.setChecked(Helper.stringToBoolean(mProStoreInfo.getSfwx()));
        toggleIsNei.setChecked(Helper.stringToBoolean(mProStoreInfo.getIs_nei()));
        toggleIsWai.setChecked(Helper.stringToBoolean(mProStoreInfo.getIs_wai()));
        toggleIsZt.setChecked(Helper.stringToBoolean(mProStoreInfo.getIs_zt()));
    }

    @Override
    protected void initObserve() {
        mProStoreViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mProStoreViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProStoreViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProStoreViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mProStoreViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        // Tab changes are routed through the view model, and this observer shows the chosen panel,
        // numbered from 1.
        mProStoreViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        mProStoreViewModel.allCbszListLiveData.observe(getViewLifecycleOwner(), list -> {
            List<CbszInfo> checked = new ArrayList<>();
            // The preselection is rebuilt from the displayed names only, each wrapped in a
            // CbszInfo. Empty text splits into one entry with an empty name.
            for (String name : StringUtil.returnNotNull(tvKitchenValue.getText().toString()).split(",")) {
                checked.add(new CbszInfo(name));
            }
            mCbszDialog.show(list, checked);
        });
        mProStoreViewModel.updateSuccessLiveData.observe(getViewLifecycleOwner(), b -> {
            // Only a true value closes the screen; false leaves the user on the form.
            if (b) popBack();
        });
    }

    private void saveProStore() {
        // The sale price is the only required field; when nullIfEmpty gives null, a tip is shown
        // and nothing is sent.
        if (Helper.nullIfEmpty(etXsjg) == null) {
            tipMsg("售价不能为空");
            return;
        }
        // Round-tripping through JSON gives an independent copy, so a failed or repeated save
        // never alters mProStoreInfo.
        ProStoreInfo info = new Gson().fromJson(new Gson().toJson(mProStoreInfo), ProStoreInfo.class);
        // With no kitchen loaded or picked, the tag is null and the code is sent as an empty
        // string.
        info.setDybmbh(tvKitchenValue.getTag() == null ? "" : tvKitchenValue.getTag().toString());
        info.setDybmmc(tvKitchenValue.getText().toString());
        info.setYsjg(Helper.nullIfEmpty(etYsjg));
        info.setXsjg(Helper.nullIfEmpty(etXsjg));
        info.setHyj(Helper.nullIfEmpty(etHyj));
        info.setSfwx(Helper.booleanToString(toggleSfwx.isChecked()));
        info.setIs_nei(Helper.booleanToString(toggleIsNei.isChecked()));
        info.setIs_wai(Helper.booleanToString(toggleIsWai.isChecked()));
        info.setIs_zt(Helper.booleanToString(toggleIsZt.isChecked()));
        mProStoreViewModel.saveProStore(info);
    }

    @Override
    protected void initListener() {
        // Each clickable view gets its own MyClick, which dispatches on that view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvKitchen, new MyClick(tvKitchen));
        DoubleClickHelper.click(tvPrice, new MyClick(tvPrice));
        DoubleClickHelper.click(tvOrdering, new MyClick(tvOrdering));
        DoubleClickHelper.click(tvKitchenValue, new MyClick(tvKitchenValue));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvKitchen.setOnClickListener(null);
        tvPrice.setOnClickListener(null);
        tvOrdering.setOnClickListener(null);
        tvKitchenValue.setOnClickListener(null);
    }

    /**
     * Maps a clicked view to its action. Tab numbers 1 to 3 match the 1-based index used by
     * showTabByIndex.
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
                    saveProStore();
                    break;
                case R.id.tvKitchen:
                    mProStoreViewModel.setTab(1);
                    break;
                case R.id.tvPrice:
                    mProStoreViewModel.setTab(2);
                    break;
                case R.id.tvOrdering:
                    mProStoreViewModel.setTab(3);
                    break;
                case R.id.tvKitchenValue:
                    // Asks the view model for the kitchen list; the answer arrives through
                    // allCbszListLiveData, which opens the picker.
                    mProStoreViewModel.getSscb();
                    break;
            }
        }
    }

    /**
     * Index 2 marks i = 1 as checked: the price tab gets the checked style, and its underline and
     * panel become visible while the others are GONE. An index outside 1 to 3 hides all three
     * panels.
     */
    private void showTabByIndex(Integer index) {
        TextView[] tabs = {tvKitchen, tvPrice, tvOrdering};
        View[] lines = {kitchenTab, priceTab, orderingTab};
        View[] contents = {clKitchen, clPrice, clOrdering};
        for (int i = 0; i < tabs.length; i++) {
            boolean checked = i + 1 == index;
            tabs[i].setTextAppearance(getContext(), checked ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
            lines[i].setVisibility(checked ? View.VISIBLE : View.GONE);
            contents[i].setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }
}
