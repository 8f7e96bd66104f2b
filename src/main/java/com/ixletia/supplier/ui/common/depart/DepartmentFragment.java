/*
 * Shows a department tree in a RecyclerView with a search box, and sends the user's picks to
 * whichever screen opened it, chosen by the page type in the arguments. On view creation it
 * gathers the ids already picked in the matching activity-scoped edit view model into an "@id@"
 * string and passes it, with the multi-select flag, to DepartViewModel.init. DepartViewModel
 * publishes the tree, titles, progress and messages through LiveData, which this fragment
 * observes. A tap either opens the store price page or the set-meal page, or does nothing here.
 * Save compares the tree's selected flags with the shared list and adds or deletes entries before
 * leaving.
 */
package com.ixletia.supplier.ui.common.depart;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.BuyGiftXzmdInfo;
import com.ixletia.supplier.data.bean.DepartModel;
import com.ixletia.supplier.data.bean.DepartTreeNode;
import com.ixletia.supplier.data.bean.PayWayStoreInfo;
import com.ixletia.supplier.data.bean.PriceDateBmInfo;
import com.ixletia.supplier.data.bean.ProStoreInfo;
import com.ixletia.supplier.data.bean.TasteDymdInfo;
import com.ixletia.supplier.ui.basis.payway.PayWayEditViewModel;
import com.ixletia.supplier.ui.basis.pro.ProStoreFragment;
import com.ixletia.supplier.ui.basis.pro.ProductEditViewModel;
import com.ixletia.supplier.ui.basis.setmeal.SetMealFragment;
import com.ixletia.supplier.ui.cashregister.TasteEditViewModel;
import com.ixletia.supplier.ui.promotion.AddPriceEditViewModel;
import com.ixletia.supplier.ui.promotion.BuyGiftsEditViewModel;
import com.ixletia.supplier.ui.promotion.CateDiscountEditViewModel;
import com.ixletia.supplier.ui.promotion.PriceDateEditViewModel;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.widget.EditText_Clear;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

public class DepartmentFragment extends BaseFragment {
    private static final String TAG = "DepartmentFragment";

    /**
     * Content of the most recently tapped node, set at the start of doByPageType and later
     * serialized to JSON by toProStoreFragment when the detail request returns nothing.
     */
    private DepartModel mDepartModel;

    /**
     * Read in initArgument with -1 as the default; it picks the view model used by getSelectBm and
     * doSave and decides what a tap does in doByPageType.
     */
    private Integer pageType;//1 商品门店维护页面 2 套餐页面
    /**
     * Defaults to "" when the argument is absent; only the store-page path uses it, to match local
     * ProStoreInfo records and to request the detail.
     */
    private String xmbh;//商品ID
    /**
     * Defaults to false; passed to DepartViewModel.init and DepartAdapter, and when true every
     * tap, even on a parent row, goes to doByPageType.
     */
    private boolean isMore;//是否多选 true 多选

    private RecyclerView list;
    private EditText_Clear etSearch;
    private ImageView ivNoData;

    /**
     * Built in initAdapter with an empty list and filled by setDepartList; doSave walks the nodes
     * it returns from getDisplayNodesIterator.
     */
    private TreeViewAdapter treeViewAdapter;

    /**
     * Scoped to this fragment, so the tree and filter state go away with the page.
     */
    private DepartViewModel mDepartViewModel;
    /**
     * These seven are scoped to the activity, so their lists are the same objects the calling
     * screens hold, and writes from doSave are seen there after popBack.
     */
    private ProductEditViewModel mProductEditViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    private TasteEditViewModel mTasteEditViewModel;
    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;
    private AddPriceEditViewModel mAddPriceEditViewModel;
    private CateDiscountEditViewModel mCateDiscountEditViewModel;
    private PriceDateEditViewModel mPriceDateEditViewModel;

    /**
     * Creates the fragment with no arguments bundle, so initArgument reads nothing and the fields
     * keep their declared defaults.
     */
    public static DepartmentFragment newInstance() {
        return new DepartmentFragment();
    }

    /**
     * Only the page type is set; isMore falls back to false and xmbh to "" in initArgument.
     */
    public static DepartmentFragment newInstance(int pageType) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DEPART_PAGE_TYPE, pageType);
        DepartmentFragment fragment = new DepartmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Page type plus the multi-select flag; xmbh falls back to "".
     */
    public static DepartmentFragment newInstance(int pageType, boolean isMore) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DEPART_PAGE_TYPE, pageType);
        bundle.putBoolean(Constants.DEPART_MODE, isMore);
        DepartmentFragment fragment = new DepartmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The xmId is stored under PRO_STORE_XM_ID and becomes xmbh, which the store page path
     * compares against ProStoreInfo.getXmbh.
     */
    public static DepartmentFragment newInstance(int pageType, String xmId) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DEPART_PAGE_TYPE, pageType);
        bundle.putString(Constants.PRO_STORE_XM_ID, xmId);
        DepartmentFragment fragment = new DepartmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_department;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // The defaults apply per key, so a bundle from newInstance(pageType) still yields
            // isMore false and xmbh "".
            pageType = getArguments().getInt(Constants.DEPART_PAGE_TYPE, -1);
            xmbh = getArguments().getString(Constants.PRO_STORE_XM_ID, "");
            isMore = getArguments().getBoolean(Constants.DEPART_MODE, false);
        }
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.list);

        // tvTitle, tvLeftTitle and tvRightTitle are not declared in this class; they are assigned
        // here and are later bound to title LiveData and click handlers.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etSearch = findViewById(R.id.etSearch);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initViewModel() {
        // Passing this scopes DepartViewModel to the fragment, while requireActivity below shares
        // the edit view models with the other screens of the activity.
        mDepartViewModel = new ViewModelProvider(this).get(DepartViewModel.class);
        mProductEditViewModel = new ViewModelProvider(requireActivity()).get(ProductEditViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
        mAddPriceEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceEditViewModel.class);
        mCateDiscountEditViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountEditViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViewCreateData() {

        // Needs initArgument and initViewModel to have run, since getSelectBm switches on pageType
        // and reads the edit view models.
        mDepartViewModel.init(isMore, getSelectBm());

    }

    private String getSelectBm() {
        StringBuilder ids = new StringBuilder();
        switch (pageType) {
            case Constants.DEPART_FOR_PAY_WAY://支付方式
                for (PayWayStoreInfo info : mPayWayEditViewModel.getStoreList()) {
                    ids.append("@").append(info.getBmbh()).append("@");
                }
                break;
            case Constants.DEPART_FOR_TASTE://做法
                for (TasteDymdInfo info : mTasteEditViewModel.getDymdList()) {
                    ids.append("@").append(info.getBmbh()).append("@");
                }
                break;
            case Constants.DEPART_FOR_BUY_GIFTS://买赠
                for (BuyGiftXzmdInfo info : mBuyGiftsEditViewModel.getDymdList()) {
                    ids.append("@").append(info.getBmbh()).append("@");
                }
                break;
            case Constants.DEPART_FOR_ADD_PRICE://加价购
                for (BuyGiftXzmdInfo info : mAddPriceEditViewModel.getDymdList()) {
                    ids.append("@").append(info.getBmbh()).append("@");
                }
                break;
            case Constants.DEPART_FOR_CATE_DISCOUNT://分类折扣
                for (BuyGiftXzmdInfo info : mCateDiscountEditViewModel.getDymdList()) {
                    ids.append("@").append(info.getBmbh()).append("@");
                }
                break;
            case Constants.DEPART_FOR_PRICE_DATE://特价时段
                for (PriceDateBmInfo info : mPriceDateEditViewModel.getDymdList()) {
                    ids.append("@").append(info.getBmbh()).append("@");
                }
                break;
        }
        return ids.toString();
    }

    @Override
    protected void initAdapter() {
        // A single vertical, non-reversed column for the flattened tree.
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // DepartAdapter is the only row binder; its check callback redraws the whole list rather
        // than one row, so every visible row rebinds after any check.
        treeViewAdapter = new TreeViewAdapter(new ArrayList<>(), Collections.singletonList(new DepartAdapter(isMore, new DepartAdapter.CheckListener() {
            @Override
            public void onCheck() {
                treeViewAdapter.notifyDataSetChanged();
            }
        })));
        treeViewAdapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                // In multi-select mode, on a leaf, or on the store page the tap is handled by
                // doByPageType; otherwise a parent tap only turns its arrow through onToggle with
                // the opposite of its current expand state.
                if (isMore || node.isLeaf() || pageType == Constants.DEPART_FOR_PRO_STORE) {//多选模式、子节点或商品门店页面
                    doByPageType((DepartTreeNode) node);
                } else {
                    onToggle(!node.isExpand(), holder);
                }
                return false;
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                // rotationBy is relative, so expanding adds 180 degrees and collapsing subtracts
                // 180, bringing the arrow back to its start after an expand and collapse pair.
                ImageView ivSelect = ((DepartAdapter.ViewHolder) holder).ivSelect;
                int degrees = -180;
                if (isExpand) degrees = 180;
                ivSelect.animate().rotationBy(degrees).start();
            }
        });
        list.setAdapter(treeViewAdapter);

    }

    @Override
    protected void initObserve() {
        // Each observer is bound to the view lifecycle, so updates stop when the view is destroyed
        // even if the fragment lives on.
        mDepartViewModel.tvTitle.observe(getViewLifecycleOwner(), s -> setTitleInfo(tvTitle, s));
        mDepartViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), s -> setTitleInfo(tvLeftTitle, s));
        mDepartViewModel.tvRightTitle.observe(getViewLifecycleOwner(), s -> setTitleInfo(tvRightTitle, s));

        mDepartViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mDepartViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));

        // Every new tree, including each search result, goes through setDepartList.
        mDepartViewModel.departList.observe(getViewLifecycleOwner(), this::setDepartList);

        // Fires after getProStoreDetail has been called from doByPageType, which is the only path
        // here that requests store details.
        mDepartViewModel.proStoreDetailInfoLiveData.observe(getViewLifecycleOwner(), new Observer<List<ProStoreInfo>>() {
            @Override
            public void onChanged(List<ProStoreInfo> proStoreInfos) {
                toProStoreFragment(proStoreInfos);
            }
        });
    }

    /**
     * Pops this page first, then opens the store page. With no detail it passes xmbh, the tapped
     * node's content as JSON and true; otherwise it passes the first record as JSON and false, so
     * any further records are not used.
     */
    private void toProStoreFragment(List<ProStoreInfo> proStoreInfos) {
        popBack();
        if (proStoreInfos == null || ListUtil.isNull(proStoreInfos))
            addFragment(R.id.contentFrame, ProStoreFragment.newInstance(xmbh, new Gson().toJson(mDepartModel), true), true);
        else
            addFragment(R.id.contentFrame, ProStoreFragment.newInstance(new Gson().toJson(proStoreInfos.get(0)), false), true);
    }

    /**
     * An empty list hides the RecyclerView and shows the no-data image without refreshing the
     * adapter, so the adapter keeps its earlier nodes.
     */
    private void setDepartList(List<TreeNode> departModels) {
        AppLog.debug(TAG, "departList onChanged");
        if (departModels.size() > 0) {
            treeViewAdapter.refresh(departModels);
            list.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Both title views share MyClick, which tells them apart by view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLog.debug(TAG, "onSearch key =" + etSearch.getText().toString());
                // Runs on every edit, so clearing the box passes "" to the filter.
                mDepartViewModel.filterDepartData(etSearch.getText().toString());
            }
        });
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.addTextChangedListener(null);
    }

    /**
     * Runnable passed to DoubleClickHelper; the left title leaves the page and the right title
     * runs doSave.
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
                    doSave();
                    break;
            }
        }
    }

    /**
     * For each node from the display iterator, a selected node with no shared entry of the same
     * bmbh gets a new entry, and an unselected node that has one gets it deleted; other nodes
     * change nothing. With shared {A, B} and nodes A selected, B unselected, C selected, C is
     * added, B deleted and A kept. Each listed page type then pops back; other types neither save
     * nor leave.
     */
    private void doSave() {
        Iterator<TreeNode> treeNodeIterator = treeViewAdapter.getDisplayNodesIterator();
        DepartTreeNode node;
        switch (pageType) {
            // Payment-way stores: matched by bmbh against getStoreList, added with selectStore and
            // removed with setDelStore.
            case Constants.DEPART_FOR_PAY_WAY:

                while (treeNodeIterator.hasNext()) {
                    node = (DepartTreeNode) treeNodeIterator.next();
                    if (node.isSelected()) {
                        PayWayStoreInfo find = null;
                        for (PayWayStoreInfo s : mPayWayEditViewModel.getStoreList()) {
                            // The first entry with the same bmbh wins; a second entry with that
                            // bmbh is not checked.
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find == null) {
                            //支付方式分店
                            PayWayStoreInfo dto = new PayWayStoreInfo();
                            // Xh joins the node bmbh and the view model xmbh with "_", so bmbh "A"
                            // and xmbh "10" give "A_10"; Bm repeats the same xmbh.
                            dto.setXh(node.getContent().getBmbh() + "_" + mPayWayEditViewModel.getXmbh());
                            dto.setBmbh(node.getContent().getBmbh());
                            dto.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            dto.setBm(mPayWayEditViewModel.getXmbh());
                            // Stores whether the picked node was a leaf, so a parent node can also
                            // be saved as an entry.
                            dto.setLeaf(node.isLeaf());
                            mPayWayEditViewModel.selectStore(dto);
                        }
                    } else {
                        // Unselected node: only an existing entry is sent to setDelStore; nodes
                        // never picked are skipped.
                        PayWayStoreInfo find = null;
                        for (PayWayStoreInfo s : mPayWayEditViewModel.getStoreList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find != null) mPayWayEditViewModel.setDelStore(find);
                    }
                }


                popBack();
                break;
            // Same add and delete scheme against getDymdList, using selectDymd and setDelDymd.
            case Constants.DEPART_FOR_TASTE:

                while (treeNodeIterator.hasNext()) {
                    node = (DepartTreeNode) treeNodeIterator.next();
                    if (node.isSelected()) {
                        TasteDymdInfo find = null;
                        for (TasteDymdInfo s : mTasteEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find == null) {

                            TasteDymdInfo dymdDTO = new TasteDymdInfo();
                            // Xh follows the same bmbh_xmbh pattern, and the view model xmbh goes
                            // into Pzbm instead of Bm.
                            dymdDTO.setXh(node.getContent().getBmbh() + "_" + mTasteEditViewModel.getXmbh());
                            dymdDTO.setBmbh(node.getContent().getBmbh());
                            dymdDTO.setPzbm(mTasteEditViewModel.getXmbh());
                            dymdDTO.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            dymdDTO.setLeaf(node.isLeaf());

                            mTasteEditViewModel.selectDymd(dymdDTO);
                        }
                    } else {
                        TasteDymdInfo find = null;
                        for (TasteDymdInfo s : mTasteEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find != null) mTasteEditViewModel.setDelDymd(find);
                    }
                }


                popBack();

                break;
            // Same scheme for buy-gift stores; the new entry has no Xh, only Bm, bmbh, name and
            // leaf flag.
            case Constants.DEPART_FOR_BUY_GIFTS:

                while (treeNodeIterator.hasNext()) {
                    node = (DepartTreeNode) treeNodeIterator.next();
                    if (node.isSelected()) {
                        BuyGiftXzmdInfo find = null;
                        for (BuyGiftXzmdInfo s : mBuyGiftsEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find == null) {
                            BuyGiftXzmdInfo dymdDTO = new BuyGiftXzmdInfo();
                            dymdDTO.setBm(mBuyGiftsEditViewModel.getXmbh());
                            dymdDTO.setBmbh(node.getContent().getBmbh());
                            dymdDTO.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            dymdDTO.setLeaf(node.isLeaf());

                            mBuyGiftsEditViewModel.selectDymd(dymdDTO);
                        }
                    } else {
                        BuyGiftXzmdInfo find = null;
                        for (BuyGiftXzmdInfo s : mBuyGiftsEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find != null) mBuyGiftsEditViewModel.setDelDymd(find);
                    }
                }


                popBack();

                break;
            // Same as the buy-gift case but against the add-price view model, reusing the
            // BuyGiftXzmdInfo type.
            case Constants.DEPART_FOR_ADD_PRICE:


                while (treeNodeIterator.hasNext()) {
                    node = (DepartTreeNode) treeNodeIterator.next();
                    if (node.isSelected()) {
                        BuyGiftXzmdInfo find = null;
                        for (BuyGiftXzmdInfo s : mAddPriceEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find == null) {
                            BuyGiftXzmdInfo dymdDTO = new BuyGiftXzmdInfo();
                            dymdDTO.setBm(mAddPriceEditViewModel.getXmbh());
                            dymdDTO.setBmbh(node.getContent().getBmbh());
                            dymdDTO.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            dymdDTO.setLeaf(node.isLeaf());

                            mAddPriceEditViewModel.selectDymd(dymdDTO);
                        }
                    } else {
                        BuyGiftXzmdInfo find = null;
                        for (BuyGiftXzmdInfo s : mAddPriceEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find != null) mAddPriceEditViewModel.setDelDymd(find);
                    }
                }
                popBack();
                break;
            // Same as the buy-gift case but against the category-discount view model, also with
            // BuyGiftXzmdInfo.
            case Constants.DEPART_FOR_CATE_DISCOUNT:

                while (treeNodeIterator.hasNext()) {
                    node = (DepartTreeNode) treeNodeIterator.next();
                    if (node.isSelected()) {
                        BuyGiftXzmdInfo find = null;
                        for (BuyGiftXzmdInfo s : mCateDiscountEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find == null) {
                            BuyGiftXzmdInfo dymdDTO = new BuyGiftXzmdInfo();
                            dymdDTO.setBm(mCateDiscountEditViewModel.getXmbh());
                            dymdDTO.setBmbh(node.getContent().getBmbh());
                            dymdDTO.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            dymdDTO.setLeaf(node.isLeaf());

                            mCateDiscountEditViewModel.selectDymd(dymdDTO);
                        }
                    } else {
                        BuyGiftXzmdInfo find = null;
                        for (BuyGiftXzmdInfo s : mCateDiscountEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find != null) mCateDiscountEditViewModel.setDelDymd(find);
                    }
                }
                popBack();
                break;
            // Same scheme with PriceDateBmInfo; here the view model xmbh goes into Cxdh.
            case Constants.DEPART_FOR_PRICE_DATE:


                while (treeNodeIterator.hasNext()) {
                    node = (DepartTreeNode) treeNodeIterator.next();
                    if (node.isSelected()) {
                        PriceDateBmInfo find = null;
                        for (PriceDateBmInfo s : mPriceDateEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find == null) {
                            PriceDateBmInfo dymdDTO = new PriceDateBmInfo();
                            dymdDTO.setCxdh(mPriceDateEditViewModel.getXmbh());
                            dymdDTO.setBmbh(node.getContent().getBmbh());
                            dymdDTO.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            dymdDTO.setLeaf(node.isLeaf());

                            mPriceDateEditViewModel.selectDymd(dymdDTO);
                        }
                    } else {
                        PriceDateBmInfo find = null;
                        for (PriceDateBmInfo s : mPriceDateEditViewModel.getDymdList()) {
                            if (s.getBmbh().equals(node.getContent().getBmbh())) {
                                find = s;
                                break;
                            }
                        }
                        if (find != null) mPriceDateEditViewModel.setDelDymd(find);
                    }
                }
                // popBack runs after the loop, so the calling page sees every add and delete
                // together.
                popBack();
                break;
        }


    }

    /**
     * Records the tapped content in mDepartModel before the switch so the later detail callback
     * can still use it. Only the store and set-meal pages act on a tap; the other listed pages
     * save their choices in doSave.
     */
    private void doByPageType(DepartTreeNode node) {
        AppLog.debug(TAG, "doByPageType :" + pageType);
        mDepartModel = node.getContent();
        switch (pageType) {
            // First looks in the activity's local store list for a record with both this xmbh and
            // the tapped bmbh; the first match is used.
            case Constants.DEPART_FOR_PRO_STORE://进入商品门店价格
                ProStoreInfo has = null;
                for (ProStoreInfo info : mProductEditViewModel.getProStoreList()) {
                    if (info.getXmbh().equals(xmbh) && info.getBmbh().equals(mDepartModel.getBmbh())) {
                        has = info;
                        break;
                    }
                }

                // With no local record, the detail is loaded through the view model and its
                // observer leaves this page and opens the store page (see toProStoreFragment).
                if (has == null)
                    mDepartViewModel.getProStoreDetail(xmbh, mDepartModel.getBmbh());
                else {
                    // Leaves the tree page before opening the store page with the local record as
                    // JSON and false.
                    popBack();
                    addFragment(R.id.contentFrame, ProStoreFragment.newInstance(new Gson().toJson(has), false), true);
                }

                break;
            case Constants.DEPART_FOR_SET_MEAL://进入套餐添加
                // Opens the set-meal page with the node content as JSON without popping this page
                // first.
                addFragment(R.id.contentFrame, SetMealFragment.newInstance(new Gson().toJson(node.getContent())), true);
                break;
            // A tap on these pages has no action here.
            case Constants.DEPART_FOR_PAY_WAY:
            case Constants.DEPART_FOR_TASTE:
            case Constants.DEPART_FOR_BUY_GIFTS:
            case Constants.DEPART_FOR_ADD_PRICE:
            case Constants.DEPART_FOR_CATE_DISCOUNT:
            case Constants.DEPART_FOR_PRICE_DATE:
                break;
            default:
                // Logs any page type not handled above, including the -1 default.
                AppLog.debug(TAG, "default 流程 pageType =" + pageType);
                break;
        }
    }

}
