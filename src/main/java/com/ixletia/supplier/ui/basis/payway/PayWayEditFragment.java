/*
 * Fragment that edits an existing payment-method record or creates a new one, backed by an
 * activity-scoped PayWayEditViewModel. That scope lets other fragments in the same activity feed
 * the selection LiveData observed here. The id argument decides the mode: empty means add. The
 * ViewModel then supplies either a loaded record (setPayWayDetail fills the form) or a new table
 * key (turned into the id). Apply-scope and store additions and removals are recorded in four maps
 * keyed by each item's Xh. On save, getPayWayInfo merges those maps with a snapshot of the form
 * widgets and passes the result to savePayWay.
 */
package com.ixletia.supplier.ui.basis.payway;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.AllPayWayInfo;
import com.ixletia.supplier.data.bean.PayWayInfo;
import com.ixletia.supplier.data.bean.PayWayStoreInfo;
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.BigDecimalUtils;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.MoneyTextWatcher;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  付款方式编辑
 */
public class PayWayEditFragment extends BaseFragment {

    private static final String TAG = "PayWayEditFragment";
    private PayWayEditViewModel mPayWayEditViewModel;
    private ConfirmDialog mConfirmDialog, mExitConfirmDialog;

    /**
     * Record code. Starts from the "pay_way_id" argument, is replaced by "Z" plus the table key in
     * add mode or by getBm() once a record loads, and is read by save, getXl and the apply-scope
     * screen.
     */
    private String id;
    private EditText etName, etDyqmz, etSsbl, etSsje, etAdyje, etLxfz;
    private ToggleButton toggleDyqbs, toggleSfty, toggleDpdk, toggleKqx;

    private TextView tvSyfwValue, tvBaseInfo, tvFunctionStore;
    private View baseTab, functionStoreTab;
    private View addBtn, clFuncStore, clBaseInfo;
    private RecyclerView rvChildItem;
    private View ivNoData;
    /**
     * Fixed once in initArgument; it does not change when id is later filled from the table key,
     * so savePayWay still receives true for a newly created record.
     */
    private boolean isAddMode;

    /**
     * 选择的作用门店adapter
     */
    private FuncStoreAdapter mFuncStoreAdapter;

    /**
     * 当前要删除作用门店的位置
     */
    private int mDelFuncStorePosition;

    /**
     * 被删除适用范围
     */
    private HashMap<String, PayWaySyfwInfo> mSyfwDeleteMap = new HashMap<>();
    /**
     * 新插入的适用范围
     */
    private HashMap<String, PayWaySyfwInfo> mSyfwInsertMap = new HashMap<>();
    /**
     * 被删除的门店
     */
    private HashMap<String, PayWayStoreInfo> mStoreDeleteMap = new HashMap<>();
    /**
     * 新插入的门店
     */
    private HashMap<String, PayWayStoreInfo> mStoreInsertMap = new HashMap<>();
    /**
     * 付款方式详情（未修改前）
     */
    private PayWayInfo mOldPayWayInfo;
    /**
     * 付款方式详情
     */
    private PayWayInfo mPayWayInfo;

    /**
     * Codes whose toggleDpdk switch setViewEnable disables; matched case-sensitively against the
     * whole id.
     */
    private ArrayList<String> disableCheckDpdkPayWayList = new ArrayList<>(Arrays.asList(new String[]{"AAAAA", "BBBBB",
            "PPPPP", "DDDDD", "WWWWW", "QUICKPASS", "ELMBDSR", "ELMBDSR", "ELMHDBT", "ELMPSF", "MTWMBDSR", "MTWMHDZC",
            "MTWMPSF", "MTWMPTFWF", "BDWMBDSR", "BDWMPSF", "BDWMQQYJ", "BDWMSHQTYH", "JDDJYJJE", "JDDJSJBT", "JDDJYJ",
            "JDDJWJSJE"}));

    /**
     * Passes no arguments bundle, so initArgument leaves id null and the fragment opens in add
     * mode.
     */
    public static PayWayEditFragment newInstance() {
        return new PayWayEditFragment();
    }

    /**
     * The id travels under the "pay_way_id" key; passing null or "" also yields add mode.
     */
    public static PayWayEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("pay_way_id", id);
        PayWayEditFragment fragment = new PayWayEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle.getString with a default returns "" both for a missing key and for an explicit null,
     * so id is never null once arguments exist. In add mode, a blank PayWayInfo becomes the
     * baseline that the back button compares the form against.
     */
    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString("pay_way_id", "");
        }
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            mOldPayWayInfo = new PayWayInfo();
        }
    }

    /**
     * tvTitle, tvLeftTitle and tvRightTitle are not declared in this class, so they come from
     * BaseFragment; the title observers and click listeners below use them.
     */
    @Override
    protected void initView() {

        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        etName = findViewById(R.id.etName);
        toggleDyqbs = findViewById(R.id.toggleDyqbs);
        etDyqmz = findViewById(R.id.etDyqmz);
        etSsbl = findViewById(R.id.etSsbl);
        etSsje = findViewById(R.id.etSsje);
        toggleSfty = findViewById(R.id.toggleSfty);

        toggleDpdk = findViewById(R.id.toggleDpdk);
        toggleKqx = findViewById(R.id.toggleKqx);
        etAdyje = findViewById(R.id.etAdyje);
        etLxfz = findViewById(R.id.etLxfz);
        tvSyfwValue = findViewById(R.id.tvSyfwValue);
        tvBaseInfo = findViewById(R.id.tvBaseInfo);
        clBaseInfo = findViewById(R.id.clBaseInfo);
        baseTab = findViewById(R.id.baseTab);
        tvFunctionStore = findViewById(R.id.tvFunctionStore);
        functionStoreTab = findViewById(R.id.functionStoreTab);
        addBtn = findViewById(R.id.addBtn);
        clFuncStore = findViewById(R.id.clFuncStore);

        rvChildItem = findViewById(R.id.rvChildItem);
        ivNoData = findViewById(R.id.ivNoData);
    }

    /**
     * Two confirm dialogs: one guards removing a single store from the store tab, the other guards
     * leaving with unsaved changes.
     */
    @Override
    protected void initDialog() {

        /*
          作用门店删除确认dialog
         */
        mConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mConfirmDialog,false);
                // The position was saved by the adapter's delete callback when the dialog opened.
                // The insert/delete maps change only in the delStoreLiveData observer, not here.
                PayWayStoreInfo payWayStoreInfo = mFuncStoreAdapter.getItems().get(mDelFuncStorePosition);
                mPayWayEditViewModel.setDelStore(payWayStoreInfo);
            }
        });

        /*
          退出dialog
         */
        mExitConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
                // Confirming leaves without saving, so the pending maps and form edits are
                // dropped.
                popBack();
            }
        });
    }

    @Override
    protected void initAdapter() {
        /*
         * 作用门店数据适配器
         */
        mFuncStoreAdapter = new FuncStoreAdapter(new ArrayList<>(), new FuncStoreAdapter.MenuItemClickListener() {
            @Override
            public void onItemDeleteClicked(PayWayStoreInfo payWayStoreInfo, int position) {
                mDelFuncStorePosition = position;
                mConfirmDialog.show("确定删除作用门店？");
            }
        });
        rvChildItem.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvChildItem.setAdapter(mFuncStoreAdapter);
    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity, not this fragment, so the same instance is shared with the
        // apply-scope and department fragments opened from here.
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        //初始化页面数据
        mPayWayEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {

        // Every observer is bound to the view lifecycle owner, so updates stop when the view is
        // destroyed and resume when it is recreated.
        mPayWayEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> {
            ActivityUtils.displayDialog(waitDialog, aBoolean);
        });

        mPayWayEditViewModel.tvTitle.observe(getViewLifecycleOwner(), tvTitleInfo -> {
            setTitleInfo(tvTitle, tvTitleInfo);
        });

        mPayWayEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), tvTitleInfo -> {
            setTitleInfo(tvLeftTitle, tvTitleInfo);
        });

        mPayWayEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), tvTitleInfo -> {
            setTitleInfo(tvRightTitle, tvTitleInfo);
        });

        mPayWayEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), tipMsg -> {
            tipMsg(tipMsg);
        });

        mPayWayEditViewModel.payWayInfoLiveData.observe(getViewLifecycleOwner(), payWayDetailInfo -> {
            setPayWayDetail(payWayDetailInfo);
        });

        // In add mode the new key becomes the id; for example key 12 gives "Z12", and getXl later
        // parses 12 back out of it. Permissions are then applied to the form.
        mPayWayEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer key) {
                id = "Z" + key;
                mPayWayEditViewModel.setXmbh(id);
                setViewEnable(UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO));
            }
        });

        mPayWayEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), aBoolean -> {
            goBack(aBoolean);
        });

        // A chosen category goes into the ViewModel list and the insert map; an item with the same
        // Xh replaces the earlier entry. The summary text is then recounted from the ViewModel
        // lists.
        mPayWayEditViewModel.selectApplyCateLiveData.observe(getViewLifecycleOwner(), new Observer<PayWaySyfwInfo>() {
            @Override
            public void onChanged(PayWaySyfwInfo payWaySyfwInfo) {
                mPayWayEditViewModel.addApplyCate(payWaySyfwInfo);
                mSyfwInsertMap.put(payWaySyfwInfo.getXh(), payWaySyfwInfo);
                refreshSyfwText(mPayWayEditViewModel.getApplyCateList(), mPayWayEditViewModel.getIncludeDishesList());
            }
        });

        // A removed category is moved from the insert map to the delete map. Even an item added in
        // this session ends up listed only for deletion.
        mPayWayEditViewModel.delApplyCateLiveData.observe(getViewLifecycleOwner(), new Observer<PayWaySyfwInfo>() {
            @Override
            public void onChanged(PayWaySyfwInfo payWaySyfwInfo) {
                mSyfwDeleteMap.put(payWaySyfwInfo.getXh(), payWaySyfwInfo);
                mSyfwInsertMap.remove(payWaySyfwInfo.getXh());
                mPayWayEditViewModel.delApplyCate(payWaySyfwInfo);
                refreshSyfwText(mPayWayEditViewModel.getApplyCateList(), mPayWayEditViewModel.getIncludeDishesList());
            }
        });

        mPayWayEditViewModel.selectIncludeDishesLiveData.observe(getViewLifecycleOwner(), new Observer<PayWaySyfwInfo>() {
            @Override
            public void onChanged(PayWaySyfwInfo payWaySyfwInfo) {
                mPayWayEditViewModel.addIncludeDishes(payWaySyfwInfo);
                mSyfwInsertMap.put(payWaySyfwInfo.getXh(), payWaySyfwInfo);
                refreshSyfwText(mPayWayEditViewModel.getApplyCateList(), mPayWayEditViewModel.getIncludeDishesList());
            }
        });

        mPayWayEditViewModel.delIncludeDishesLiveData.observe(getViewLifecycleOwner(), new Observer<PayWaySyfwInfo>() {
            @Override
            public void onChanged(PayWaySyfwInfo payWaySyfwInfo) {
                mSyfwDeleteMap.put(payWaySyfwInfo.getXh(), payWaySyfwInfo);
                mSyfwInsertMap.remove(payWaySyfwInfo.getXh());
                mPayWayEditViewModel.delIncludeDishes(payWaySyfwInfo);
                refreshSyfwText(mPayWayEditViewModel.getApplyCateList(), mPayWayEditViewModel.getIncludeDishesList());
            }
        });

        mPayWayEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), integer -> {
            showTabByIndex(integer);
        });

        mPayWayEditViewModel.storeListLiveData.observe(getViewLifecycleOwner(), payWayStoreInfos -> {
            refreshStoreList();
        });

        // Every chosen store is added to the ViewModel list, but only leaf stores are recorded as
        // pending inserts.
        mPayWayEditViewModel.selectStoreLiveData.observe(getViewLifecycleOwner(), new Observer<PayWayStoreInfo>() {
            @Override
            public void onChanged(PayWayStoreInfo payWayStoreInfo) {
                mPayWayEditViewModel.addStore(payWayStoreInfo);
                if (payWayStoreInfo.isLeaf()){
                    mStoreInsertMap.put(payWayStoreInfo.getXh(), payWayStoreInfo);
                }
            }
        });

        // Only leaf stores touch the maps; the ViewModel removal runs for every store.
        mPayWayEditViewModel.delStoreLiveData.observe(getViewLifecycleOwner(), payWayStoreInfo -> {
            if (payWayStoreInfo.isLeaf()) {
                mStoreDeleteMap.put(payWayStoreInfo.getXh(), payWayStoreInfo);
                mStoreInsertMap.remove(payWayStoreInfo.getXh());
            }
            mPayWayEditViewModel.delStore(payWayStoreInfo);
        });
    }

    /**
     * Shows the ViewModel's leaf stores and switches between the list and the empty-state image
     * based on that same list.
     */
    private void refreshStoreList() {
        mFuncStoreAdapter.setItems(mPayWayEditViewModel.getLeafStoreList());

        if (ListUtil.isNull(mPayWayEditViewModel.getLeafStoreList())){
            ivNoData.setVisibility(View.VISIBLE);
            rvChildItem.setVisibility(View.GONE);
        }else {
            rvChildItem.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Pops only on true; a false value leaves the screen open.
     */
    private void goBack(Boolean aBoolean) {
        if (aBoolean) {
            popBack();
        }
    }

    /**
     * 设置付款方式详情
     *
     * @param payWayDetailInfo  对象
     */
    private void setPayWayDetail(AllPayWayInfo payWayDetailInfo) {
        mPayWayInfo = payWayDetailInfo.getData1().get(0);
        mOldPayWayInfo = payWayDetailInfo.getData1().get(0);
        // The loaded code overrides the argument id, and the ViewModel receives it as well.
        id = mPayWayInfo.getBm();
        mPayWayEditViewModel.setXmbh(id);
        etName.setText(mPayWayInfo.getNr());
        toggleSfty.setChecked(Helper.stringToBoolean(mPayWayInfo.getFklb()));
        toggleDyqbs.setChecked(Helper.stringToBoolean(mPayWayInfo.getFkfs()));
        etDyqmz.setText(StringUtil.returnNotNull(mPayWayInfo.getDyqmz()));
        etSsbl.setText(StringUtil.returnNotNull(mPayWayInfo.getBy4()));
        etSsje.setText(StringUtil.returnNotNull(mPayWayInfo.getBy5()));
        toggleDpdk.setChecked(Helper.stringToBoolean(mPayWayInfo.getBy2()));
        toggleKqx.setChecked(Helper.stringToBoolean(mPayWayInfo.getBy7()));
        etAdyje.setText(StringUtil.returnNotNull(mPayWayInfo.getDyjejf()));
        etLxfz.setText(StringUtil.returnNotNull(mPayWayInfo.getBy9()));

        //试用范围
        if (!ListUtil.isNull(payWayDetailInfo.getData2())) {
            //试用范围分类
            List<PayWaySyfwInfo> applyCateList = new ArrayList<>();
            //试用范围菜品
            List<PayWaySyfwInfo> includeDishesList = new ArrayList<>();
            // Splits scope rows by Bz: "1" is a category, "2" is a dish, blank is skipped, and any
            // other value is dropped. For example, Bz values 1, 2, 2 and blank give one category
            // and two dishes. If getData2() is empty, the ViewModel lists and summary text are
            // left untouched.
            for (PayWaySyfwInfo payWaySyfwInfo : payWayDetailInfo.getData2()) {
                if (StringUtil.isNull(payWaySyfwInfo.getBz())) {
                    continue;
                }
                if (payWaySyfwInfo.getBz().equals("1")) {
                    applyCateList.add(payWaySyfwInfo);
                }
                if (payWaySyfwInfo.getBz().equals("2")) {
                    includeDishesList.add(payWaySyfwInfo);
                }
            }
            mPayWayEditViewModel.setApplyCateList(applyCateList);
            mPayWayEditViewModel.setIncludeDishesList(includeDishesList);
            refreshSyfwText(applyCateList, includeDishesList);
        }

        //作用门店
        if (!ListUtil.isNull(payWayDetailInfo.getData3())){
            // An empty store list leaves the ViewModel's store list as it was.
            mPayWayEditViewModel.setStoreList(payWayDetailInfo.getData3());
        }

        //控制界面是否可以编辑
        setViewEnable(UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO));
    }

    /**
     * Builds the summary from the two list sizes; one category and two dishes show "含类别1个;菜品2个".
     */
    private void refreshSyfwText(List<PayWaySyfwInfo> applyCateList, List<PayWaySyfwInfo> includeDishesList) {
        tvSyfwValue.setText("含类别" + applyCateList.size() + "个;菜品" + includeDishesList.size() + "个");
    }

    /**
     * Runnable handed to DoubleClickHelper; it dispatches on the clicked view's id, so one class
     * serves every clickable view registered in initListener.
     */
    private class MyClick implements Runnable{

        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    // Leaves without asking only when the baseline is null or equals a fresh form
                    // snapshot and all four maps are empty. The snapshot call also writes the
                    // current name and flags into the pending store-insert entries.
                    if ((mOldPayWayInfo == null || mOldPayWayInfo.equals(getPayWayInfo())) && mStoreInsertMap.isEmpty()
                            && mStoreDeleteMap.isEmpty() && mSyfwInsertMap.isEmpty() && mSyfwDeleteMap.isEmpty()) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.right_title:
                    savePayWayData();
                    break;
                case R.id.tvSyfwValue:
                    // Passes the current id so the apply-scope screen works on this record; in add
                    // mode that is "Z"+key once the key has arrived.
                    addFragment(R.id.contentFrame, PayWaySyfwFragment.newInstance(id), true);//试用范围选择
                    break;
                case R.id.addBtn:
                    // Opens department selection for payment methods; chosen stores come back
                    // through selectStoreLiveData.
                    addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_PAY_WAY, true), true);
                    break;
                case R.id.tvBaseInfo://切换到基础资料
                    // Tab numbers 1 and 2 match the cases in showTabByIndex.
                    mPayWayEditViewModel.setTab(1);
                    break;
                case R.id.tvFunctionStore://切换到作用门店
                    mPayWayEditViewModel.setTab(2);
                    break;

            }

        }
    }

    /**
     * Taps go through DoubleClickHelper with a MyClick for each view. The four amount fields get a
     * two-digit MoneyTextWatcher; etName and etLxfz have no input filter.
     */
    @Override
    protected void initListener() {

        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));

        etDyqmz.addTextChangedListener(new MoneyTextWatcher(etDyqmz, Constants.DIGITS_TWO));
        etSsbl.addTextChangedListener(new MoneyTextWatcher(etSsbl, Constants.DIGITS_TWO));
        etSsje.addTextChangedListener(new MoneyTextWatcher(etSsje, Constants.DIGITS_TWO));
        DoubleClickHelper.click(tvSyfwValue, new MyClick(tvSyfwValue));
        etAdyje.addTextChangedListener(new MoneyTextWatcher(etAdyje, Constants.DIGITS_TWO));

        DoubleClickHelper.click(tvBaseInfo, new MyClick(tvBaseInfo));
        DoubleClickHelper.click(tvFunctionStore, new MyClick(tvFunctionStore));

        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    /**
     * Clears only the click listeners set in initListener; the text watchers stay attached to
     * their fields.
     */
    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);

        tvSyfwValue.setOnClickListener(null);

        tvBaseInfo.setOnClickListener(null);
        tvFunctionStore.setOnClickListener(null);

        addBtn.setOnClickListener(null);
    }

    /**
     * 保存付款方式
     */
    private void savePayWayData() {
        if (!UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请关闭重试");
            return;
        }
        if (TextUtils.isEmpty(etName.getText().toString())) {
            tipMsg("名称不能为空");
            etName.requestFocus();
            return;
        }
        if (!BigDecimalUtils.fmtString(etSsbl.getText().toString()).equals(BigDecimal.ZERO)
                && !BigDecimalUtils.fmtString(etSsje.getText().toString()).equals(BigDecimal.ZERO)) {
            tipMsg("实收金额和实收比例只能填一个");
            return;
        }

        PayWayInfo payWayInfo = getPayWayInfo();
        // 保存付款方式数据
        mPayWayEditViewModel.savePayWay(payWayInfo, isAddMode);
    }

    /**
     * Builds a new PayWayInfo from the current widget values each call. It is used both for saving
     * and for the unsaved-changes check on the back button.
     */
    private PayWayInfo getPayWayInfo() {
        PayWayInfo payWayInfo = new PayWayInfo();
        payWayInfo.setBm(id);
        payWayInfo.setNr(etName.getText().toString());
        payWayInfo.setFklb(Helper.booleanToString(toggleSfty.isChecked()));
        payWayInfo.setFkfs(Helper.booleanToString(toggleDyqbs.isChecked()));
        payWayInfo.setDyqmz(etDyqmz.getText().toString());
        payWayInfo.setBy4(etSsbl.getText().toString());
        payWayInfo.setBy5(etSsje.getText().toString());
        payWayInfo.setBy2(Helper.booleanToString(toggleDpdk.isChecked()));
        payWayInfo.setBy7(Helper.booleanToString(toggleKqx.isChecked()));
        payWayInfo.setDyjejf(etAdyje.getText().toString());
        payWayInfo.setBy9(etLxfz.getText().toString());
        // The maps are handed over as they are, so every change since the screen opened goes with
        // the save.
        payWayInfo.setDeleteSyfwList(mSyfwDeleteMap);
        payWayInfo.setInsertSyfwList(mSyfwInsertMap);
        payWayInfo.setDeleteStoreList(mStoreDeleteMap);

        // 设置作用门店初始话数据
        for (Map.Entry<String, PayWayStoreInfo> entry : mStoreInsertMap.entrySet()) {
            PayWayStoreInfo payWayStoreInfo = entry.getValue();
            payWayStoreInfo.setNr(etName.getText().toString());
            payWayStoreInfo.setFklb("0");
            payWayStoreInfo.setBz("");
            payWayStoreInfo.setFkfs(Helper.booleanToString(toggleDyqbs.isChecked()));
            payWayStoreInfo.setDyqmz(etDyqmz.getText().toString());
        }
        payWayInfo.setInsertStoreList(mStoreInsertMap);
        payWayInfo.setXl(getXl());
        payWayInfo.setXgsj(DateUtils.getCurrentDateFormat());
        return payWayInfo;
    }

    /**
     * Prefers the loaded record's Xl. Otherwise it removes every "Z" from id and parses the rest,
     * so "Z12" gives 12. Any exception, such as a null id or non-numeric text, yields 0.
     */
    private int getXl() {
        try {
            if (mPayWayInfo != null){
                return mPayWayInfo.getXl();
            }else {
                return Integer.parseInt(id.replace("Z",""));
            }
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * 控制哪个Tab显示 基本信息、作用门店相关
     *
     * @param index 下标
     */
    private void showTabByIndex(Integer index) {

        tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        baseTab.setVisibility(View.GONE);
        tvFunctionStore.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        functionStoreTab.setVisibility(View.GONE);
        clBaseInfo.setVisibility(View.GONE);
        clFuncStore.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
        switch (index) {
            case 1://基础资料
                tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                baseTab.setVisibility(View.VISIBLE);
                clBaseInfo.setVisibility(View.VISIBLE);
                break;
            case 2://功能门店
                tvFunctionStore.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                functionStoreTab.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                clFuncStore.setVisibility(View.VISIBLE);

                // Recomputes the empty state from the adapter's current items, since the store
                // list may have changed while the other tab was visible.
                displayChildItem(mFuncStoreAdapter.getItems());
                break;
        }

    }

    /**
     * 显示门店数据
     *
     * @param childItems 数据集合
     */
    private void displayChildItem(List<PayWayStoreInfo> childItems) {
        if (ListUtil.isNull(childItems)) {
            ivNoData.setVisibility(View.VISIBLE);
            rvChildItem.setVisibility(View.GONE);
        } else {
            rvChildItem.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 控制能否编辑界面
     *
     * @param hasAudit 是否有付款方式的操作权限
     */
    private void setViewEnable(boolean hasAudit) {

        addBtn.setEnabled(hasAudit);
        mFuncStoreAdapter.setIsEnable(hasAudit);

        if (hasAudit) {
            etName.setEnabled(true);
            toggleDyqbs.setEnabled(true);
            etDyqmz.setEnabled(true);
            etSsbl.setEnabled(true);
            etSsje.setEnabled(true);
            toggleKqx.setEnabled(true);
            etAdyje.setEnabled(true);
            etLxfz.setEnabled(true);
            toggleSfty.setEnabled(true);
            toggleDpdk.setEnabled(true);

            //付款方式为系统默认时,不可编辑（禁用）
            boolean disableEdit = !isAddMode && mPayWayInfo != null && "系统默认，不可更改".equals(mPayWayInfo.getBz());
            if (disableEdit) {
                etName.setEnabled(false);
                toggleDyqbs.setEnabled(false);
                etDyqmz.setEnabled(false);
                toggleKqx.setEnabled(false);
                // The apply-scope entry is disabled here but never re-enabled by this method.
                tvSyfwValue.setEnabled(false);
                toggleDpdk.setEnabled(false);
                toggleSfty.setEnabled(false);
            }

            //是否可以单品打折
            if (disableCheckDpdkPayWayList.contains(id)) {
                toggleDpdk.setEnabled(false);
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pay_way_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

}
