/*
 * Screen for adding or editing one taste entry, in three tabs: basic fields, the linked single
 * products, and the linked stores. When no id argument is given it works in add mode and asks the
 * ViewModel for a new code; otherwise it loads the existing entry. List changes go through the
 * ViewModel's LiveData: the observers here update the displayed lists and also record each pending
 * insert or delete in four maps. Saving builds a TasteInfo from the form and those maps and hands
 * it to the ViewModel. Closing the screen compares that same built object with the loaded one to
 * decide whether to ask for confirmation.
 */
package com.ixletia.supplier.ui.cashregister;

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
import com.ixletia.supplier.data.bean.AllTasteInfo;
import com.ixletia.supplier.data.bean.TasteDydpInfo;
import com.ixletia.supplier.data.bean.TasteDymdInfo;
import com.ixletia.supplier.data.bean.TasteInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.product.ProSelectFragment;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data flows one way here: views and dialogs call ViewModel setters, and the ViewModel's LiveData
 * drives the UI and the pending-change maps through initObserve.
 */
public class TasteEditFragment extends BaseFragment {

    private View addBtn;
    private View baseTab;
    private View clBaseInfo;
    private View clDydp;
    private View clDymd;
    private View correspondingProductTab;
    private View correspondingStoreTab;
    private EditText etName;
    private EditText etType;
    private View ivNoData;
    private RecyclerView rvDydp;
    private RecyclerView rvDymd;
    private ToggleButton toggleDejj;
    private ToggleButton toggleSczxdc;
    private ToggleButton toggleSfdx;
    private ToggleButton toggleZdbz;
    private TextView tvBaseInfo;
    private TextView tvClearDp;
    private TextView tvCorrespondingProduct;
    private TextView tvCorrespondingStore;
    private TextView tvDycpValue;

    private static final String TAG = "TasteEditFragment";
    private TasteEditViewModel mTasteEditViewModel;
    //新增模式标识
    private boolean isAddMode;
    /**
     * Taste code. It comes from the arguments, from the generated code in add mode, or from the
     * loaded record's pzbm, and it is written into every saved TasteInfo.
     */
    private String id;
    private TasteInfo mTasteInfo;//当前操作的口味信息
    private TasteInfo mOldTasteInfo;//原口味信息用于判断是否修改过
    //对应商品适配器
    private DydpAdapter mDydpAdapter;
    //对应门店适配器
    private DymdAdapter mDymdAdapter;
    //对应商品删除集合，保存时提交至服务器
    private HashMap<String, TasteDydpInfo> mDydpDeleteMap = new HashMap<>();
    //对应商品插入集合，保存时提交至服务器
    private HashMap<String, TasteDydpInfo> mDydpInsertMap = new HashMap<>();
    //对应门店删除集合，保存时提交至服务器
    private HashMap<String, TasteDymdInfo> mStoreDeleteMap = new HashMap<>();
    //对应门店插入集合，保存时提交至服务器
    private HashMap<String, TasteDymdInfo> mStoreInsertMap = new HashMap<>();
    //删除对应单品弹窗
    private ConfirmDialog mDydpDelDialog;

    /**
     * Adapter position of the product row whose delete was tapped; the confirm dialog reads it
     * later to pick the row.
     */
    private int mDelFuncProductPosition;
    /**
     * Same as the field above, for the store list.
     */
    private int mDelFuncStorePosition;
    /**
     * Shown when leaving with unsaved changes; confirming pops the fragment without saving.
     */
    private ConfirmDialog mExitConfirmDialog;
    private ConfirmDialog mDymdDelDialog;

    public static TasteEditFragment newInstance() {
        return new TasteEditFragment();
    }

    /**
     * The id is stored under "customer_taste_id", the key initArgument reads back; a null or empty
     * id puts the screen in add mode.
     */
    public static TasteEditFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("customer_taste_id", id);
        TasteEditFragment fragment = new TasteEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_taste_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // The default "" covers a missing key, so id stays non-null whenever arguments exist.
            id = getArguments().getString("customer_taste_id", "");
        }
        // Add mode is decided only by an empty id. In add mode the "original" is a blank
        // TasteInfo, so leaving the screen is compared against an empty record.
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            mOldTasteInfo = new TasteInfo();
        }
    }

    @Override
    protected void initView() {
        //标题
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        //口味基本信息布局
        etName = findViewById(R.id.etName);
        tvDycpValue = findViewById(R.id.tvDycpValue);
        tvClearDp = findViewById(R.id.tvClearDp);
        etType = findViewById(R.id.etType);
        toggleDejj = findViewById(R.id.toggleDejj);
        toggleZdbz = findViewById(R.id.toggleZdbz);
        toggleSczxdc = findViewById(R.id.toggleSczxdc);
        toggleSfdx = findViewById(R.id.toggleSfdx);
        //界面选项相关
        tvBaseInfo = findViewById(R.id.tvBaseInfo);
        clBaseInfo = findViewById(R.id.clBaseInfo);
        baseTab = findViewById(R.id.baseTab);
        tvCorrespondingProduct = findViewById(R.id.tvCorrespondingProduct);
        correspondingProductTab = findViewById(R.id.correspondingProductTab);
        clDydp = findViewById(R.id.clDydp);
        rvDydp = findViewById(R.id.rvDydp);
        tvCorrespondingStore = findViewById(R.id.tvCorrespondingStore);
        correspondingStoreTab = findViewById(R.id.correspondingStoreTab);
        clDymd = findViewById(R.id.clDymd);
        rvDymd = findViewById(R.id.rvDymd);
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        mDydpDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDydpDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDydpDelDialog, false);
                // The row is looked up at confirm time from the stored position. Deletion is not
                // applied here: it is posted through the ViewModel, and the delDydpLiveData
                // observer updates the maps and the list.
                TasteDydpInfo info = mDydpAdapter.getItems().get(mDelFuncProductPosition);
                mTasteEditViewModel.setDelDydp(info);
            }
        });
        mDymdDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDymdDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDymdDelDialog, false);
                // Same pattern as the product dialog: the store is posted to the ViewModel, and
                // the delDymdLiveData observer does the bookkeeping.
                TasteDymdInfo info = mDymdAdapter.getItems().get(mDelFuncStorePosition);
                mTasteEditViewModel.setDelDymd(info);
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
                // Leaves without saving; the pending maps are simply discarded with the fragment.
                popBack();
            }
        });
    }

    @Override
    protected void initAdapter() {
        //初始化对应商品适配器
        mDydpAdapter = new DydpAdapter(new ArrayList<>(), new DydpAdapter.MenuItemClickListener() {
            @Override
            public void onItemDeleteClicked(TasteDydpInfo info, int position) {
                // Only the position is kept; the info argument is not used, and the row is read
                // again when the user confirms.
                mDelFuncProductPosition = position;
                mDydpDelDialog.show("确定删除对应单品？");
            }
        });
        rvDydp.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvDydp.setAdapter(mDydpAdapter);
        //初始化对应门店适配器
        mDymdAdapter = new DymdAdapter(new ArrayList<>(), new DymdAdapter.MenuItemClickListener() {
            @Override
            public void onItemDeleteClicked(TasteDymdInfo info, int position) {
                mDelFuncStorePosition = position;
                mDymdDelDialog.show("确定删除对应门店？");
            }
        });
        rvDymd.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvDymd.setAdapter(mDymdAdapter);
    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity rather than the fragment, so other fragments in the same activity
        // that ask ViewModelProvider for this class get the same instance.
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Called with the possibly empty id. In add mode the ViewModel is expected to answer
        // through tableKeyLiveData; in edit mode it answers through tasteInfoLiveData.
        mTasteEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        //显示进度
        mTasteEditViewModel.isShowProgress.observe(getViewLifecycleOwner(),
                aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        //标题显示
        mTasteEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mTasteEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mTasteEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        //提示信息
        mTasteEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        //口味详情
        mTasteEditViewModel.tasteInfoLiveData.observe(getViewLifecycleOwner(), this::setTasteDetail);
        //项目编码
        mTasteEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The emitted value is taken as the last used key, so the new code is one higher,
                // formatted by Helper.getTmId with 3 as its second argument. For example, an
                // emitted 5 leads to getTmId(6, 3).
                integer++;
                // Overwrites id, so checkParams passes its id check and getTasteInfo uses this
                // code for pzbm and for the sort number.
                id = Helper.getTmId(integer, 3);
                mTasteEditViewModel.setXmbh(id);
            }
        });
        //结束页面
        mTasteEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), this::goBack);
        //选择对应单品
        mTasteEditViewModel.selectDydpLiveData.observe(getViewLifecycleOwner(), new Observer<TasteDydpInfo>() {
            @Override
            public void onChanged(TasteDydpInfo dydpInfo) {
                //添加至展示集合
                mTasteEditViewModel.addDydp(dydpInfo);
                //添加至新增集合
                mDydpInsertMap.put(dydpInfo.getXmbh(), dydpInfo);
            }
        });
        mTasteEditViewModel.delDydpLiveData.observe(getViewLifecycleOwner(), new Observer<TasteDydpInfo>() {
            @Override
            public void onChanged(TasteDydpInfo info) {
                //添加至需删除单品集合
                mDydpDeleteMap.put(info.getXmbh(), info);
                //从需新增单品集合中移除（如果无，不影响）
                mDydpInsertMap.remove(info.getXmbh());
                //从显示集合中移除
                mTasteEditViewModel.delDydp(info);
            }
        });
        mTasteEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), new Observer<TasteDymdInfo>() {
            @Override
            public void onChanged(TasteDymdInfo info) {
                //添加至展示集合
                mTasteEditViewModel.addDymd(info);
                // Store selections can include non-leaf nodes. All of them go to the ViewModel,
                // but only leaf stores are queued for insert, matching the leaf-only list shown in
                // the adapter.
                if (info.isLeaf()) {
                    //添加至新增集合
                    mStoreInsertMap.put(info.getXh(), info);
                }
            }
        });
        mTasteEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), new Observer<TasteDymdInfo>() {
            @Override
            public void onChanged(TasteDymdInfo info) {
                //添加至需删除门店集合
                if (info.isLeaf()) {
                    mStoreDeleteMap.put(info.getXh(), info);
                    mStoreInsertMap.remove(info.getXh());
                }
                mTasteEditViewModel.delDymd(info);
            }
        });
        mTasteEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        //对应商品集合
        mTasteEditViewModel.dydpListLiveData.observe(getViewLifecycleOwner(), dydpInfoList -> refreshChildItem());
        //对应门店集合
        mTasteEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), dymdInfoList -> refreshChildItem());
        mTasteEditViewModel.dycpValueData.observe(getViewLifecycleOwner(), dycpValueData -> {
            tvDycpValue.setText(dycpValueData);
            // Any emitted product name, even an empty one, makes the clear action visible.
            tvClearDp.setVisibility(View.VISIBLE);
        });
    }

    private void refreshChildItem() {
        mDydpAdapter.setItems(mTasteEditViewModel.getDydpList());
        // The store adapter shows only leaf stores, so empty-state checks ignore non-leaf entries
        // held by the ViewModel.
        mDymdAdapter.setItems(mTasteEditViewModel.getLeafStoreList());
        // Updates the empty-state image for whichever of tabs 2 and 3 is active; on tab 1 it does
        // nothing.
        displayChildItem(mDydpAdapter.getItems(), mDymdAdapter.getItems());
    }

    /**
     * 保存成功后返回前一页面
     */
    private void goBack(Boolean finish) {
        if (finish) {
            popBack();
        }
    }

    /**
     * 设置口味信息
     */
    private void setTasteDetail(AllTasteInfo info) {
        //基本信息
        mTasteInfo = info.getData1().get(0);
        // Both fields point to the same object. Change detection therefore compares a newly built
        // TasteInfo with this loaded record, not with anything edited in place.
        mOldTasteInfo = info.getData1().get(0);
        id = mTasteInfo.getPzbm();
        // Passes the loaded code to the ViewModel, the same call the add-mode path makes with a
        // generated code.
        mTasteEditViewModel.setXmbh(id);
        etName.setText(mTasteInfo.getNr());
        tvDycpValue.setText(StringUtil.returnNotNull(mTasteInfo.getDycp()));
        // The clear action is shown only when the loaded entry already has a linked product;
        // otherwise it stays as the layout sets it.
        if (StringUtil.isNotNull(tvDycpValue.getText().toString())) {
            tvClearDp.setVisibility(View.VISIBLE);
        }
        etType.setText(StringUtil.returnNotNull(mTasteInfo.getLx()));
        toggleZdbz.setChecked(Helper.stringToBoolean(mTasteInfo.getZdbz()));
        toggleDejj.setChecked(Helper.stringToBoolean(mTasteInfo.getDejj()));
        toggleSczxdc.setChecked(Helper.stringToBoolean(mTasteInfo.getSfzx()));
        toggleSfdx.setChecked(Helper.stringToBoolean(mTasteInfo.getSfdx()));
        //关联商品及门店
        if (!ListUtil.isNull(info.getData2())) {
            mTasteEditViewModel.setDydpList(info.getData2());
        }
        if (!ListUtil.isNull(info.getData3())) {
            mTasteEditViewModel.setDymdList(info.getData3());
        }
    }

    @Override
    protected void initListener() {
        // Each view gets its own MyClick, and DoubleClickHelper runs it on tap. MyClick then
        // branches on the view id, so adding a clickable view needs both a line here and a case in
        // MyClick.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvBaseInfo, new MyClick(tvBaseInfo));
        DoubleClickHelper.click(tvDycpValue, new MyClick(tvDycpValue));
        DoubleClickHelper.click(tvClearDp, new MyClick(tvClearDp));
        DoubleClickHelper.click(tvCorrespondingProduct, new MyClick(tvCorrespondingProduct));
        DoubleClickHelper.click(tvCorrespondingStore, new MyClick(tvCorrespondingStore));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        // Clears every listener set in initListener, one for one.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvBaseInfo.setOnClickListener(null);
        tvDycpValue.setOnClickListener(null);
        tvClearDp.setOnClickListener(null);
        tvCorrespondingProduct.setOnClickListener(null);
        tvCorrespondingStore.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * 保存口味信息
     */
    private void saveTasteData() {
        //参数校验
        if (!checkParams()) {
            return;
        }
        //组织基本信息参数
        TasteInfo tasteInfo = getTasteInfo();
        //保存口味
        mTasteEditViewModel.saveTaste(tasteInfo, isAddMode);
    }

    /**
     * 组织基本信息参数
     */
    private TasteInfo getTasteInfo() {
        // A new object is built on every call. The back button also calls this method just to
        // compare with the original, so nothing here should have side effects beyond the name
        // stamping below.
        TasteInfo tasteInfo = new TasteInfo();
        tasteInfo.setPzbm(id);
        tasteInfo.setNr(etName.getText().toString());
        tasteInfo.setDycp(tvDycpValue.getText().toString());
        tasteInfo.setLx(etType.getText().toString());
        tasteInfo.setZdbz(Helper.booleanToString(toggleZdbz.isChecked()));
        tasteInfo.setSfzx(Helper.booleanToString(toggleSczxdc.isChecked()));
        tasteInfo.setSfdx(Helper.booleanToString(toggleSfdx.isChecked()));
        tasteInfo.setDejj(Helper.booleanToString(toggleDejj.isChecked()));
        //保存对应商品
        tasteInfo.setDeleteDydpList(mDydpDeleteMap);
        tasteInfo.setInsertDydpList(mDydpInsertMap);
        //保存对应门店
        tasteInfo.setDeleteDymdList(mStoreDeleteMap);
        //设置口味内容
        for (Map.Entry<String, TasteDymdInfo> entry : mStoreInsertMap.entrySet()) {
            // Each pending store insert gets the current name field. This also happens whenever
            // the back button builds a TasteInfo for comparison.
            entry.getValue().setNr(etName.getText().toString());
        }
        tasteInfo.setInsertDymdList(mStoreInsertMap);
        //排序号
        tasteInfo.setPxh(this.mTasteInfo == null ? (TextUtils.isEmpty(id) ? 0 : (Integer.parseInt(id) * 1000) + Integer.parseInt(id)) : this.mTasteInfo.getPxh());
        return tasteInfo;
    }

    /**
     * 参数校验
     */
    private boolean checkParams() {
        //根据用户信息，判断用户是否有新增、修改的权限
        if (!UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }
        //项目编码校验
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }
        //名称非空校验
        if (StringUtil.isNull(etName.getText().toString().replace(" ", ""))) {
            tipMsg("名称不能为空");
            etName.requestFocus();
            return false;
        }
        // Type is required only while the online-ordering upload toggle is on.
        if (toggleSczxdc.isChecked()) {
            if (StringUtil.isNull(etType.getText().toString())) {
                tipMsg("您已勾选上传在线点餐，类型不能为空");
                etType.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * One instance is created per clickable view; run dispatches on that view's id.
     */
    private class MyClick implements Runnable {

        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                //基本信息
                case R.id.tvBaseInfo:
                    mTasteEditViewModel.setTab(1);
                    break;
                case R.id.tvClearDp:
                    // Clearing the product name only changes the screen; the cleared value is sent
                    // on the next save as an empty dycp.
                    tvDycpValue.setText("");
                    tvClearDp.setVisibility(View.GONE);
                    break;
                //对应商品
                case R.id.tvCorrespondingProduct:
                    mTasteEditViewModel.setTab(2);
                    break;
                //对应门店
                case R.id.tvCorrespondingStore:
                    mTasteEditViewModel.setTab(3);
                    break;
                case R.id.tvDycpValue:
                    // Opens the product picker in the mode for the single linked product shown in
                    // tvDycpValue. The ViewModel's dycpValueData later sets the text.
                    addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_TASTE_DYCP), true);
                    break;
                //标题栏
                case R.id.left_title:
                    //原集合、当前集合 不相同则退出确认，否则直接退出页面
                    if (mOldTasteInfo != null && !mOldTasteInfo.equals(getTasteInfo())
                            || !mDydpInsertMap.isEmpty()
                            || !mDydpDeleteMap.isEmpty()
                            || !mStoreInsertMap.isEmpty()
                            || !mStoreDeleteMap.isEmpty()) {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    } else {
                        popBack();
                    }
                    break;
                case R.id.right_title:
                    saveTasteData();
                    break;
                //增加对应项
                case R.id.addBtn:
                    //当前处于对应商品选项则跳转商品选择
                    if (mCurTabIndex == 2) {
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_TASTE_DYDP, true), true);
                    } else if (mCurTabIndex == 3) {
                        //当前处于对应门店则跳转门店选择
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_TASTE, true), true);
                    }
                    break;
            }
        }
    }

    //当前选项：1 基本信息，2 对应商品，3 对应门店
    private int mCurTabIndex = 1;

    /**
     * Everything is first reset to unselected and hidden, then only the chosen tab is shown. Any
     * index other than 1, 2 or 3 leaves all panels hidden.
     */
    private void showTabByIndex(Integer index) {
        mCurTabIndex = index;
        tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        baseTab.setVisibility(View.GONE);

        tvCorrespondingProduct.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        correspondingProductTab.setVisibility(View.GONE);

        tvCorrespondingStore.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        correspondingStoreTab.setVisibility(View.GONE);

        clBaseInfo.setVisibility(View.GONE);
        clDydp.setVisibility(View.GONE);
        clDymd.setVisibility(View.GONE);
        //新增按钮
        addBtn.setVisibility(View.GONE);
        //无数据图标
        ivNoData.setVisibility(View.GONE);
        switch (index) {
            case 1:
                tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                baseTab.setVisibility(View.VISIBLE);
                clBaseInfo.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvCorrespondingProduct.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                correspondingProductTab.setVisibility(View.VISIBLE);
                //对应商品集合
                addBtn.setVisibility(View.VISIBLE);
                clDydp.setVisibility(View.VISIBLE);
                // Re-checks empty state because ivNoData was just hidden above and the lists may
                // have changed while another tab was showing.
                displayChildItem(mDydpAdapter.getItems(), mDymdAdapter.getItems());
                break;
            case 3:
                tvCorrespondingStore.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                correspondingStoreTab.setVisibility(View.VISIBLE);
                //对应门店集合
                addBtn.setVisibility(View.VISIBLE);
                clDymd.setVisibility(View.VISIBLE);
                displayChildItem(mDydpAdapter.getItems(), mDymdAdapter.getItems());
                break;
        }
    }

    /**
     * 无数据则显示无数据
     */
    private void displayChildItem(List<TasteDydpInfo> dydpInfoList, List<TasteDymdInfo> dymdInfoList) {
        if (mCurTabIndex == 2) {
            if (ListUtil.isNull(dydpInfoList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvDydp.setVisibility(View.GONE);
            } else {
                rvDydp.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        } else if (mCurTabIndex == 3) {
            if (ListUtil.isNull(dymdInfoList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvDymd.setVisibility(View.GONE);
            } else {
                rvDymd.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        }
    }
}
