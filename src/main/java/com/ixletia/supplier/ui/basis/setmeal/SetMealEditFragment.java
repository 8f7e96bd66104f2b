/*
 * Builds and saves one set meal together with its child items. set_meal_id decides between add
 * mode and edit mode, and id is then passed to SetMealEditViewModel.init. A loaded detail fills
 * the views through setDetail, while a new table key sets the generated id; both paths then
 * snapshot the set meal as JSON. The child-item list lives in the activity-scoped
 * SetMealEditViewModel. Items saved on SetMealChildItemFragment come back through
 * SetMealChildItemViewModel and are sorted into the insert and update maps, and deletions go to
 * the delete map. save validates the input and sends getSetMealInfo, and a true value on
 * finishLiveData closes the page.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.SetMealChildItemInfo;
import com.ixletia.supplier.data.bean.SetMealDetailInfo;
import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.interfaces.impl.PickListenImpl;
import com.ixletia.supplier.ui.common.product.ProSelectFragment;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.MoneyTextWatcher;
import com.ixletia.supplier.utils.PickViewUtil;
import com.ixletia.supplier.utils.PinYinUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adds or edits a set meal of the store chosen on SetMealFragment: base info on tab 1, child items
 * (TCSD) on tab 2. Child items are added through the product picker (type 1) and edited on
 * SetMealChildItemFragment; the changes are collected in maps keyed by xh and saved with the set
 * meal in one request.
 */
public class SetMealEditFragment extends BaseFragment {

    private static final String TAG = "SetMealEditFragment";

    /**
     * Texts of by4, whose position is the stored code: "0" POS only, "1" both, "2" online only.
     */
    private final ArrayList<String> supportList = new ArrayList<>(Arrays.asList("仅POS点餐", "POS和线上点餐", "仅线上点餐"));

    private TextView tvBaseInfo;
    private View baseTab;
    private View clBaseInfo;
    private TextView tvChildItem;
    private View childItemTab;
    private RecyclerView rvChildItem;
    private View addBtn;
    private View ivNoData;
    private EditText etName;
    private EditText etTm;
    private EditText etLbmc;
    private TextView tvKssjValue;
    private TextView tvJssjValue;
    private TextView tvSupportValue;
    private EditText etPackPrice;
    private ToggleButton toggleNei;
    private ToggleButton toggleWai;
    private ToggleButton toggleZt;
    private ToggleButton toggleRxc;
    private ToggleButton toggleTjc;
    /**
     * cbWeek[i] holds z(i+1): index 0 is z1 and index 6 is z7.
     */
    private final CheckBox[] cbWeek = new CheckBox[7];

    private SetMealEditViewModel mSetMealEditViewModel;
    private SetMealChildItemViewModel mSetMealChildItemViewModel;
    private SetMealViewModel mSetMealViewModel;
    private SetMealChildItemAdapter mChildItemAdapter;

    /**
     * The id starts as the set_meal_id argument. It is later replaced by the loaded xmbh, or for a
     * new set meal by the prefix plus the table key.
     */
    private String id;
    //新套餐的键值，用作排序号
    private String mNewKey;
    /**
     * Fixed in initArgument and passed to saveSetMeal, so it stays true even after a new id has
     * been generated.
     */
    private boolean isAddMode;
    //编辑时加载的套餐，新增时为空
    private SetMealInfo mSetMealInfo;
    //加载或取得编号后的套餐信息(JSON)，退出时比较是否修改过
    private String mOldSetMealJson;

    /**
     * The pending child-item changes, each keyed by xh. An xh that is already in mInsertMap is
     * never also put in mUpdateMap, and deleting an item removes it from both of these maps.
     */
    private final HashMap<String, SetMealChildItemInfo> mInsertMap = new HashMap<>();
    private final HashMap<String, SetMealChildItemInfo> mUpdateMap = new HashMap<>();
    /**
     * Holds only items that were not added in this session, since those are dropped instead.
     */
    private final HashMap<String, SetMealChildItemInfo> mDeleteMap = new HashMap<>();

    private ConfirmDialog mDelDialog;
    /**
     * Set by the row's delete click before mDelDialog is shown; onSure acts on it.
     */
    private SetMealChildItemInfo mDelChildItem;
    private ConfirmDialog mExitConfirmDialog;
    /**
     * Starts on tab 1. displayChildItem reads it so that the child-item list only shows on tab 2.
     */
    private int mCurTabIndex = 1;

    public static SetMealEditFragment newInstance() {
        return new SetMealEditFragment();
    }

    /**
     * The xmbh is passed under "set_meal_id". The no-argument newInstance leaves it out, which
     * gives add mode.
     */
    public static SetMealEditFragment newInstance(String xmbh) {
        Bundle args = new Bundle();
        args.putString("set_meal_id", xmbh);
        SetMealEditFragment fragment = new SetMealEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_set_meal_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        // With no arguments, or an empty set_meal_id, id stays empty and the page is in add mode.
        if (getArguments() != null) {
            id = getArguments().getString("set_meal_id", "");
        }
        isAddMode = TextUtils.isEmpty(id);
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvBaseInfo = findViewById(R.id.tvBaseInfo);
        baseTab = findViewById(R.id.baseTab);
        clBaseInfo = findViewById(R.id.clBaseInfo);
        tvChildItem = findViewById(R.id.tvChildItem);
        childItemTab = findViewById(R.id.childItemTab);
        rvChildItem = findViewById(R.id.rvChildItem);
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
        etName = findViewById(R.id.etName);
        etTm = findViewById(R.id.etTm);
        etLbmc = findViewById(R.id.etLbmc);
        tvKssjValue = findViewById(R.id.tvKssjValue);
        tvJssjValue = findViewById(R.id.tvJssjValue);
        tvSupportValue = findViewById(R.id.tvSupportValue);
        etPackPrice = findViewById(R.id.etPackPrice);
        toggleNei = findViewById(R.id.toggleNei);
        toggleWai = findViewById(R.id.toggleWai);
        toggleZt = findViewById(R.id.toggleZt);
        toggleRxc = findViewById(R.id.toggleRxc);
        toggleTjc = findViewById(R.id.toggleTjc);
        int[] weekIds = {R.id.cbZ1, R.id.cbZ2, R.id.cbZ3, R.id.cbZ4, R.id.cbZ5, R.id.cbZ6, R.id.cbZ7};
        for (int i = 0; i < weekIds.length; i++) {
            cbWeek[i] = findViewById(weekIds[i]);
        }
        // Until a loaded set meal replaces it, the support value shows Helper.getSupportText("").
        tvSupportValue.setText(Helper.getSupportText(""));
    }

    @Override
    protected void initDialog() {
        mDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDelDialog, false);
                // A child item added in this session is only dropped; a saved one is deleted on save.
                if (mInsertMap.remove(mDelChildItem.getXh()) == null) {
                    mDeleteMap.put(mDelChildItem.getXh(), mDelChildItem);
                }
                mUpdateMap.remove(mDelChildItem.getXh());
                List<SetMealChildItemInfo> list = mSetMealEditViewModel.getSetMealChildItemList();
                list.remove(mDelChildItem);
                // The trimmed list is published again so that the list observer refreshes the
                // adapter and the empty-state views.
                mSetMealEditViewModel.setSetMealChildItemList(list);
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
                // Confirming leaves the page and discards the unsaved changes.
                popBack();
            }
        });
    }

    @Override
    protected void initViewModel() {
        // All three view models are scoped to the activity. This lets getBmbh read the store
        // chosen on SetMealFragment and lets SetMealChildItemFragment publish into the same
        // instance.
        mSetMealEditViewModel = new ViewModelProvider(requireActivity()).get(SetMealEditViewModel.class);
        mSetMealChildItemViewModel = new ViewModelProvider(requireActivity()).get(SetMealChildItemViewModel.class);
        mSetMealViewModel = new ViewModelProvider(requireActivity()).get(SetMealViewModel.class);
    }

    @Override
    protected void initAdapter() {
        mChildItemAdapter = new SetMealChildItemAdapter(new ArrayList<>(), new SetMealChildItemAdapter.MenuItemClickListener() {
            @Override
            public void onItemClicked(SetMealChildItemInfo info, int position) {
                // Passes the child item to the child-item page as a Gson JSON string.
                addFragment(R.id.contentFrame, SetMealChildItemFragment.newInstance(new Gson().toJson(info), false), true);
            }

            @Override
            public void onItemDeleteClicked(SetMealChildItemInfo info, int position) {
                mDelChildItem = info;
                mDelDialog.show("确定删除该子项？");
            }
        });
        // The child-item rows are enabled only for users with set-meal audit authority.
        mChildItemAdapter.setIsEnable(UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO));
        rvChildItem.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvChildItem.setAdapter(mChildItemAdapter);
    }

    @Override
    protected void initObserve() {
        mSetMealEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mSetMealEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mSetMealEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mSetMealEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mSetMealEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mSetMealEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        //新套餐编号：ZT + 键值
        mSetMealEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), key -> {
            // For example, key 15 gives mNewKey "15", and id becomes SET_MEAL_XMBH_PRE followed by
            // 15. The snapshot is taken after the id is set, so the new id alone does not count as
            // an unsaved change.
            mNewKey = String.valueOf(key);
            id = Constants.SET_MEAL_XMBH_PRE + key;
            mSetMealEditViewModel.setXmbh(id);
            mOldSetMealJson = new Gson().toJson(getSetMealInfo());
        });
        mSetMealEditViewModel.setMealDetailInfoLiveData.observe(getViewLifecycleOwner(), this::setDetail);
        // Each new list updates the adapter and then the empty-state views.
        mSetMealEditViewModel.setMealChildItemListLiveData.observe(getViewLifecycleOwner(), list -> {
            mChildItemAdapter.setItems(list);
            displayChildItem();
        });
        mSetMealEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), finish -> {
            if (finish) {
                popBack();
            }
        });
        //子项新增或修改：按序号查找，新的加入新增集合，已有的替换(本次新增的仍留在新增集合)
        mSetMealChildItemViewModel.updateSetMealChildItemLiveData.observe(getViewLifecycleOwner(), info -> {
            // Finds the item by xh in the shared list. For example, with loaded xh 1 and 2, saving
            // xh 2 replaces it in place and records it in mUpdateMap, while saving xh 3 appends it
            // and records it in mInsertMap.
            List<SetMealChildItemInfo> list = mSetMealEditViewModel.getSetMealChildItemList();
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getXh().equals(info.getXh())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                list.add(info);
                mInsertMap.put(info.getXh(), info);
            } else {
                list.set(index, info);
                (mInsertMap.containsKey(info.getXh()) ? mInsertMap : mUpdateMap).put(info.getXh(), info);
            }
            // The list is republished even though it was changed in place, so that the list
            // observer runs.
            mSetMealEditViewModel.setSetMealChildItemList(list);
        });
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvBaseInfo, new MyClick(tvBaseInfo));
        DoubleClickHelper.click(tvChildItem, new MyClick(tvChildItem));
        DoubleClickHelper.click(tvKssjValue, new MyClick(tvKssjValue));
        DoubleClickHelper.click(tvJssjValue, new MyClick(tvJssjValue));
        DoubleClickHelper.click(tvSupportValue, new MyClick(tvSupportValue));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
        etPackPrice.addTextChangedListener(new MoneyTextWatcher(etPackPrice, Constants.DIGITS_TWO));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvBaseInfo.setOnClickListener(null);
        tvChildItem.setOnClickListener(null);
        tvKssjValue.setOnClickListener(null);
        tvJssjValue.setOnClickListener(null);
        tvSupportValue.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    @Override
    protected void initViewCreateData() {
        // In add mode this receives an empty id.
        mSetMealEditViewModel.init(id);
    }

    private void setDetail(SetMealDetailInfo detailInfo) {
        // Only the first element of data1 is used, so data1 has to hold at least one set meal.
        mSetMealInfo = detailInfo.getData1().get(0);
        id = mSetMealInfo.getXmbh();
        mSetMealEditViewModel.setXmbh(id);
        etName.setText(StringUtil.returnNotNull(mSetMealInfo.getXmmc()));
        etTm.setText(StringUtil.returnNotNull(mSetMealInfo.getTm()));
        etLbmc.setText(StringUtil.returnNotNull(mSetMealInfo.getLbmc()));
        // Both times are shown in the DateUtils.HHMM form; getSetMealInfo later saves that text as
        // it stands.
        tvKssjValue.setText(DateUtils.utcToString(mSetMealInfo.getKssj(), DateUtils.HHMM));
        tvJssjValue.setText(DateUtils.utcToString(mSetMealInfo.getJssj(), DateUtils.HHMM));
        tvSupportValue.setText(Helper.getSupportText(StringUtil.returnNotNull(mSetMealInfo.getBy4())));
        etPackPrice.setText(StringUtil.returnNotNull(mSetMealInfo.getPackprice()));
        String[] week = {mSetMealInfo.getZ1(), mSetMealInfo.getZ2(), mSetMealInfo.getZ3(), mSetMealInfo.getZ4(),
                mSetMealInfo.getZ5(), mSetMealInfo.getZ6(), mSetMealInfo.getZ7()};
        for (int i = 0; i < week.length; i++) {
            cbWeek[i].setChecked(Helper.stringToBoolean(week[i]));
        }
        toggleNei.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_nei()));
        toggleWai.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_wai()));
        toggleZt.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_zt()));
        toggleRxc.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_rxc()));
        toggleTjc.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_tjc()));
        // A null or empty data2 becomes an empty child-item list.
        mSetMealEditViewModel.setSetMealChildItemList(ListUtil.isNull(detailInfo.getData2()) ? new ArrayList<>() : detailInfo.getData2());
        // The snapshot is taken only after every view is filled, so backing out without edits
        // closes the page at once.
        mOldSetMealJson = new Gson().toJson(getSetMealInfo());
    }

    /**
     * The set meal as the views show it, with the pending child-item changes. The store
     * (bmbh "@" + store code, mdbmbh) and the sort number come from the loaded set meal, or for a
     * new one from the store of the list and the new key.
     */
    private SetMealInfo getSetMealInfo() {
        SetMealInfo info = new SetMealInfo();
        info.setXmbh(id);
        info.setXmmc(etName.getText().toString());
        info.setPy(PinYinUtil.getPingYin(etName.getText().toString()));
        info.setTm(etTm.getText().toString());
        info.setLbmc(etLbmc.getText().toString());
        info.setKssj(tvKssjValue.getText().toString());
        info.setJssj(tvJssjValue.getText().toString());
        // This maps the shown text back to its position, which reverses the support picker's
        // setText.
        info.setBy4(String.valueOf(supportList.indexOf(tvSupportValue.getText().toString())));
        info.setPackprice(etPackPrice.getText().toString());
        info.setZ1(Helper.booleanToString(cbWeek[0].isChecked()));
        info.setZ2(Helper.booleanToString(cbWeek[1].isChecked()));
        info.setZ3(Helper.booleanToString(cbWeek[2].isChecked()));
        info.setZ4(Helper.booleanToString(cbWeek[3].isChecked()));
        info.setZ5(Helper.booleanToString(cbWeek[4].isChecked()));
        info.setZ6(Helper.booleanToString(cbWeek[5].isChecked()));
        info.setZ7(Helper.booleanToString(cbWeek[6].isChecked()));
        info.setIs_nei(Helper.booleanToString(toggleNei.isChecked()));
        info.setIs_wai(Helper.booleanToString(toggleWai.isChecked()));
        info.setIs_zt(Helper.booleanToString(toggleZt.isChecked()));
        info.setIs_rxc(Helper.booleanToString(toggleRxc.isChecked()));
        info.setIs_tjc(Helper.booleanToString(toggleTjc.isChecked()));
        // A null mSetMealInfo means nothing was loaded, so the store comes from SetMealViewModel
        // and the sort number from the new key.
        if (mSetMealInfo == null) {
            info.setBmbh("@" + mSetMealViewModel.getBmbh());
            info.setMdbmbh(mSetMealViewModel.getBmbh());
            info.setXl(mNewKey);
            info.setBy8("");
            info.setBy9("");
        } else {
            info.setBmbh(mSetMealInfo.getBmbh());
            info.setMdbmbh(mSetMealInfo.getMdbmbh());
            info.setXl(mSetMealInfo.getXl());
            info.setBy8(mSetMealInfo.getBy8());
            info.setBy9(mSetMealInfo.getBy9());
        }
        // The pending maps are part of the result. Because of that, adding or deleting a child
        // item also counts as a change in the exit comparison.
        info.getInsertSetMealChildItemList().putAll(mInsertMap);
        info.getUpdateSetMealChildItemList().putAll(mUpdateMap);
        info.getDeleteSetMealChildItemList().putAll(mDeleteMap);
        return info;
    }

    private void save() {
        if (!checkParams()) {
            return;
        }
        SetMealInfo info = getSetMealInfo();
        // xgsj is set here and not in getSetMealInfo, which keeps the current time out of the exit
        // comparison.
        info.setXgsj(DateUtils.getCurrentDateFormat());
        mSetMealEditViewModel.saveSetMeal(info, isAddMode);
    }

    /**
     * The checks run in this order: authority, id, name, category, child items. Only the name and
     * category failures switch to tab 1 and focus their field.
     */
    private boolean checkParams() {
        if (!UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }
        // Spaces are removed before the check, so a name of "   " becomes "" and is rejected.
        if (StringUtil.isNull(etName.getText().toString().replace(" ", ""))) {
            tipMsg("名称不能为空");
            mSetMealEditViewModel.setTab(1);
            etName.requestFocus();
            return false;
        }
        if (StringUtil.isNull(etLbmc.getText().toString().replace(" ", ""))) {
            tipMsg("类别不能为空");
            mSetMealEditViewModel.setTab(1);
            etLbmc.requestFocus();
            return false;
        }
        if (ListUtil.isNull(mSetMealEditViewModel.getSetMealChildItemList())) {
            tipMsg("请先添加套餐子项");
            return false;
        }
        return true;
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
                    // A null snapshot means no detail or key has arrived yet, so the page closes
                    // without asking. Otherwise the snapshot JSON is compared with the JSON of the
                    // current input.
                    if (mOldSetMealJson != null && !mOldSetMealJson.equals(new Gson().toJson(getSetMealInfo()))) {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    } else {
                        popBack();
                    }
                    break;
                case R.id.right_title:
                    save();
                    break;
                case R.id.tvBaseInfo:
                    mSetMealEditViewModel.setTab(1);
                    break;
                case R.id.tvChildItem:
                    mSetMealEditViewModel.setTab(2);
                    break;
                case R.id.tvKssjValue:
                case R.id.tvJssjValue:
                    TextView tv = (TextView) view;
                    // The picker opens at the time that is currently shown, parsed with the same
                    // HHMM pattern.
                    Date date = DateUtils.stringToDate(tv.getText().toString(), DateUtils.HHMM);
                    PickViewUtil.showTimePicker(tv, new PickListenImpl(),
                            view.getId() == R.id.tvKssjValue ? "选择开始时间" : "选择结束时间", date);
                    break;
                case R.id.tvSupportValue:
                    PickViewUtil.showStatePicker(tvSupportValue, supportList, new PickListenImpl() {
                        @Override
                        public void onStateSure(int position1, int position2, int position3) {
                            // The chosen position is written back as its text, which
                            // getSetMealInfo turns into the by4 index.
                            tvSupportValue.setText(supportList.get(position1));
                        }
                    });
                    break;
                case R.id.addBtn:
                    // Opens the product picker with the set-meal child-item callback type.
                    addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_SET_MEAL_ADD_CHILD), true);
                    break;
            }
        }
    }

    /**
     * 1 基础资料, 2 套餐子项; the add button belongs to the child items.
     */
    private void showTabByIndex(Integer index) {
        // Any index other than 1 or 2 hides both tabs and the add button.
        mCurTabIndex = index;
        tvBaseInfo.setTextAppearance(getContext(), index == 1 ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
        baseTab.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        clBaseInfo.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        tvChildItem.setTextAppearance(getContext(), index == 2 ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
        childItemTab.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        addBtn.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        displayChildItem();
    }

    private void displayChildItem() {
        boolean empty = ListUtil.isNull(mChildItemAdapter.getItems());
        // Both views stay hidden outside tab 2. On tab 2 exactly one of the child-item list and
        // the no-data image shows.
        rvChildItem.setVisibility(mCurTabIndex == 2 && !empty ? View.VISIBLE : View.GONE);
        ivNoData.setVisibility(mCurTabIndex == 2 && empty ? View.VISIBLE : View.GONE);
    }
}
