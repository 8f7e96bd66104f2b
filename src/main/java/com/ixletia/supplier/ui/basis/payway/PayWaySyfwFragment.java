/*
 * Edits a pay way's scope on two tabs, applicable categories and included dishes, while the data
 * itself lives in the activity-scoped PayWayEditViewModel. PayWaySyfwViewModel owns the titles,
 * progress, messages and selected tab. Each tab emission calls showTabByIndex, which records
 * mCurTabIndex and re-runs displayChildItem. Either list's LiveData triggers refreshList, which
 * reloads both adapters from the edit view model. Deleting goes through a confirm dialog to the
 * edit view model for the current tab; adding opens a category or product picker. Without pay-way
 * audit rights, rows and the add button are disabled.
 */
package com.ixletia.supplier.ui.basis.payway;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.ui.common.procate.ProCateFragment;
import com.ixletia.supplier.ui.common.product.ProSelectFragment;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款方式 适用范围：适用类别、包含菜品。增删直接进入PayWayEditViewModel，由付款方式编辑页保存
 */
public class PayWaySyfwFragment extends BaseFragment {

    private static final String TAG = "PayWaySyfwFragment";

    private PayWaySyfwViewModel mPayWaySyfwViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;

    /**
     * Read from the pay_way_id argument: empty when the key is missing, still null when the
     * fragment has no arguments at all; handed to setXmbh in initViewCreateData.
     */
    private String id;
    private TextView tvApplyCate, tvIncludeDishes;
    private View applyCateTab, includeDishesTab, addBtn, ivNoData;
    private RecyclerView rvApplyCate, rvIncludeDishes;

    private ApplyCateListAdapter mApplyCateListAdapter;
    private IncludeDishesListAdapter mIncludeDishesListAdapter;

    private ConfirmDialog mDelConfirmDialog;
    /**
     * 待删除的适用范围
     */
    private PayWaySyfwInfo mDelSyfwInfo;
    //当前选项：1 适用类别，2 包含菜品
    private int mCurTabIndex = 1;

    public static PayWaySyfwFragment newInstance(String id) {
        Bundle args = new Bundle();
        // This key must match the one initArgument reads.
        args.putString("pay_way_id", id);
        PayWaySyfwFragment fragment = new PayWaySyfwFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pay_way_syfw;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString("pay_way_id", "");
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvApplyCate = findViewById(R.id.tvApplyCate);
        applyCateTab = findViewById(R.id.applyCateTab);
        tvIncludeDishes = findViewById(R.id.tvIncludeDishes);
        includeDishesTab = findViewById(R.id.includeDishesTab);
        rvApplyCate = findViewById(R.id.rvApplyCate);
        rvIncludeDishes = findViewById(R.id.rvIncludeDishes);
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        mDelConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDelConfirmDialog, false);
            }

            @Override
            public void onSure() {
                // Closes the dialog, then routes the stored item by the current tab; the dialog
                // was opened from a row of the visible tab, so tab and list agree.
                ActivityUtils.displayDialog(mDelConfirmDialog, false);
                if (mCurTabIndex == 1) {
                    mPayWayEditViewModel.setDelApplyCate(mDelSyfwInfo);
                } else {
                    mPayWayEditViewModel.setDelIncludeDishes(mDelSyfwInfo);
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        mPayWaySyfwViewModel = new ViewModelProvider(requireActivity()).get(PayWaySyfwViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
    }

    @Override
    protected void initAdapter() {
        mApplyCateListAdapter = new ApplyCateListAdapter(new ArrayList<>(), (info, position) -> {
            // Remembers the row and asks for confirmation with tab-specific text; position is not
            // used.
            mDelSyfwInfo = info;
            mDelConfirmDialog.show("确定删除适用类别？");
        });
        rvApplyCate.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvApplyCate.setAdapter(mApplyCateListAdapter);

        mIncludeDishesListAdapter = new IncludeDishesListAdapter(new ArrayList<>(), (info, position) -> {
            mDelSyfwInfo = info;
            mDelConfirmDialog.show("确定删除包含菜品？");
        });
        rvIncludeDishes.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvIncludeDishes.setAdapter(mIncludeDishesListAdapter);

        // Read once from UserConstants.USER_INFO when the adapters are built; without pay-way
        // audit rights, rows are disabled and the add button cannot be pressed.
        boolean hasAudit = UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO);
        mApplyCateListAdapter.setIsEnable(hasAudit);
        mIncludeDishesListAdapter.setIsEnable(hasAudit);
        addBtn.setEnabled(hasAudit);
    }

    @Override
    protected void initViewCreateData() {
        // init runs before setXmbh, so the id goes to the freshly initialised view model.
        mPayWaySyfwViewModel.init();
        mPayWaySyfwViewModel.setXmbh(id);
    }

    @Override
    protected void initObserve() {
        mPayWaySyfwViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mPayWaySyfwViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mPayWaySyfwViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mPayWaySyfwViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mPayWaySyfwViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        // Tab changes arrive only through this LiveData. Because it lives in an activity-scoped
        // view model, it replays the last tab to a recreated view and restores the selection.
        mPayWaySyfwViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);

        // Both observers ignore the emitted list and reload both adapters, so a change to either
        // list refreshes the whole screen.
        mPayWayEditViewModel.applyCateListLiveData.observe(getViewLifecycleOwner(), list -> refreshList());
        mPayWayEditViewModel.includeDishesListLiveData.observe(getViewLifecycleOwner(), list -> refreshList());
    }

    /**
     * Pulls both lists from PayWayEditViewModel's getters, then updates whether the current list
     * or the no-data image is visible.
     */
    private void refreshList() {
        mApplyCateListAdapter.setItems(mPayWayEditViewModel.getApplyCateList());
        mIncludeDishesListAdapter.setItems(mPayWayEditViewModel.getIncludeDishesList());
        displayChildItem();
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvApplyCate, new MyClick(tvApplyCate));
        DoubleClickHelper.click(tvIncludeDishes, new MyClick(tvIncludeDishes));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvApplyCate.setOnClickListener(null);
        tvIncludeDishes.setOnClickListener(null);
        addBtn.setOnClickListener(null);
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
                case R.id.right_title:
                    // 选择结果已实时进入PayWayEditViewModel，返回编辑页保存
                    popBack();
                    break;
                case R.id.tvApplyCate:
                    // Only requests the tab; mCurTabIndex and the views change in showTabByIndex
                    // when tabIndexLiveData emits.
                    mPayWaySyfwViewModel.setTab(1);
                    break;
                case R.id.tvIncludeDishes:
                    mPayWaySyfwViewModel.setTab(2);
                    break;
                case R.id.addBtn:
                    // Opens the picker for the visible tab: ProCateFragment for categories,
                    // ProSelectFragment with the pay-way scope callback constant for dishes.
                    if (mCurTabIndex == 1) {
                        addFragment(R.id.contentFrame, ProCateFragment.newInstance(1, true), true);
                    } else {
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_PAY_WAY_SYFW, true), true);
                    }
                    break;
            }
        }
    }

    private void showTabByIndex(Integer index) {
        // index is unboxed from the LiveData value, so a null emission would throw here. Example:
        // index 2 gives the dishes tab the checked style and a visible includeDishesTab, and gives
        // categories the unchecked style.
        mCurTabIndex = index;
        boolean isApplyCate = index == 1;
        tvApplyCate.setTextAppearance(getContext(), isApplyCate ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
        applyCateTab.setVisibility(isApplyCate ? View.VISIBLE : View.GONE);
        tvIncludeDishes.setTextAppearance(getContext(), isApplyCate ? R.style.Pro_Tab_Un_Check : R.style.Pro_Tab_Check);
        includeDishesTab.setVisibility(isApplyCate ? View.GONE : View.VISIBLE);
        displayChildItem();
    }

    private void displayChildItem() {
        // Hides both lists first, then shows only the current tab's list when it has items.
        // Example: on tab 2 with no dishes but some categories, both lists stay hidden and
        // ivNoData appears.
        List<PayWaySyfwInfo> items = mCurTabIndex == 1 ? mApplyCateListAdapter.getItems() : mIncludeDishesListAdapter.getItems();
        RecyclerView shown = mCurTabIndex == 1 ? rvApplyCate : rvIncludeDishes;
        rvApplyCate.setVisibility(View.GONE);
        rvIncludeDishes.setVisibility(View.GONE);
        if (ListUtil.isNull(items)) {
            ivNoData.setVisibility(View.VISIBLE);
        } else {
            shown.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }
}
