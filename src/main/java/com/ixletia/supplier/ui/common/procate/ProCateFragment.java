/*
 * Lets the user pick product categories for one of several calling screens, chosen by the pageType
 * and isMore arguments. The category list comes from a fragment-scoped ProCateSelectViewModel, is
 * shown through ProCateSelectAdapter, and is re-filtered from the search box. In single-select
 * mode a tap reaches doByPageType(), which either hands the category to the calling screen's
 * activity-scoped view model and pops back, or opens the discount edit page. In multi-select mode
 * ticks live on the ProCateInfo objects and the right title runs doSave(). For the payment-way
 * page doSave() requests table keys first, and the tableKeyLiveData observer adds rows, removes
 * rows and closes.
 */
package com.ixletia.supplier.ui.common.procate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.ui.basis.payway.PayWayEditViewModel;
import com.ixletia.supplier.ui.basis.payway.PayWaySyfwViewModel;
import com.ixletia.supplier.ui.basis.pro.ProductEditViewModel;
import com.ixletia.supplier.ui.basis.procate.ProCateEditViewModel;
import com.ixletia.supplier.ui.promotion.CateDiscountEditViewModel;
import com.ixletia.supplier.ui.promotion.DiscountCateEditFragment;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.widget.EditText_Clear;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别选择: page type 1 支付方式适用类别 (multi, saved by the right title), 2 商品编辑的类别,
 * 3 类别编辑的父级类别, 4 类别折扣添加类别 (single pages act on a tap).
 */
public class ProCateFragment extends BaseFragment {
    private static final String TAG = "ProCateSelectFragment";

    /**
     * Compared against the Constants.CATE_FOR_* values. It is -1 when the argument key is missing,
     * and keeps the int default 0 when no arguments were set at all.
     */
    private int pageType;//1 支付方式适用类别 2 商品编辑 3 父级类别 4 类别折扣
    /**
     * Decides both whether row checkboxes show and what a row tap does; false when the argument is
     * absent.
     */
    private boolean isMore;//是否多选 true 多选

    private RecyclerView list;
    private EditText_Clear etSearch;
    private ImageView ivNoData;
    private ProCateSelectAdapter mProCateSelectAdapter;

    private ProCateSelectViewModel mProCateSelectViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    private PayWaySyfwViewModel mPayWaySyfwViewModel;
    private ProductEditViewModel mProductEditViewModel;
    private ProCateEditViewModel mProCateEditViewModel;
    private CateDiscountEditViewModel mCateDiscountEditViewModel;

    public static ProCateFragment newInstance(int pageType, boolean isMore) {
        Bundle bundle = new Bundle();
        // The page type and mode travel as fragment arguments so they are available again when the
        // fragment is re-created, and initArgument() reads them back.
        bundle.putInt(Constants.PRO_CATE_PAGE_TYPE, pageType);
        bundle.putBoolean(Constants.PRO_CATE_MODE, isMore);
        ProCateFragment fragment = new ProCateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pro_cate_select;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            pageType = getArguments().getInt(Constants.PRO_CATE_PAGE_TYPE, -1);
            isMore = getArguments().getBoolean(Constants.PRO_CATE_MODE, false);
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        list = findViewById(R.id.list);
        etSearch = findViewById(R.id.etSearch);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViewModel() {
        // The selection view model belongs to this fragment, so each opened picker has its own
        // list and ticks. The others are scoped to the activity so that results reach the screen
        // that opened the picker.
        mProCateSelectViewModel = new ViewModelProvider(this).get(ProCateSelectViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
        mPayWaySyfwViewModel = new ViewModelProvider(requireActivity()).get(PayWaySyfwViewModel.class);
        mProductEditViewModel = new ViewModelProvider(requireActivity()).get(ProductEditViewModel.class);
        mProCateEditViewModel = new ViewModelProvider(requireActivity()).get(ProCateEditViewModel.class);
        mCateDiscountEditViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountEditViewModel.class);
    }

    @Override
    protected void initAdapter() {
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter keeps the empty list passed here and setProCateList() refills it;
        // doByPageType receives taps only in single-select mode.
        mProCateSelectAdapter = new ProCateSelectAdapter(new ArrayList<>(), isMore, this::doByPageType);
        list.setAdapter(mProCateSelectAdapter);
    }

    @Override
    protected void initViewCreateData() {
        // Only the parent picker offers the root RICH, so a category can be put at the top level.
        mProCateSelectViewModel.init(isMore, pageType == Constants.CATE_FOR_PRO_CATE_EDIT_SELECT_PARENT, getSelectLbbm());
    }

    private String getSelectLbbm() {
        // Wraps each applied row's xmbh as @code@ and concatenates them, so codes 01 and 02 give
        // "@01@@02@"; every other page type gets an empty string.
        StringBuilder ids = new StringBuilder();
        if (pageType == Constants.CATE_FOR_SYFW) {//支付方式适用类别
            for (PayWaySyfwInfo info : mPayWayEditViewModel.getApplyCateList()) {
                ids.append("@").append(info.getXmbh()).append("@");
            }
        }
        return ids.toString();
    }

    @Override
    protected void initObserve() {
        mProCateSelectViewModel.tvTitle.observe(getViewLifecycleOwner(), s -> setTitleInfo(tvTitle, s));
        mProCateSelectViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), s -> setTitleInfo(tvLeftTitle, s));
        mProCateSelectViewModel.tvRightTitle.observe(getViewLifecycleOwner(), s -> setTitleInfo(tvRightTitle, s));
        mProCateSelectViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mProCateSelectViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mProCateSelectViewModel.proCateListLiveData.observe(getViewLifecycleOwner(), this::setProCateList);

        // Keys for the newly ticked categories arrived: ticked ones not yet listed are added with
        // xh "Z" + key, key + 1, …; listed ones no longer ticked are removed.
        if (pageType == Constants.CATE_FOR_SYFW) {
            mPayWaySyfwViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), key -> {
                // key is the first of the requested keys. i advances only when a row is added, so
                // keys are used consecutively: with key 7 and two new ticks the suffixes are 7 and
                // 8.
                int i = key;
                for (ProCateInfo cate : mProCateSelectViewModel.getAllCates()) {
                    if (cate.isChecked() && findApplyCate(cate) == null) {
                        PayWaySyfwInfo info = new PayWaySyfwInfo();
                        info.setXh(Constants.SYFW_XH_PRE + i);
                        i++;
                        // Each new row carries the payment way being edited, the category's lbbm
                        // as xmbh and its lbmc passed through StringUtil.returnNotNull, with bz
                        // fixed to "1".
                        info.setBm(mPayWayEditViewModel.getXmbh());
                        info.setXmbh(cate.getLbbm());
                        info.setNr(StringUtil.returnNotNull(cate.getLbmc()));
                        info.setBz("1");
                        mPayWayEditViewModel.selectApplyCate(info);
                    }
                }
                // Removals run after additions, then the picker closes, the same ending as the
                // no-new-rows branch of doSave().
                delUncheckedApplyCate();
                popBack();
            });
        }
    }

    /**
     * Replaces the adapter contents and swaps the list for ivNoData when the result is empty.
     */
    private void setProCateList(List<ProCateInfo> proCateInfos) {
        AppLog.debug(TAG, "proCateList onChanged");
        mProCateSelectAdapter.setItems(proCateInfos);
        list.setVisibility(proCateInfos.isEmpty() ? View.GONE : View.VISIBLE);
        ivNoData.setVisibility(proCateInfos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering is delegated with the whole current text on every change; the list here
            // redraws only when proCateListLiveData delivers.
            mProCateSelectViewModel.filterProCateData(etSearch.getText().toString());
        }
    };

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
                    // The right title only saves. doSave() acts on the payment-way page alone, so
                    // on other pages it does nothing.
                    doSave();
                    break;
            }
        }
    }

    /**
     * Multi-select pages: applies the ticks to the edit screen that opened the picker. Type 1
     * needs one table key per new row, so it asks for them and the tableKey observer finishes.
     */
    private void doSave() {
        if (pageType == Constants.CATE_FOR_SYFW) {
            // Counts ticked categories not yet in the apply list; each needs one table key for its
            // new row.
            int i = 0;
            for (ProCateInfo cate : mProCateSelectViewModel.getAllCates()) {
                if (cate.isChecked() && findApplyCate(cate) == null) {
                    i++;
                }
            }
            if (i > 0) {
                mPayWaySyfwViewModel.getTableKey(i);
            } else {
                delUncheckedApplyCate();
                popBack();
            }
        }
    }

    /**
     * Linear search of the apply list, comparing the category's lbbm with each row's xmbh; returns
     * null when the category has no row yet.
     */
    private PayWaySyfwInfo findApplyCate(ProCateInfo cate) {
        for (PayWaySyfwInfo info : mPayWayEditViewModel.getApplyCateList()) {
            if (cate.getLbbm().equals(info.getXmbh())) {
                return info;
            }
        }
        return null;
    }

    private void delUncheckedApplyCate() {
        for (ProCateInfo cate : mProCateSelectViewModel.getAllCates()) {
            // Only unticked categories that already have an apply row are marked for deletion;
            // ticked and never-applied categories are skipped.
            PayWaySyfwInfo find = cate.isChecked() ? null : findApplyCate(cate);
            if (find != null) {
                mPayWayEditViewModel.setDelApplyCate(find);
            }
        }
    }

    /**
     * Single-select pages: a tap hands the category to the screen that opened the picker.
     */
    private void doByPageType(ProCateInfo proCateInfo) {
        AppLog.debug(TAG, "doByPageType :" + pageType);
        switch (pageType) {
            case Constants.CATE_FOR_PRODUCT_EDIT://商品类别
                mProductEditViewModel.setProCate(proCateInfo);
                popBack();
                break;
            case Constants.CATE_FOR_PRO_CATE_EDIT_SELECT_PARENT://父级类别
                mProCateEditViewModel.setParentProCate(proCateInfo);
                popBack();
                break;
            case Constants.CATE_FOR_DISCOUNT_ADD://类别折扣添加类别
                // The category is serialised to JSON with Gson for the edit page. The picker is
                // not popped, so it stays underneath the pushed page.
                addFragment(R.id.contentFrame, DiscountCateEditFragment.newInstance(mCateDiscountEditViewModel.getXmbh(), new Gson().toJson(proCateInfo), true), true);
                break;
            // Any other page type ignores taps.
            default:
                break;
        }
    }
}
