/*
 * Edits a category discount: a name plus two list tabs, categories and stores. It is backed by two
 * activity-scoped models. CateDiscountEditViewModel holds both lists and relays picks and
 * confirmed deletes. DiscountCateEditViewModel's updateLbLiveData brings back categories edited in
 * DiscountCateEditFragment. Each event is logged in insert, update or delete maps, keyed by lbbm
 * or bmbh, before the model list changes, and each list change rebuilds both adapters. Back leaves
 * at once only when the stored original equals a freshly built record and all five maps are empty.
 * Save validates and sends the record together with the maps.
 */
package com.ixletia.supplier.ui.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.AllCateDiscountInfo;
import com.ixletia.supplier.data.bean.BuyGiftXzmdInfo;
import com.ixletia.supplier.data.bean.CateDiscountInfo;
import com.ixletia.supplier.data.bean.CateDiscountLbInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.procate.ProCateFragment;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类别折扣新增编辑：基本信息、菜品类别(折扣比例)、执行门店，保存时一并提交
 */
public class CateDiscountEditFragment extends BaseFragment {

    /**
     * Returned by setTag as this fragment's tag.
     */
    private static final String TAG = "CateDiscountEditFragment";

    /**
     * Shows the current key, from a load or from a new key handed out in add mode.
     */
    private TextView tvBmValue;
    private EditText etMc;
    private TextView tvLblb;
    private View lblbTab;
    private RecyclerView rvLblb;
    private TextView tvMdsz;
    private View mdszTab;
    private RecyclerView rvMdsz;
    private View ivNoData;
    private View addBtn;
    private ConfirmDialog mLbDelDialog;
    private ConfirmDialog mMdDelDialog;
    private ConfirmDialog mExitConfirmDialog;
    /**
     * Adapter positions captured on the delete click and read in the dialogs' onSure; they index
     * lblbList and mdszList as those lists are when the user confirms.
     */
    private int mDelLbPosition;
    private int mDelMdPosition;

    private String id;
    private boolean isAddMode;
    private CateDiscountEditViewModel mCateDiscountEditViewModel;
    private DiscountCateEditViewModel mDiscountCateEditViewModel;
    /**
     * Baseline for the back check. In add mode it is a blank record with empty mc; in edit mode it
     * is the loaded data1 row, and null until that load arrives.
     */
    private CateDiscountInfo mOldCateDiscountInfo;

    private CommonAdapter<CateDiscountLbInfo> mLblbAdapter;
    private List<CateDiscountLbInfo> lblbList = new ArrayList<>();
    private CommonAdapter<BuyGiftXzmdInfo> mMdszAdapter;
    private List<BuyGiftXzmdInfo> mdszList = new ArrayList<>();

    /**
     * Pending changes keyed by lbbm for categories and bmbh for stores. The update map is filled
     * only by edits of categories already in the list.
     */
    private HashMap<String, CateDiscountLbInfo> mLbDeleteMap = new HashMap<>();
    private HashMap<String, CateDiscountLbInfo> mLbInsertMap = new HashMap<>();
    private HashMap<String, CateDiscountLbInfo> mLbUpdateMap = new HashMap<>();
    private HashMap<String, BuyGiftXzmdInfo> mMdDeleteMap = new HashMap<>();
    private HashMap<String, BuyGiftXzmdInfo> mMdInsertMap = new HashMap<>();

    /**
     * 1 菜品类别, 2 执行门店
     */
    private int mCurTabIndex = 1;

    public static CateDiscountEditFragment newInstance() {
        return new CateDiscountEditFragment();
    }

    /**
     * Stores id under "id", the key initArgument reads back; an empty id still means add mode.
     */
    public static CateDiscountEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        CateDiscountEditFragment fragment = new CateDiscountEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cate_discount_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        // Without arguments id stays null; TextUtils.isEmpty treats that like "" and gives add
        // mode.
        if (getArguments() != null) {
            id = getArguments().getString("id", "");
        }
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            // mc is set to "" so the blank baseline can match a record built from an empty name
            // field.
            mOldCateDiscountInfo = new CateDiscountInfo();
            mOldCateDiscountInfo.setMc("");
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvBmValue = findViewById(R.id.tvBmValue);
        etMc = findViewById(R.id.etMc);
        tvLblb = findViewById(R.id.tvLblb);
        lblbTab = findViewById(R.id.lblbTab);
        rvLblb = findViewById(R.id.rvLblb);
        tvMdsz = findViewById(R.id.tvMdsz);
        mdszTab = findViewById(R.id.mdszTab);
        rvMdsz = findViewById(R.id.rvMdsz);
        ivNoData = findViewById(R.id.ivNoData);
        addBtn = findViewById(R.id.addBtn);
    }

    @Override
    protected void initDialog() {
        mLbDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mLbDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mLbDelDialog, false);
                // Reads the row at the captured position now and hands it to the model's delete
                // path, which ends in the delLbLiveData observer.
                mCateDiscountEditViewModel.setDelLb(lblbList.get(mDelLbPosition));
            }
        });
        mMdDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mMdDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mMdDelDialog, false);
                // Same pattern for stores; the observer on delDymdLiveData logs the removal and
                // drops it from the model.
                mCateDiscountEditViewModel.setDelDymd(mdszList.get(mDelMdPosition));
            }
        });
        mExitConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
                // Leaves without saving; the pending maps are dropped with the fragment.
                popBack();
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Both are scoped to the activity, so fragments added over this screen that ask for the
        // same classes share these instances.
        mCateDiscountEditViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountEditViewModel.class);
        mDiscountCateEditViewModel = new ViewModelProvider(requireActivity()).get(DiscountCateEditViewModel.class);
    }

    @Override
    protected void initAdapter() {
        mLblbAdapter = new CommonAdapter<CateDiscountLbInfo>(getContext(), R.layout.item_discount_cate, lblbList) {
            @Override
            protected void convert(ViewHolder holder, CateDiscountLbInfo info, int position) {
                holder.setText(R.id.tvCateName, StringUtil.returnNotNull(info.getLbmc()));
                holder.setText(R.id.tvZkbl, StringUtil.returnNotNull(info.getZkbl()));
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The editor receives a JSON copy of the row, not the object itself, so
                        // edits there do not change this list directly.
                        addFragment(R.id.contentFrame,
                                DiscountCateEditFragment.newInstance(new Gson().toJson(info), false), true);
                    }
                });
                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time and read later, when the user
                        // confirms.
                        mDelLbPosition = position;
                        mLbDelDialog.show("确定删除该类别？");
                    }
                });
            }
        };
        rvLblb.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvLblb.setAdapter(mLblbAdapter);

        mMdszAdapter = new CommonAdapter<BuyGiftXzmdInfo>(getContext(), R.layout.item_pay_way_store, mdszList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftXzmdInfo info, int position) {
                holder.setText(R.id.tvStoreName, StringUtil.returnNotNull(info.getBmmc()));
                holder.setText(R.id.tvDepartNoValue, StringUtil.returnNotNull(info.getBmbh()));
                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDelMdPosition = position;
                        mMdDelDialog.show("确定删除门店？");
                    }
                });
            }
        };
        rvMdsz.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvMdsz.setAdapter(mMdszAdapter);
    }

    @Override
    protected void initViewCreateData() {
        // Loads the record in edit mode; what init does with a null id is up to the model.
        mCateDiscountEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        mCateDiscountEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), show -> ActivityUtils.displayDialog(waitDialog, show));
        mCateDiscountEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mCateDiscountEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mCateDiscountEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mCateDiscountEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));
        mCateDiscountEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), integer -> {
            // A new key in add mode becomes id, is shown in tvBmValue and is passed back to the
            // model.
            id = String.valueOf(integer);
            tvBmValue.setText(id);
            mCateDiscountEditViewModel.setXmbh(id);
        });
        mCateDiscountEditViewModel.cateDiscountInfoLiveData.observe(getViewLifecycleOwner(), this::setDetail);
        mCateDiscountEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        // Both observers ignore the emitted list and rebuild from the model's getters.
        mCateDiscountEditViewModel.lblbListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mCateDiscountEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mCateDiscountEditViewModel.selectLbLiveData.observe(getViewLifecycleOwner(), info -> {
            mCateDiscountEditViewModel.addLb(info);
            // A re-picked lbbm overwrites its earlier insert entry.
            mLbInsertMap.put(info.getLbbm(), info);
        });
        mCateDiscountEditViewModel.delLbLiveData.observe(getViewLifecycleOwner(), info -> {
            // Logged before the model drops the row, so a category added and removed in this
            // session ends up in the delete map only.
            mLbDeleteMap.put(info.getLbbm(), info);
            mLbInsertMap.remove(info.getLbbm());
            mCateDiscountEditViewModel.delLb(info);
        });
        mCateDiscountEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), info -> {
            mCateDiscountEditViewModel.addDymd(info);
            // addDymd receives every picked store, but only leaf stores are logged for insert.
            if (info.isLeaf()) {
                mMdInsertMap.put(info.getBmbh(), info);
            }
        });
        mCateDiscountEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), info -> {
            // Non-leaf stores still leave the model list, but no delete is logged for them.
            if (info.isLeaf()) {
                mMdDeleteMap.put(info.getBmbh(), info);
                mMdInsertMap.remove(info.getBmbh());
            }
            mCateDiscountEditViewModel.delDymd(info);
        });
        mDiscountCateEditViewModel.updateLbLiveData.observe(getViewLifecycleOwner(), info -> {
            // 新类别追加；已有类别(同 lbbm)替换并记为修改
            List<CateDiscountLbInfo> list = mCateDiscountEditViewModel.getLblbList();
            // Example: if the returned info has the lbbm of row 2, row 2 of the list from
            // getLblbList is replaced, logged as an update and the adapters refreshed. With no
            // match, the loop ends and the category is added as new.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLbbm().equals(info.getLbbm())) {
                    list.set(i, info);
                    mLbUpdateMap.put(info.getLbbm(), info);
                    refreshChildItem();
                    return;
                }
            }
            // No row shares this lbbm, so the category goes to selectLb as a new pick.
            mCateDiscountEditViewModel.selectLb(info);
        });
        mCateDiscountEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), finish -> {
            if (finish) {
                popBack();
            }
        });
    }

    private void setDetail(AllCateDiscountInfo allCateDiscountInfo) {
        // The first row of data1 becomes the baseline and supplies bm, which replaces the id
        // passed in.
        mOldCateDiscountInfo = allCateDiscountInfo.getData1().get(0);
        id = mOldCateDiscountInfo.getBm();
        mCateDiscountEditViewModel.setXmbh(id);
        tvBmValue.setText(id);
        etMc.setText(StringUtil.returnNotNull(mOldCateDiscountInfo.getMc()));
        // Empty or null lists are skipped, leaving the model's lists as they were.
        if (!ListUtil.isNull(allCateDiscountInfo.getData2())) {
            mCateDiscountEditViewModel.setLblbData(allCateDiscountInfo.getData2());
        }
        if (!ListUtil.isNull(allCateDiscountInfo.getData3())) {
            mCateDiscountEditViewModel.setDymdList(allCateDiscountInfo.getData3());
        }
    }

    @Override
    protected void initListener() {
        // Each MyClick remembers its view and dispatches on that view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvLblb, new MyClick(tvLblb));
        DoubleClickHelper.click(tvMdsz, new MyClick(tvMdsz));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        // Clears every listener set in initListener.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvLblb.setOnClickListener(null);
        tvMdsz.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * Builds a new record on every call, stamped with the current user as xgr and the current time
     * as xgsj. The five maps are passed to their setters as they are.
     */
    private CateDiscountInfo getCateDiscountInfo() {
        CateDiscountInfo info = new CateDiscountInfo();
        info.setBm(id);
        info.setMc(etMc.getText().toString().trim());
        info.setXgr(UserConstants.USER_INFO.getYhbh());
        info.setXgsj(DateUtils.getCurrentDateFormat());
        info.setDeleteLbList(mLbDeleteMap);
        info.setInsertLbList(mLbInsertMap);
        info.setUpdateLbList(mLbUpdateMap);
        info.setDeleteMdList(mMdDeleteMap);
        info.setInsertMdList(mMdInsertMap);
        return info;
    }

    private boolean checkParams() {
        // Checks run in order: permission, key, non-blank name, at least one category, at least
        // one store. The first failure shows its message and stops.
        if (!UserAuthorityHelper.hasCateDiscountAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的编码，请返回重试");
            return false;
        }
        if (StringUtil.isNull(etMc.getText().toString().trim())) {
            tipMsg("名称不能为空");
            // Moves focus to the empty name field so the user can type at once.
            etMc.requestFocus();
            return false;
        }
        if (ListUtil.isNull(lblbList)) {
            tipMsg("请先添加类别");
            return false;
        }
        if (ListUtil.isNull(mdszList)) {
            tipMsg("请先添加门店");
            return false;
        }
        return true;
    }

    /**
     * Only the tab labels and underlines change here; the RecyclerViews and ivNoData are set by
     * displayChildItem.
     */
    private void showTabByIndex(Integer index) {
        mCurTabIndex = index;
        tvLblb.setTextAppearance(getContext(), mCurTabIndex == 1 ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
        lblbTab.setVisibility(mCurTabIndex == 1 ? View.VISIBLE : View.GONE);
        tvMdsz.setTextAppearance(getContext(), mCurTabIndex == 2 ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
        mdszTab.setVisibility(mCurTabIndex == 2 ? View.VISIBLE : View.GONE);
        displayChildItem();
    }

    /**
     * Both lists are rebuilt whichever one changed; the store list holds only leaf stores, from
     * getLeafStoreList.
     */
    private void refreshChildItem() {
        lblbList.clear();
        lblbList.addAll(mCateDiscountEditViewModel.getLblbList());
        mLblbAdapter.notifyDataSetChanged();
        mdszList.clear();
        mdszList.addAll(mCateDiscountEditViewModel.getLeafStoreList());
        mMdszAdapter.notifyDataSetChanged();
        displayChildItem();
    }

    private void displayChildItem() {
        // Example: on tab 2 with mdszList empty, both RecyclerViews are gone and ivNoData shows.
        // With one store, rvMdsz shows and ivNoData hides.
        List<?> list = mCurTabIndex == 1 ? lblbList : mdszList;
        rvLblb.setVisibility(mCurTabIndex == 1 && !ListUtil.isNull(lblbList) ? View.VISIBLE : View.GONE);
        rvMdsz.setVisibility(mCurTabIndex == 2 && !ListUtil.isNull(mdszList) ? View.VISIBLE : View.GONE);
        ivNoData.setVisibility(ListUtil.isNull(list) ? View.VISIBLE : View.GONE);
    }

    /**
     * Click handler for the title buttons, both tabs and addBtn.
     */
    private class MyClick implements Runnable {

        View view;

        public MyClick(View v) {
            this.view = v;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    // Back leaves at once only if there is no baseline or the baseline equals a
                    // freshly built record, and every pending map is empty; otherwise it asks
                    // first.
                    if ((mOldCateDiscountInfo == null || mOldCateDiscountInfo.equals(getCateDiscountInfo()))
                            && mLbDeleteMap.isEmpty() && mLbInsertMap.isEmpty() && mLbUpdateMap.isEmpty()
                            && mMdDeleteMap.isEmpty() && mMdInsertMap.isEmpty()) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.right_title:
                    if (checkParams()) {
                        // The record sent is built after validation, so it carries the name as
                        // trimmed and the maps as they stand.
                        mCateDiscountEditViewModel.save(getCateDiscountInfo(), isAddMode);
                    }
                    break;
                case R.id.tvLblb:
                    mCateDiscountEditViewModel.setTab(1);
                    break;
                case R.id.tvMdsz:
                    mCateDiscountEditViewModel.setTab(2);
                    break;
                case R.id.addBtn:
                    if (mCurTabIndex == 1) {
                        // On tab 1 addBtn opens the category picker; on any other tab it opens the
                        // store picker, whose callback constant routes picks back to this model.
                        addFragment(R.id.contentFrame, ProCateFragment.newInstance(4, false), true);
                    } else {
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_CATE_DISCOUNT, true), true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
