/*
 * Splits the form over three tabs whose current index lives in AddPriceEditViewModel and is
 * redrawn by showTabByIndex. The item and store lists are kept in that ViewModel and copied into
 * the adapters' lists on each change. Both ViewModels are scoped to the activity, so the pickers
 * and the item editor report back through LiveData rather than return values. Each edit first
 * updates the ViewModel lists and then the pending maps. getPromotionInfo turns the form and the
 * maps into one PromotionInfo, which is used both for saving and for the unsaved-change check on
 * exit.
 */
package com.ixletia.supplier.ui.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.AllAddPriceInfo;
import com.ixletia.supplier.data.bean.BuyGiftXzmdInfo;
import com.ixletia.supplier.data.bean.BuyGiftZsdpInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.data.bean.PromotionInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.product.ProSelectFragment;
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
 * Adds or edits an add-price promotion (MZSZJBXX, JBBY1 2): base info with the corresponding
 * product, the promoted items with quantity and price (MZSZMXXX, edited on
 * AddPriceProEditFragment) and the stores it is limited to (MZSZSSBM). The changes are collected in
 * maps (items by xh, stores by bmbh, leaf stores only) and saved with the promotion in one request.
 */
public class AddPriceEditFragment extends BaseFragment {

    private static final String TAG = "AddPriceEditFragment";

    private PromotionBaseForm mBaseForm;
    private TextView tvDycpValue;
    private TextView[] tabs;
    private View[] tabLines;
    private View[] contents;
    private View addBtn;
    private View ivNoData;

    /**
     * Both ViewModels come from the activity, so fragments opened here with addFragment share
     * these instances when they also use the activity scope.
     */
    private AddPriceEditViewModel mAddPriceEditViewModel;
    private AddPriceProEditViewModel mAddPriceProEditViewModel;

    /**
     * The promotion number. In add mode it is empty until the ViewModel hands over a new key;
     * after that it is the key or the loaded bm.
     */
    private String id;
    /**
     * Set in initArgument from whether an id was passed. Receiving a key later does not change it,
     * so save still sends the add flag.
     */
    private boolean isAddMode;
    //对应产品：xmbh、xmmc、dw、lbbm、lbmc
    private PromotionInfo mDycpInfo = new PromotionInfo();
    //加载或取得编号后的促销信息(JSON)，退出时比较是否修改过
    private String mOldPromotionJson;

    private final List<BuyGiftZsdpInfo> zsdpList = new ArrayList<>();
    private final List<BuyGiftXzmdInfo> xzmdList = new ArrayList<>();
    private CommonAdapter<BuyGiftZsdpInfo> mZsdpAdapter;
    private CommonAdapter<BuyGiftXzmdInfo> mXzmdAdapter;

    /**
     * Pending item changes keyed by xh. An item added in this session stays in the insert map when
     * it is edited again; a deleted item is removed from the insert and update maps and goes into
     * the delete map.
     */
    private final HashMap<String, BuyGiftZsdpInfo> mZsdpInsertMap = new HashMap<>();
    private final HashMap<String, BuyGiftZsdpInfo> mZsdpUpdateMap = new HashMap<>();
    private final HashMap<String, BuyGiftZsdpInfo> mZsdpDeleteMap = new HashMap<>();
    /**
     * Pending store changes keyed by bmbh, holding leaf stores only. There is no update map,
     * because a store row is only ever added or removed.
     */
    private final HashMap<String, BuyGiftXzmdInfo> mXzmdInsertMap = new HashMap<>();
    private final HashMap<String, BuyGiftXzmdInfo> mXzmdDeleteMap = new HashMap<>();

    private ConfirmDialog mDelDialog;
    //确认删除后执行的删除
    private Runnable mDelAction;
    private ConfirmDialog mExitConfirmDialog;
    //当前选项：1 基础资料，2 促销单品，3 限制门店
    private int mCurTabIndex = 1;

    public static AddPriceEditFragment newInstance() {
        return new AddPriceEditFragment();
    }

    public static AddPriceEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        AddPriceEditFragment fragment = new AddPriceEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_add_price_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // Missing arguments, as with the no-argument newInstance, leave id null; a null or
            // empty id means add mode.
            id = getArguments().getString("id", "");
        }
        isAddMode = TextUtils.isEmpty(id);
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        mBaseForm = new PromotionBaseForm(requireView());
        tvDycpValue = findViewById(R.id.tvDycpValue);
        tabs = new TextView[]{findViewById(R.id.tvBaseInfo), findViewById(R.id.tvZsdp), findViewById(R.id.tvXzmd)};
        tabLines = new View[]{findViewById(R.id.baseTab), findViewById(R.id.zsdpTab), findViewById(R.id.xzmdTab)};
        contents = new View[]{findViewById(R.id.clBaseInfo), findViewById(R.id.rvZsdp), findViewById(R.id.rvXzmd)};
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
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
                // Runs whichever action the last confirmDelete stored, after the dialog is closed.
                mDelAction.run();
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
                // Leaving here discards the form and the pending maps; nothing is saved.
                popBack();
            }
        });
    }

    @Override
    protected void initViewModel() {
        mAddPriceEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceEditViewModel.class);
        mAddPriceProEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceProEditViewModel.class);
    }

    @Override
    protected void initAdapter() {
        mZsdpAdapter = new CommonAdapter<BuyGiftZsdpInfo>(getContext(), R.layout.item_add_price_pro, zsdpList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftZsdpInfo info, int position) {
                holder.setText(R.id.tvProductName, StringUtil.returnNotNull(info.getXmmc()));
                holder.setText(R.id.tvNumValue, StringUtil.returnNotNull(info.getSl()) + StringUtil.returnNotNull(info.getDw()));
                holder.setText(R.id.tvPriceValue, StringUtil.returnNotNull(info.getXsjg()));
                // Editing an item opens AddPriceProEditFragment with the item as JSON; the result
                // comes back through updateZsdpLiveData.
                holder.setOnClickListener(R.id.root, v -> addFragment(R.id.contentFrame,
                        AddPriceProEditFragment.newInstance(new Gson().toJson(info), false), true));
                // This only asks for confirmation and passes the item to setDelZsdp; the pending
                // maps change only in the delZsdpLiveData observer.
                holder.setOnClickListener(R.id.ivDelete, v -> confirmDelete("确定删除该促销单品？",
                        () -> mAddPriceEditViewModel.setDelZsdp(info)));
            }
        };
        mXzmdAdapter = new CommonAdapter<BuyGiftXzmdInfo>(getContext(), R.layout.item_pay_way_store, xzmdList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftXzmdInfo info, int position) {
                holder.setText(R.id.tvStoreName, StringUtil.returnNotNull(info.getBmmc()));
                holder.setText(R.id.tvDepartNoValue, StringUtil.returnNotNull(info.getBmbh()));
                holder.setOnClickListener(R.id.ivDelete, v -> confirmDelete("确定删除门店？",
                        () -> mAddPriceEditViewModel.setDelDymd(info)));
            }
        };
        // contents[1] and contents[2] are the two RecyclerViews set up in initView; each one gets
        // the adapter at the same position in adapters.
        RecyclerView[] lists = {(RecyclerView) contents[1], (RecyclerView) contents[2]};
        RecyclerView.Adapter<?>[] adapters = {mZsdpAdapter, mXzmdAdapter};
        for (int i = 0; i < lists.length; i++) {
            lists[i].setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            lists[i].setAdapter(adapters[i]);
        }
    }

    private void confirmDelete(String msg, Runnable action) {
        // There is only one delete dialog, so the action is kept in a field until onSure runs it.
        mDelAction = action;
        mDelDialog.show(msg);
    }

    @Override
    protected void initObserve() {
        mAddPriceEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mAddPriceEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mAddPriceEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mAddPriceEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mAddPriceEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mAddPriceEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        mAddPriceEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), key -> {
            // A new key becomes the promotion number and is passed on as xmbh. The snapshot for
            // the exit check is then taken from the form as it stands at that moment.
            id = String.valueOf(key);
            mAddPriceEditViewModel.setXmbh(id);
            mOldPromotionJson = new Gson().toJson(getPromotionInfo());
        });
        mAddPriceEditViewModel.addPriceInfoLiveData.observe(getViewLifecycleOwner(), this::setDetail);
        mAddPriceEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), finish -> {
            // Only a true value closes the fragment.
            if (finish) {
                popBack();
            }
        });
        //对应产品
        mAddPriceEditViewModel.dycpValueData.observe(getViewLifecycleOwner(), this::setDycp);
        // A change to either list redraws both adapters and the no-data image.
        mAddPriceEditViewModel.zsdpListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mAddPriceEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mAddPriceEditViewModel.delZsdpLiveData.observe(getViewLifecycleOwner(), info -> {
            // The deleted item is removed from the insert and update maps and recorded for
            // deletion under its xh; after that the ViewModel drops it from its list.
            mZsdpDeleteMap.put(info.getXh(), info);
            mZsdpInsertMap.remove(info.getXh());
            mZsdpUpdateMap.remove(info.getXh());
            mAddPriceEditViewModel.delZsdp(info);
        });
        //促销单品新增或修改：按序号查找，新的加入新增集合，已有的替换(本次新增的仍留在新增集合)
        mAddPriceProEditViewModel.updateZsdpLiveData.observe(getViewLifecycleOwner(), info -> {
            List<BuyGiftZsdpInfo> list = mAddPriceEditViewModel.getZsdpList();
            // Matches by xh. For example, an edited item with xh "2" found at position 1 is
            // replaced there, while an xh not in the list is appended as a new item.
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getXh().equals(info.getXh())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                mAddPriceEditViewModel.addZsdp(info);
                mZsdpInsertMap.put(info.getXh(), info);
            } else {
                list.set(index, info);
                (mZsdpInsertMap.containsKey(info.getXh()) ? mZsdpInsertMap : mZsdpUpdateMap).put(info.getXh(), info);
                // The list from getZsdpList is changed in place and then handed back through
                // setZsdpList.
                mAddPriceEditViewModel.setZsdpList(list);
            }
        });
        //门店：只有末级门店进入新增、删除集合
        mAddPriceEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), info -> {
            // Every selected store goes into the ViewModel list, but only leaf stores become
            // pending inserts.
            mAddPriceEditViewModel.addDymd(info);
            if (info.isLeaf()) {
                mXzmdInsertMap.put(info.getBmbh(), info);
            }
        });
        mAddPriceEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), info -> {
            // Deleting a leaf store records it for deletion and cancels any pending insert with
            // the same bmbh; other stores are only removed from the ViewModel list.
            if (info.isLeaf()) {
                mXzmdDeleteMap.put(info.getBmbh(), info);
                mXzmdInsertMap.remove(info.getBmbh());
            }
            mAddPriceEditViewModel.delDymd(info);
        });
    }

    private void setDycp(ProductInfo productInfo) {
        // Only these five product fields are copied into mDycpInfo, which getPromotionInfo reads.
        mDycpInfo.setXmbh(productInfo.getXmbh());
        mDycpInfo.setXmmc(productInfo.getXmmc());
        mDycpInfo.setDw(productInfo.getDw());
        mDycpInfo.setLbbm(productInfo.getLbbm());
        mDycpInfo.setLbmc(productInfo.getLbmc());
        tvDycpValue.setText(StringUtil.returnNotNull(productInfo.getXmmc()));
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvDycpValue, new MyClick(tvDycpValue));
        for (TextView tab : tabs) {
            DoubleClickHelper.click(tab, new MyClick(tab));
        }
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
        mBaseForm.initListener();
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvDycpValue.setOnClickListener(null);
        for (TextView tab : tabs) {
            tab.setOnClickListener(null);
        }
        addBtn.setOnClickListener(null);
        mBaseForm.removeListener();
    }

    @Override
    protected void initViewCreateData() {
        mAddPriceEditViewModel.init(id);
        mAddPriceEditViewModel.setTab(1);
    }

    private void setDetail(AllAddPriceInfo info) {
        // The promotion itself is the first row of data1, and its bm becomes the id.
        PromotionInfo promotionInfo = info.getData1().get(0);
        id = promotionInfo.getBm();
        mAddPriceEditViewModel.setXmbh(id);
        mBaseForm.show(promotionInfo);
        // The loaded promotion object itself becomes mDycpInfo, so its product fields are the
        // starting corresponding product.
        mDycpInfo = promotionInfo;
        tvDycpValue.setText(StringUtil.returnNotNull(promotionInfo.getXmmc()));
        // Null item or store lists from the load become empty lists.
        mAddPriceEditViewModel.setZsdpList(ListUtil.isNull(info.getData2()) ? new ArrayList<>() : info.getData2());
        mAddPriceEditViewModel.setDymdList(ListUtil.isNull(info.getData3()) ? new ArrayList<>() : info.getData3());
        // The exit check compares against this snapshot, taken after the form and the lists are
        // filled.
        mOldPromotionJson = new Gson().toJson(getPromotionInfo());
    }

    private void refreshChildItem() {
        zsdpList.clear();
        zsdpList.addAll(mAddPriceEditViewModel.getZsdpList());
        mZsdpAdapter.notifyDataSetChanged();
        xzmdList.clear();
        // Only leaf stores are listed, matching what the store maps hold.
        xzmdList.addAll(mAddPriceEditViewModel.getLeafStoreList());
        mXzmdAdapter.notifyDataSetChanged();
        displayChildItem();
    }

    /**
     * The promotion as the views show it, with the corresponding product and the pending item and
     * store changes.
     */
    private PromotionInfo getPromotionInfo() {
        PromotionInfo info = new PromotionInfo();
        info.setBm(id);
        // The type flag and the corresponding product are set after fill, so they replace anything
        // fill wrote to those fields.
        mBaseForm.fill(info);
        info.setJbby1("2");
        info.setXmbh(mDycpInfo.getXmbh());
        info.setXmmc(mDycpInfo.getXmmc());
        info.setDw(mDycpInfo.getDw());
        info.setLbbm(mDycpInfo.getLbbm());
        info.setLbmc(mDycpInfo.getLbmc());
        // The pending maps are copied into the result, so two calls with the same edits produce
        // the same JSON for the exit check.
        info.getInsertZsdpMap().putAll(mZsdpInsertMap);
        info.getUpdateZsdpMap().putAll(mZsdpUpdateMap);
        info.getDeleteZsdpMap().putAll(mZsdpDeleteMap);
        info.getInsertXzmdMap().putAll(mXzmdInsertMap);
        info.getDeleteXzmdMap().putAll(mXzmdDeleteMap);
        return info;
    }

    private void save() {
        if (!checkParams()) {
            return;
        }
        PromotionInfo info = getPromotionInfo();
        // The change time is set only when saving, so it never enters the exit-check snapshot.
        info.setXgsj(DateUtils.getCurrentDateFormat());
        mAddPriceEditViewModel.save(info, isAddMode);
    }

    private boolean checkParams() {
        // Checks stop at the first failure, in this order: the buy-gift audit right, a valid id,
        // the base form, then at least one item. Stores are not required.
        if (!UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }
        String msg = mBaseForm.check();
        if (msg != null) {
            tipMsg(msg);
            // A base-form error switches to tab 1 so the offending field is visible.
            mAddPriceEditViewModel.setTab(1);
            return false;
        }
        if (ListUtil.isNull(zsdpList)) {
            tipMsg("请先添加促销单品");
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
                    // Before any load or key the snapshot is null, and back leaves at once.
                    // Otherwise any JSON difference, e.g. one added store in mXzmdInsertMap, asks
                    // for confirmation first.
                    if (mOldPromotionJson != null && !mOldPromotionJson.equals(new Gson().toJson(getPromotionInfo()))) {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    } else {
                        popBack();
                    }
                    break;
                case R.id.right_title:
                    save();
                    break;
                case R.id.tvDycpValue:
                    // The same product picker serves both the corresponding product and the
                    // promoted items; the callback constant tells the two uses apart.
                    addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_ADD_PRICE_PRODUCT), true);
                    break;
                case R.id.tvBaseInfo:
                    mAddPriceEditViewModel.setTab(1);
                    break;
                case R.id.tvZsdp:
                    mAddPriceEditViewModel.setTab(2);
                    break;
                case R.id.tvXzmd:
                    mAddPriceEditViewModel.setTab(3);
                    break;
                case R.id.addBtn:
                    // addBtn is visible only on tabs 2 and 3, so the index decides between the
                    // product picker and the store picker.
                    if (mCurTabIndex == 2) {
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_ADD_PRICE_CXDP), true);
                    } else if (mCurTabIndex == 3) {
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_ADD_PRICE, true), true);
                    }
                    break;
            }
        }
    }

    private void showTabByIndex(Integer index) {
        // Tabs are numbered from 1 and the view arrays from 0, so tab i+1 drives element i.
        mCurTabIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            boolean checked = i + 1 == index;
            tabs[i].setTextAppearance(getContext(), checked ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
            tabLines[i].setVisibility(checked ? View.VISIBLE : View.GONE);
            contents[i].setVisibility(checked ? View.VISIBLE : View.GONE);
        }
        addBtn.setVisibility(index > 1 ? View.VISIBLE : View.GONE);
        displayChildItem();
    }

    /**
     * On a list tab the list or, when it is empty, the no-data image.
     */
    private void displayChildItem() {
        List<?>[] lists = {zsdpList, xzmdList};
        // Tab 2 checks zsdpList (lists[0]) and tab 3 checks xzmdList (lists[1]). On tab 1, empty
        // is false, which hides the no-data image.
        boolean empty = mCurTabIndex > 1 && ListUtil.isNull(lists[mCurTabIndex - 2]);
        ivNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (mCurTabIndex > 1) {
            // contents[mCurTabIndex - 1] is the current tab's list, hidden while the no-data image
            // takes its place.
            contents[mCurTabIndex - 1].setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
