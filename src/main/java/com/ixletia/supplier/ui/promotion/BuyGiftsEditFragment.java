/*
 * Edits a buy-gift promotion across four tabs: a base-info form and three lists. It shares one
 * activity-scoped BuyGiftsEditViewModel with the pickers it opens. Each pick or confirmed delete
 * arrives as a LiveData event, is logged in that kind's insert or delete map, and is then applied
 * to the model's list; every list change rebuilds all three adapters from the model. When a load
 * (edit mode) or a new key (add mode) arrives, the id is set and the current form is saved as
 * JSON. The back button compares against that JSON to decide whether to ask first. Saving
 * validates, stamps the time and sends the fields and all six maps in one call.
 */
package com.ixletia.supplier.ui.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.AllBuyGiftInfo;
import com.ixletia.supplier.data.bean.BuyGiftHddpInfo;
import com.ixletia.supplier.data.bean.BuyGiftXzmdInfo;
import com.ixletia.supplier.data.bean.BuyGiftZsdpInfo;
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
 * Adds or edits a buy-gift promotion (MZSZJBXX, JBBY1 1): base info, activity dishes (MZSZDPXX),
 * gift dishes (MZSZMXXX) and the stores it is limited to (MZSZSSBM). The pickers hand their rows
 * over through BuyGiftsEditViewModel; the changes are collected in maps (dishes by xh, stores by
 * bmbh, leaf stores only) and saved with the promotion in one request.
 */
public class BuyGiftsEditFragment extends BaseFragment {

    /**
     * Returned by setTag as this fragment's tag.
     */
    private static final String TAG = "BuyGiftsEditFragment";

    /**
     * Shared base-info form: show fills it from a loaded promotion, fill copies it into a
     * PromotionInfo, and check returns an error message or null.
     */
    private PromotionBaseForm mBaseForm;
    /**
     * Its raw text goes into zssl as typed; checkParams does not look at it.
     */
    private EditText etZssl;
    /**
     * tabs, tabLines and contents are parallel arrays in tab order, so element i belongs to tab
     * index i + 1; contents[0] is the base-info layout and contents[1..3] are RecyclerViews.
     */
    private TextView[] tabs;
    private View[] tabLines;
    private View[] contents;
    /**
     * Shown only on tabs 2 to 4, where it opens the picker for that tab's list.
     */
    private View addBtn;
    /**
     * One no-data image shared by the three list tabs; displayChildItem toggles it against the
     * current tab's list.
     */
    private View ivNoData;

    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;

    /**
     * Promotion key: taken from the arguments, then replaced by the loaded bm or by the key the
     * model hands out. checkParams refuses to save while it is null or empty.
     */
    private String id;
    /**
     * Set once in initArgument and not changed when a new key arrives later, so save still reports
     * add mode for a new promotion.
     */
    private boolean isAddMode;
    //编辑时加载的促销，新增时为空
    private PromotionInfo mPromotionInfo;
    //加载或取得编号后的促销信息(JSON)，退出时比较是否修改过
    private String mOldPromotionJson;

    /**
     * Adapter-backed copies of the model's lists, rebuilt by refreshChildItem; checkParams tests
     * hddpList and zsdpList for emptiness.
     */
    private final List<BuyGiftHddpInfo> hddpList = new ArrayList<>();
    private final List<BuyGiftZsdpInfo> zsdpList = new ArrayList<>();
    private final List<BuyGiftXzmdInfo> xzmdList = new ArrayList<>();
    private CommonAdapter<BuyGiftHddpInfo> mHddpAdapter;
    private CommonAdapter<BuyGiftZsdpInfo> mZsdpAdapter;
    private CommonAdapter<BuyGiftXzmdInfo> mXzmdAdapter;

    /**
     * Pending changes, keyed by xh for dishes and by bmbh for stores. A delete removes the key
     * from its insert map, but a later re-add does not remove it from the delete map. All six are
     * merged into every getPromotionInfo result, so they also count in the exit check.
     */
    private final HashMap<String, BuyGiftHddpInfo> mHddpInsertMap = new HashMap<>();
    private final HashMap<String, BuyGiftHddpInfo> mHddpDeleteMap = new HashMap<>();
    private final HashMap<String, BuyGiftZsdpInfo> mZsdpInsertMap = new HashMap<>();
    private final HashMap<String, BuyGiftZsdpInfo> mZsdpDeleteMap = new HashMap<>();
    private final HashMap<String, BuyGiftXzmdInfo> mXzmdInsertMap = new HashMap<>();
    private final HashMap<String, BuyGiftXzmdInfo> mXzmdDeleteMap = new HashMap<>();

    /**
     * One dialog serves the deletes of all three lists; what it deletes is whatever confirmDelete
     * stored last.
     */
    private ConfirmDialog mDelDialog;
    //确认删除后执行的删除
    private Runnable mDelAction;
    /**
     * Asks before leaving when the form differs from the saved JSON.
     */
    private ConfirmDialog mExitConfirmDialog;
    //当前选项：1 基础资料，2 活动菜品，3 赠送菜品，4 限制门店
    private int mCurTabIndex = 1;

    /**
     * With no arguments, id stays null and the screen opens in add mode.
     */
    public static BuyGiftsEditFragment newInstance() {
        return new BuyGiftsEditFragment();
    }

    /**
     * Stores id under the key initArgument reads back; an empty id here still means add mode.
     */
    public static BuyGiftsEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("promotion_buy_gifts_id", id);
        BuyGiftsEditFragment fragment = new BuyGiftsEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_buy_gifts_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both a missing and an empty id give add mode.
     */
    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString("promotion_buy_gifts_id", "");
        }
        isAddMode = TextUtils.isEmpty(id);
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        // requireView throws if no view exists yet, so the form can only be built during view
        // setup like this.
        mBaseForm = new PromotionBaseForm(requireView());
        etZssl = findViewById(R.id.etZssl);
        tabs = new TextView[]{findViewById(R.id.tvBaseInfo), findViewById(R.id.tvHddp), findViewById(R.id.tvZsdp), findViewById(R.id.tvXzmd)};
        tabLines = new View[]{findViewById(R.id.baseTab), findViewById(R.id.hddpTab), findViewById(R.id.zsdpTab), findViewById(R.id.xzmdTab)};
        contents = new View[]{findViewById(R.id.clBaseInfo), findViewById(R.id.rvHddp), findViewById(R.id.rvZsdp), findViewById(R.id.rvXzmd)};
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        // onSure hides the dialog first, then runs the stored action, which sends the row to the
        // model's delete path.
        mDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDelDialog, false);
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
                // Leaves without saving; the pending maps are dropped with the fragment.
                popBack();
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity, so every fragment of that activity asking for this class gets
        // the same instance, including the pickers added over this screen.
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
    }

    @Override
    protected void initAdapter() {
        mHddpAdapter = new CommonAdapter<BuyGiftHddpInfo>(getContext(), R.layout.item_taste_product, hddpList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftHddpInfo info, int position) {
                bindProduct(holder, info.getQnurl(), info.getXmmc(), info.getLbmc(), info.getDw());
                // The lambda captures this row's object, so the confirmed delete targets the bound
                // item even if positions shift before the user confirms.
                holder.setOnClickListener(R.id.ivDelete, v -> confirmDelete("确定删除该活动菜品？",
                        () -> mBuyGiftsEditViewModel.setDelHddp(info)));
            }
        };
        mZsdpAdapter = new CommonAdapter<BuyGiftZsdpInfo>(getContext(), R.layout.item_taste_product, zsdpList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftZsdpInfo info, int position) {
                bindProduct(holder, info.getQnurl(), info.getXmmc(), info.getLbmc(), info.getDw());
                holder.setOnClickListener(R.id.ivDelete, v -> confirmDelete("确定删除该赠送菜品？",
                        () -> mBuyGiftsEditViewModel.setDelZsdp(info)));
            }
        };
        mXzmdAdapter = new CommonAdapter<BuyGiftXzmdInfo>(getContext(), R.layout.item_pay_way_store, xzmdList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftXzmdInfo info, int position) {
                holder.setText(R.id.tvStoreName, StringUtil.returnNotNull(info.getBmmc()));
                holder.setText(R.id.tvDepartNoValue, StringUtil.returnNotNull(info.getBmbh()));
                holder.setOnClickListener(R.id.ivDelete, v -> confirmDelete("确定删除门店？",
                        () -> mBuyGiftsEditViewModel.setDelDymd(info)));
            }
        };
        // Only indices 1 to 3 are lists; index 0 is the base-info layout and would fail the cast.
        RecyclerView[] lists = {(RecyclerView) contents[1], (RecyclerView) contents[2], (RecyclerView) contents[3]};
        RecyclerView.Adapter<?>[] adapters = {mHddpAdapter, mZsdpAdapter, mXzmdAdapter};
        for (int i = 0; i < lists.length; i++) {
            lists[i].setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            lists[i].setAdapter(adapters[i]);
        }
    }

    private void bindProduct(ViewHolder holder, String qnurl, String xmmc, String lbmc, String dw) {
        // qnurl is appended to a fixed base address, and a null qnurl becomes the base alone; any
        // load failure shows ic_default_image.
        Glide.with(holder.getConvertView().getContext())
                .load("http://img.example/" + StringUtil.returnNotNull(qnurl))
                .error(R.drawable.ic_default_image)
                .into((ImageView) holder.getView(R.id.ivProductCover));
        holder.setText(R.id.tvProductName, StringUtil.returnNotNull(xmmc));
        holder.setText(R.id.tvCateValue, StringUtil.returnNotNull(lbmc));
        holder.setText(R.id.tvUnitValue, StringUtil.returnNotNull(dw));
    }

    /**
     * Overwrites any earlier pending action, so only the dialog shown last decides what onSure
     * deletes.
     */
    private void confirmDelete(String msg, Runnable action) {
        mDelAction = action;
        mDelDialog.show(msg);
    }

    @Override
    protected void initObserve() {
        // Progress and title LiveData drive the shared wait dialog and the three title views.
        mBuyGiftsEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mBuyGiftsEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mBuyGiftsEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mBuyGiftsEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mBuyGiftsEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mBuyGiftsEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        mBuyGiftsEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), key -> {
            // In add mode the model hands out a new key; it becomes id, goes back to the model,
            // and the form at that moment becomes the unsaved-changes baseline. Until this fires,
            // mOldPromotionJson is null and back leaves without asking.
            id = String.valueOf(key);
            mBuyGiftsEditViewModel.setXmbh(id);
            mOldPromotionJson = new Gson().toJson(getPromotionInfo());
        });
        mBuyGiftsEditViewModel.buyGiftsInfoLiveData.observe(getViewLifecycleOwner(), this::setDetail);
        mBuyGiftsEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), finish -> {
            if (finish) {
                popBack();
            }
        });
        // The emitted list is ignored; refreshChildItem reads all three lists through the model's
        // getters instead.
        mBuyGiftsEditViewModel.hddpListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mBuyGiftsEditViewModel.zsdpListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mBuyGiftsEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mBuyGiftsEditViewModel.selectHddpLiveData.observe(getViewLifecycleOwner(), info -> {
            // The model list is updated before the map; picking the same xh twice overwrites its
            // map entry.
            mBuyGiftsEditViewModel.addHddp(info);
            mHddpInsertMap.put(info.getXh(), info);
        });
        mBuyGiftsEditViewModel.delHddpLiveData.observe(getViewLifecycleOwner(), info -> {
            // Logged before the model drops the row, so the delete map receives it even if it was
            // only added in this session.
            mHddpDeleteMap.put(info.getXh(), info);
            mHddpInsertMap.remove(info.getXh());
            mBuyGiftsEditViewModel.delHddp(info);
        });
        mBuyGiftsEditViewModel.selectZsdpLiveData.observe(getViewLifecycleOwner(), info -> {
            mBuyGiftsEditViewModel.addZsdp(info);
            mZsdpInsertMap.put(info.getXh(), info);
        });
        mBuyGiftsEditViewModel.delZsdpLiveData.observe(getViewLifecycleOwner(), info -> {
            mZsdpDeleteMap.put(info.getXh(), info);
            mZsdpInsertMap.remove(info.getXh());
            mBuyGiftsEditViewModel.delZsdp(info);
        });
        //门店：只有末级门店进入新增、删除集合
        mBuyGiftsEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), info -> {
            // addDymd receives every picked store; only the map logging is limited to leaves.
            mBuyGiftsEditViewModel.addDymd(info);
            if (info.isLeaf()) {
                mXzmdInsertMap.put(info.getBmbh(), info);
            }
        });
        mBuyGiftsEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), info -> {
            if (info.isLeaf()) {
                mXzmdDeleteMap.put(info.getBmbh(), info);
                mXzmdInsertMap.remove(info.getBmbh());
            }
            // Non-leaf stores still leave the model list, but no delete is logged for them.
            mBuyGiftsEditViewModel.delDymd(info);
        });
    }

    @Override
    protected void initListener() {
        // Each MyClick remembers its view and dispatches on that view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        for (TextView tab : tabs) {
            DoubleClickHelper.click(tab, new MyClick(tab));
        }
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
        mBaseForm.initListener();
    }

    @Override
    protected void removeListener() {
        // Clears every listener set in initListener, including those of the base form.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        for (TextView tab : tabs) {
            tab.setOnClickListener(null);
        }
        addBtn.setOnClickListener(null);
        mBaseForm.removeListener();
    }

    @Override
    protected void initViewCreateData() {
        mBuyGiftsEditViewModel.init(id);
        // The first tab is shown through the same tabIndexLiveData path as a tab click, so
        // mCurTabIndex and the views stay in step.
        mBuyGiftsEditViewModel.setTab(1);
    }

    private void setDetail(AllBuyGiftInfo info) {
        // Uses the first row of data1 and takes its bm over the id passed in.
        mPromotionInfo = info.getData1().get(0);
        id = mPromotionInfo.getBm();
        mBuyGiftsEditViewModel.setXmbh(id);
        mBaseForm.show(mPromotionInfo);
        etZssl.setText(StringUtil.returnNotNull(mPromotionInfo.getZssl()));
        // Null lists are replaced by empty ones so that refreshChildItem always has lists to copy.
        mBuyGiftsEditViewModel.setHddpList(ListUtil.isNull(info.getData2()) ? new ArrayList<>() : info.getData2());
        mBuyGiftsEditViewModel.setZsdpList(ListUtil.isNull(info.getData3()) ? new ArrayList<>() : info.getData3());
        mBuyGiftsEditViewModel.setDymdList(ListUtil.isNull(info.getData4()) ? new ArrayList<>() : info.getData4());
        // Taken last, after the form and etZssl are filled, so the baseline matches what the views
        // show; the maps are still empty at this point.
        mOldPromotionJson = new Gson().toJson(getPromotionInfo());
    }

    /**
     * Rebuilds all three lists whichever one changed; the store list holds only leaf stores, from
     * getLeafStoreList.
     */
    private void refreshChildItem() {
        hddpList.clear();
        hddpList.addAll(mBuyGiftsEditViewModel.getHddpList());
        mHddpAdapter.notifyDataSetChanged();
        zsdpList.clear();
        zsdpList.addAll(mBuyGiftsEditViewModel.getZsdpList());
        mZsdpAdapter.notifyDataSetChanged();
        xzmdList.clear();
        xzmdList.addAll(mBuyGiftsEditViewModel.getLeafStoreList());
        mXzmdAdapter.notifyDataSetChanged();
        displayChildItem();
    }

    /**
     * The promotion as the views show it, with the pending dish and store changes.
     */
    private PromotionInfo getPromotionInfo() {
        // Builds a new object on every call. jbby1 is always "1", and jhycz is copied from the
        // loaded promotion or is "" in add mode. xgsj is not set, so two calls at different times
        // give the same JSON when nothing was edited.
        PromotionInfo info = new PromotionInfo();
        info.setBm(id);
        mBaseForm.fill(info);
        info.setJbby1("1");
        info.setZssl(etZssl.getText().toString());
        info.setJhycz(mPromotionInfo == null ? "" : mPromotionInfo.getJhycz());
        info.getInsertHddpMap().putAll(mHddpInsertMap);
        info.getDeleteHddpMap().putAll(mHddpDeleteMap);
        info.getInsertZsdpMap().putAll(mZsdpInsertMap);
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
        // The time stamp is added only here, after validation, and never reaches the exit
        // comparison.
        info.setXgsj(DateUtils.getCurrentDateFormat());
        mBuyGiftsEditViewModel.save(info, isAddMode);
    }

    private boolean checkParams() {
        // Checks run in order: permission, key, base form, activity dishes, gift dishes. The first
        // failure shows its message and stops; the store list is not required.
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
            // A base-form error switches to tab 1 so the faulty field is visible.
            mBuyGiftsEditViewModel.setTab(1);
            return false;
        }
        if (ListUtil.isNull(hddpList)) {
            tipMsg("请先添加活动菜品");
            return false;
        }
        if (ListUtil.isNull(zsdpList)) {
            tipMsg("请先添加赠送菜品");
            return false;
        }
        return true;
    }

    /**
     * Click handler for the title buttons, tabs and addBtn.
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
                    // Unsaved work means the current form plus maps, serialized to JSON, differs
                    // from the baseline. A null baseline leaves at once.
                    if (mOldPromotionJson != null && !mOldPromotionJson.equals(new Gson().toJson(getPromotionInfo()))) {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    } else {
                        popBack();
                    }
                    break;
                case R.id.right_title:
                    save();
                    break;
                case R.id.tvBaseInfo:
                    mBuyGiftsEditViewModel.setTab(1);
                    break;
                case R.id.tvHddp:
                    mBuyGiftsEditViewModel.setTab(2);
                    break;
                case R.id.tvZsdp:
                    mBuyGiftsEditViewModel.setTab(3);
                    break;
                case R.id.tvXzmd:
                    mBuyGiftsEditViewModel.setTab(4);
                    break;
                case R.id.addBtn:
                    // Tab 1 opens nothing; addBtn is hidden there. Each list tab passes its own
                    // callback constant so the pick returns to the right LiveData.
                    if (mCurTabIndex == 2) {
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_BUY_GIFTS_HDDP, true), true);
                    } else if (mCurTabIndex == 3) {
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_BUY_GIFTS_ZSDP, true), true);
                    } else if (mCurTabIndex == 4) {
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_BUY_GIFTS, true), true);
                    }
                    break;
            }
        }
    }

    /**
     * Example: index 3 gives checked only for i = 2, so the gift-dish tab, its underline and
     * rvZsdp show and the other three hide.
     */
    private void showTabByIndex(Integer index) {
        mCurTabIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            boolean checked = i + 1 == index;
            tabs[i].setTextAppearance(getContext(), checked ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
            tabLines[i].setVisibility(checked ? View.VISIBLE : View.GONE);
            contents[i].setVisibility(checked ? View.VISIBLE : View.GONE);
        }
        // addBtn is visible only on the three list tabs (index 2 to 4).
        addBtn.setVisibility(index > 1 ? View.VISIBLE : View.GONE);
        displayChildItem();
    }

    /**
     * On a list tab the list or, when it is empty, the no-data image.
     */
    private void displayChildItem() {
        List<?>[] lists = {hddpList, zsdpList, xzmdList};
        // Example: on tab 3, lists[1] is zsdpList; if it is empty, ivNoData shows and contents[2]
        // (rvZsdp) is hidden. On tab 1, empty is false and contents are left as showTabByIndex set
        // them.
        boolean empty = mCurTabIndex > 1 && ListUtil.isNull(lists[mCurTabIndex - 2]);
        ivNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (mCurTabIndex > 1) {
            contents[mCurTabIndex - 1].setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
