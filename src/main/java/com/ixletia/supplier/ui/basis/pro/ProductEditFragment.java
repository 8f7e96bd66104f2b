/*
 * Edits one product across four tabs: base data, limited-time sale, attributes and per-store
 * settings. Without a product_id the screen is in add mode, and the product number is later
 * derived from tableKeyLiveData. Otherwise proDetailInfoLiveData fills the views and records which
 * stores already exist on the server. Store edits made in ProStoreFragment come back through the
 * activity-shared ProStoreViewModel into setProStore. That method and delProStore sort the changes
 * into insert, update and delete maps keyed by store number, and getProductInfo bundles those maps
 * with the view values for saving. A JSON snapshot of getProductInfo, taken after loading, is
 * compared on back to warn about unsaved changes.
 */
package com.ixletia.supplier.ui.basis.pro;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.LimitSaleInfo;
import com.ixletia.supplier.data.bean.ProAttrInfo;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.ProDetailInfo;
import com.ixletia.supplier.data.bean.ProGroupInfo;
import com.ixletia.supplier.data.bean.ProStoreInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.dialog.LimitSaleDialog;
import com.ixletia.supplier.dialog.ProAttrDialog;
import com.ixletia.supplier.interfaces.impl.PickListenImpl;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.procate.ProCateFragment;
import com.ixletia.supplier.ui.main.MainViewModel;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.PickViewUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 单品编辑：基础资料、限时销售、单品属性、门店设置
 */
public class ProductEditFragment extends BaseFragment {

    private static final String TAG = "ProductEditFragment";

    private TextView tvBaseInfo;
    private View baseTab;
    private TextView tvLimitSale;
    private View limitSaleTab;
    private TextView tvProAttr;
    private View proAttrTab;
    private TextView tvStore;
    private View storeTab;
    private View clBaseInfo;
    private View clLimitSale;
    private View clProAttr;
    private RecyclerView rvStore;
    private View ivNoData;
    private View addBtn;
    //基础资料
    private EditText etName;
    private TextView tvNoValue;
    private EditText etBarcode;
    private EditText etUnit;
    private TextView tvCateValue;
    private TextView tvGroupValue;
    private TextView tvOnlineCateValue;
    private ImageView ivPicture;
    private ToggleButton toggleSfqx;
    private ToggleButton toggleSfty;
    //限时销售
    private ToggleButton toggleSfxsxs;
    private TextView tvLimitSaleValue;
    //单品属性
    private TextView tvProAttrValue;

    private ProductEditViewModel mProductEditViewModel;
    private ProStoreViewModel mProStoreViewModel;
    private MainViewModel mMainViewModel;

    /**
     * Empty in add mode until tableKeyLiveData supplies a number; replaced by the loaded xmbh when
     * editing.
     */
    private String id;//商品编号
    /**
     * Fixed when the arguments are read, and passed unchanged to every saveProduct call.
     */
    private boolean isAddMode;
    //加载的商品，保存时在其上改写界面上的字段
    private ProductInfo mProductInfo = new ProductInfo();
    //加载或取得编号后的商品数据，用于判断是否修改过
    private String mOldProductJson;
    /**
     * The last image path loaded or picked; written to qnurl by getProductInfo.
     */
    private String pictureUrl;
    //服务器上已有的门店
    private final HashSet<String> mSavedStoreSet = new HashSet<>();
    //门店 新增、修改、删除集合，以门店编号为键
    private final HashMap<String, ProStoreInfo> mStoreInsertMap = new HashMap<>();
    private final HashMap<String, ProStoreInfo> mStoreUpdateMap = new HashMap<>();
    private final HashMap<String, ProStoreInfo> mStoreDeleteMap = new HashMap<>();

    /**
     * Backing list of the store adapter; it is refilled from proStoreListLiveData and is a
     * separate list from the view model's own.
     */
    private final List<ProStoreInfo> mStoreList = new ArrayList<>();
    private CommonAdapter<ProStoreInfo> mStoreAdapter;
    /**
     * Set when a row's delete icon is tapped and read when the delete confirmation is accepted.
     */
    private int mDelStorePosition;
    //当前选项：1 基础资料，2 限时销售，3 单品属性，4 门店设置
    private int mCurTabIndex = 1;

    private ConfirmDialog mExitConfirmDialog;
    private ConfirmDialog mStoreDelDialog;
    private ProAttrDialog mProAttrDialog;
    private LimitSaleDialog mLimitSaleDialog;

    /**
     * No arguments means id stays unset, so initArgument selects add mode.
     */
    public static ProductEditFragment newInstance() {
        return new ProductEditFragment();
    }

    public static ProductEditFragment newInstance(String xmbh) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", xmbh);
        ProductEditFragment fragment = new ProductEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_product_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString("product_id", "");
        }
        // TextUtils.isEmpty is true for null as well, so both a missing bundle and an empty
        // product_id lead to add mode.
        isAddMode = TextUtils.isEmpty(id);
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvBaseInfo = findViewById(R.id.tvBaseInfo);
        baseTab = findViewById(R.id.baseTab);
        tvLimitSale = findViewById(R.id.tvLimitSale);
        limitSaleTab = findViewById(R.id.limitSaleTab);
        tvProAttr = findViewById(R.id.tvProAttr);
        proAttrTab = findViewById(R.id.proAttrTab);
        tvStore = findViewById(R.id.tvStore);
        storeTab = findViewById(R.id.storeTab);
        clBaseInfo = findViewById(R.id.clBaseInfo);
        clLimitSale = findViewById(R.id.clLimitSale);
        clProAttr = findViewById(R.id.clProAttr);
        rvStore = findViewById(R.id.rvStore);
        ivNoData = findViewById(R.id.ivNoData);
        addBtn = findViewById(R.id.addBtn);
        etName = findViewById(R.id.etName);
        tvNoValue = findViewById(R.id.tvNoValue);
        etBarcode = findViewById(R.id.etBarcode);
        etUnit = findViewById(R.id.etUnit);
        tvCateValue = findViewById(R.id.tvCateValue);
        tvGroupValue = findViewById(R.id.tvGroupValue);
        tvOnlineCateValue = findViewById(R.id.tvOnlineCateValue);
        ivPicture = findViewById(R.id.ivPicture);
        toggleSfqx = findViewById(R.id.toggleSfqx);
        toggleSfty = findViewById(R.id.toggleSfty);
        toggleSfxsxs = findViewById(R.id.toggleSfxsxs);
        tvLimitSaleValue = findViewById(R.id.tvLimitSaleValue);
        tvProAttrValue = findViewById(R.id.tvProAttrValue);
    }

    @Override
    protected void initDialog() {
        mExitConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
                popBack();
            }
        });
        mStoreDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mStoreDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mStoreDelDialog, false);
                // Deletes the row at the position captured when its delete icon was tapped.
                delProStore(mStoreList.get(mDelStorePosition));
            }
        });
        mProAttrDialog = new ProAttrDialog(getContext(), new ProAttrDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mProAttrDialog, false);
            }

            @Override
            public void onSure(List<ProAttrInfo> list) {
                ActivityUtils.displayDialog(mProAttrDialog, false);
                List<String> names = new ArrayList<>();
                for (ProAttrInfo info : list) {
                    names.add(info.getNr());
                }
                // The joined names are both the stored by20 value and the basis for preselection
                // the next time the dialog opens.
                tvProAttrValue.setText(TextUtils.join(",", names));
            }
        });
        mLimitSaleDialog = new LimitSaleDialog(getContext(), new LimitSaleDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mLimitSaleDialog, false);
            }

            @Override
            public void onSure(List<LimitSaleInfo> list) {
                ActivityUtils.displayDialog(mLimitSaleDialog, false);
                List<String> names = new ArrayList<>();
                for (LimitSaleInfo info : list) {
                    names.add(info.getNr());
                }
                // Same scheme as the attribute dialog: the comma-joined names become by19 and
                // drive the next preselection.
                tvLimitSaleValue.setText(TextUtils.join(",", names));
            }
        });
    }

    @Override
    protected void initViewModel() {
        // All three are activity-scoped. ProStoreViewModel is the same instance that
        // ProStoreFragment saves into, and MainViewModel supplies picked image paths.
        mProductEditViewModel = new ViewModelProvider(requireActivity()).get(ProductEditViewModel.class);
        mProStoreViewModel = new ViewModelProvider(requireActivity()).get(ProStoreViewModel.class);
        mMainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    protected void initAdapter() {
        // The adapter holds mStoreList itself, so the clear, addAll and notify done by the list
        // observer is enough to refresh the rows.
        mStoreAdapter = new CommonAdapter<ProStoreInfo>(getContext(), R.layout.item_pay_way_store, mStoreList) {
            @Override
            protected void convert(ViewHolder holder, ProStoreInfo info, int position) {
                holder.setText(R.id.tvStoreName, StringUtil.returnNotNull(info.getBmmc()));
                holder.setText(R.id.tvDepartNoValue, StringUtil.returnNotNull(info.getBmbh()));
                holder.setOnClickListener(R.id.ivDelete, v -> {
                    mDelStorePosition = position;
                    mStoreDelDialog.show("确定删除门店？");
                });
                // A row tap opens ProStoreFragment in edit mode with that row serialized as JSON;
                // its save returns through updateProStoreLiveData.
                holder.getConvertView().setOnClickListener(v -> addFragment(R.id.contentFrame,
                        ProStoreFragment.newInstance(new Gson().toJson(info), false), true));
            }
        };
        rvStore.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvStore.setAdapter(mStoreAdapter);
    }

    @Override
    protected void initViewCreateData() {
        // For a new product, tableKeyLiveData is handled below; for an existing one,
        // proDetailInfoLiveData is.
        mProductEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        mProductEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mProductEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProductEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProductEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mProductEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mProductEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        //新增时取得的商品编号
        mProductEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), key -> {
            // The raw key goes into xl, and id is derived from it with Helper.getTmId. The
            // snapshot is taken here so that a new product left unchanged can be closed without a
            // prompt.
            id = Helper.getTmId(key, 4);
            tvNoValue.setText(id);
            mProductInfo.setXl(key);
            mOldProductJson = new Gson().toJson(getProductInfo());
        });
        mProductEditViewModel.proDetailInfoLiveData.observe(getViewLifecycleOwner(), this::setProductDetail);
        mProductEditViewModel.proStoreListLiveData.observe(getViewLifecycleOwner(), list -> {
            mStoreList.clear();
            mStoreList.addAll(list);
            mStoreAdapter.notifyDataSetChanged();
            // Runs after the adapter update so the empty-state image matches the new list, but
            // only while the store tab is shown.
            displayStoreList();
        });
        mProductEditViewModel.selectProCateLiveData.observe(getViewLifecycleOwner(), cate -> {
            tvCateValue.setText(cate.getLbmc());
            // saveProduct checks this tag, so a category must arrive here or from loaded data
            // before saving is allowed.
            tvCateValue.setTag(cate.getLbbm());
        });
        mProductEditViewModel.allProGroupListLiveData.observe(getViewLifecycleOwner(), list -> {
            List<String> names = new ArrayList<>();
            for (ProGroupInfo info : list) {
                names.add(info.getNr());
            }
            // names is built in the same order as list, so options1 indexes both; the tag keeps
            // the group code, which becomes by1.
            PickViewUtil.showStatePicker(tvGroupValue, names, new PickListenImpl() {
                @Override
                public void onStateSure(int options1, int option2, int option3) {
                    tvGroupValue.setText(list.get(options1).getNr());
                    tvGroupValue.setTag(list.get(options1).getBm());
                }
            });
        });
        mProductEditViewModel.allOnlineCateListLiveData.observe(getViewLifecycleOwner(), list -> {
            List<String> names = new ArrayList<>();
            for (ProCateInfo info : list) {
                names.add(info.getLbmc());
            }
            PickViewUtil.showStatePicker(tvOnlineCateValue, names, new PickListenImpl() {
                @Override
                public void onStateSure(int options1, int option2, int option3) {
                    tvOnlineCateValue.setText(list.get(options1).getLbmc());
                    tvOnlineCateValue.setTag(list.get(options1).getLbbm());
                }
            });
        });
        mProductEditViewModel.allProAttrListLiveData.observe(getViewLifecycleOwner(), list -> {
            // Preselects every attribute whose name appears in the comma-separated text. For
            // "Hot,Large", the items named Hot and Large start checked.
            List<String> names = Arrays.asList(tvProAttrValue.getText().toString().split(","));
            List<ProAttrInfo> checked = new ArrayList<>();
            for (ProAttrInfo info : list) {
                if (names.contains(info.getNr())) checked.add(info);
            }
            mProAttrDialog.show(list, checked);
        });
        mProductEditViewModel.allLimitSaleListLiveData.observe(getViewLifecycleOwner(), list -> {
            List<String> names = Arrays.asList(tvLimitSaleValue.getText().toString().split(","));
            List<LimitSaleInfo> checked = new ArrayList<>();
            for (LimitSaleInfo info : list) {
                if (names.contains(info.getNr())) checked.add(info);
            }
            mLimitSaleDialog.show(list, checked);
        });
        mProductEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), b -> {
            if (b) popBack();
        });
        // A store saved in ProStoreFragment arrives here and is merged into the list and the
        // change maps.
        mProStoreViewModel.updateProStoreLiveData.observe(getViewLifecycleOwner(), this::setProStore);
        mMainViewModel.picturePathLiveData.observe(getViewLifecycleOwner(), this::onLoadPictureSuccess);
    }

    private void setProductDetail(ProDetailInfo info) {
        // Uses the first data1 entry as the product, so data1 must hold at least one item.
        mProductInfo = info.getData1().get(0);
        id = mProductInfo.getXmbh();
        tvNoValue.setText(id);
        etName.setText(mProductInfo.getXmmc());
        etBarcode.setText(mProductInfo.getTm());
        etUnit.setText(mProductInfo.getDw());
        tvCateValue.setText(mProductInfo.getLbmc());
        tvCateValue.setTag(mProductInfo.getLbbm());
        tvGroupValue.setText(mProductInfo.getProgroup());
        tvGroupValue.setTag(mProductInfo.getBy1());
        tvOnlineCateValue.setText(mProductInfo.getXslbmc());
        tvOnlineCateValue.setTag(mProductInfo.getXslbbm());
        toggleSfqx.setChecked(Helper.stringToBoolean(mProductInfo.getSfqx()));
        toggleSfty.setChecked(Helper.stringToBoolean(mProductInfo.getSfty()));
        toggleSfxsxs.setChecked(Helper.stringToBoolean(mProductInfo.getSfxsxs()));
        tvLimitSaleValue.setText(mProductInfo.getBy19());
        tvProAttrValue.setText(mProductInfo.getBy20());
        pictureUrl = mProductInfo.getQnurl();
        // Only a non-null path is loaded, because onLoadPictureSuccess calls startsWith on its
        // argument.
        if (StringUtil.isNotNull(pictureUrl)) {
            onLoadPictureSuccess(pictureUrl);
        }
        // A missing data2 is treated as no stores.
        List<ProStoreInfo> storeList = ListUtil.isNull(info.getData2()) ? new ArrayList<>() : info.getData2();
        for (ProStoreInfo store : storeList) {
            mSavedStoreSet.add(store.getBmbh());
        }
        mProductEditViewModel.setProStoreList(storeList);
        // Taken last, after every view and the saved-store set are filled, because getProductInfo
        // reads its values from the views.
        mOldProductJson = new Gson().toJson(getProductInfo());
    }

    private void onLoadPictureSuccess(String s) {
        // Paths starting with "image/" are treated as relative and prefixed with the image host;
        // any other string is loaded as given. A failed load shows the default image.
        if (s.startsWith("image/")) {
            Glide.with(getContext()).load("http://img.example/" + s).error(R.drawable.ic_default_image).into(ivPicture);
        } else {
            Glide.with(getContext()).load(s).error(R.drawable.ic_default_image).into(ivPicture);
        }
        pictureUrl = s;
    }

    /**
     * 门店设置保存后：按门店编号更新或加入门店列表，服务器上已有的门店记为修改，其余记为新增
     */
    private void setProStore(ProStoreInfo info) {
        // The view model's list is changed in place and then set back, matched by store number;
        // each list item needs a non-null bmbh for the equals call. If store 01 is already listed
        // it is replaced at its index, while a new store 05 is appended.
        List<ProStoreInfo> list = mProductEditViewModel.getProStoreList();
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBmbh().equals(info.getBmbh())) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            list.add(info);
        } else {
            list.set(index, info);
        }
        if (mSavedStoreSet.contains(info.getBmbh())) {
            // A saved store that was deleted and then added again is no longer a deletion, so its
            // delete entry is dropped and it is sent as an update.
            mStoreDeleteMap.remove(info.getBmbh());
            mStoreUpdateMap.put(info.getBmbh(), info);
        } else {
            mStoreInsertMap.put(info.getBmbh(), info);
        }
        mProductEditViewModel.setProStoreList(list);
    }

    /**
     * For a saved store, any pending update is dropped and a delete is recorded. For an unsaved
     * store, dropping the pending insert is enough, since the server never had it.
     */
    private void delProStore(ProStoreInfo info) {
        List<ProStoreInfo> list = mProductEditViewModel.getProStoreList();
        list.remove(info);
        if (mSavedStoreSet.contains(info.getBmbh())) {
            mStoreUpdateMap.remove(info.getBmbh());
            mStoreDeleteMap.put(info.getBmbh(), info);
        } else {
            mStoreInsertMap.remove(info.getBmbh());
        }
        mProductEditViewModel.setProStoreList(list);
    }

    /**
     * 组织商品信息：在加载的商品上改写界面上的字段，未在界面上的字段保持原值
     */
    private ProductInfo getProductInfo() {
        Gson gson = new Gson();
        // The JSON copy keeps every loaded field that no view covers, while the lines below
        // overwrite the fields shown on screen.
        ProductInfo info = gson.fromJson(gson.toJson(mProductInfo), ProductInfo.class);
        info.setXmbh(id);
        info.setXmmc(etName.getText().toString());
        info.setTm(etBarcode.getText().toString());
        info.setDw(etUnit.getText().toString());
        // Picker values whose tag is null are sent with an empty code.
        info.setLbbm(tvCateValue.getTag() == null ? "" : tvCateValue.getTag().toString());
        info.setLbmc(tvCateValue.getText().toString());
        info.setBy1(tvGroupValue.getTag() == null ? "" : tvGroupValue.getTag().toString());
        info.setProgroup(tvGroupValue.getText().toString());
        info.setXslbbm(tvOnlineCateValue.getTag() == null ? "" : tvOnlineCateValue.getTag().toString());
        info.setXslbmc(tvOnlineCateValue.getText().toString());
        info.setQnurl(pictureUrl);
        info.setSfqx(Helper.booleanToString(toggleSfqx.isChecked()));
        info.setSfty(Helper.booleanToString(toggleSfty.isChecked()));
        info.setSfxsxs(Helper.booleanToString(toggleSfxsxs.isChecked()));
        info.setBy19(tvLimitSaleValue.getText().toString());
        info.setBy20(tvProAttrValue.getText().toString());
        // Store changes go into the result too, so the back-press comparison also counts store
        // edits as unsaved.
        info.getInsertProStore().putAll(mStoreInsertMap);
        info.getUpdateProStore().putAll(mStoreUpdateMap);
        info.getDeleteProStore().putAll(mStoreDeleteMap);
        return info;
    }

    private void saveProduct() {
        // Checks run in order (permission, product number, name, category), and the first failure
        // shows its tip and stops the save.
        if (!UserAuthorityHelper.hasProductAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return;
        }
        if (StringUtil.isNull(etName.getText().toString().trim())) {
            tipMsg("名称不能为空");
            return;
        }
        // The tag stays null until a category is picked or loaded; a loaded product with a null
        // category code also stops here.
        if (tvCateValue.getTag() == null) {
            tipMsg("类别不能为空");
            return;
        }
        ProductInfo info = getProductInfo();
        // The modification time is set only here, so it plays no part in the back-press comparison
        // against the snapshot.
        info.setXgsj(DateUtils.getCurrentDateFormat());
        mProductEditViewModel.saveProduct(info, isAddMode);
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvBaseInfo, new MyClick(tvBaseInfo));
        DoubleClickHelper.click(tvLimitSale, new MyClick(tvLimitSale));
        DoubleClickHelper.click(tvProAttr, new MyClick(tvProAttr));
        DoubleClickHelper.click(tvStore, new MyClick(tvStore));
        DoubleClickHelper.click(tvCateValue, new MyClick(tvCateValue));
        DoubleClickHelper.click(tvGroupValue, new MyClick(tvGroupValue));
        DoubleClickHelper.click(tvOnlineCateValue, new MyClick(tvOnlineCateValue));
        DoubleClickHelper.click(ivPicture, new MyClick(ivPicture));
        DoubleClickHelper.click(tvLimitSaleValue, new MyClick(tvLimitSaleValue));
        DoubleClickHelper.click(tvProAttrValue, new MyClick(tvProAttrValue));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvBaseInfo.setOnClickListener(null);
        tvLimitSale.setOnClickListener(null);
        tvProAttr.setOnClickListener(null);
        tvStore.setOnClickListener(null);
        tvCateValue.setOnClickListener(null);
        tvGroupValue.setOnClickListener(null);
        tvOnlineCateValue.setOnClickListener(null);
        ivPicture.setOnClickListener(null);
        tvLimitSaleValue.setOnClickListener(null);
        tvProAttrValue.setOnClickListener(null);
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
                    // With no snapshot yet, back leaves at once. Otherwise the current JSON is
                    // compared with the snapshot, and any difference, store maps included, asks
                    // for confirmation first.
                    if (mOldProductJson == null || mOldProductJson.equals(new Gson().toJson(getProductInfo()))) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.right_title:
                    saveProduct();
                    break;
                case R.id.tvBaseInfo:
                    mProductEditViewModel.setTab(1);
                    break;
                case R.id.tvLimitSale:
                    mProductEditViewModel.setTab(2);
                    break;
                case R.id.tvProAttr:
                    mProductEditViewModel.setTab(3);
                    break;
                case R.id.tvStore:
                    mProductEditViewModel.setTab(4);
                    break;
                case R.id.tvCateValue:
                    addFragment(R.id.contentFrame, ProCateFragment.newInstance(2, false), true);
                    break;
                case R.id.tvGroupValue:
                    mProductEditViewModel.getAllProGroup();
                    break;
                case R.id.tvOnlineCateValue:
                    mProductEditViewModel.getAllOnlineCate();
                    break;
                case R.id.ivPicture:
                    mMainViewModel.showPictureDialog();
                    break;
                case R.id.tvLimitSaleValue:
                    mProductEditViewModel.getLimitSale();
                    break;
                case R.id.tvProAttrValue:
                    mProductEditViewModel.getAllProAttr();
                    break;
                case R.id.addBtn:
                    // A store record needs the product number, so in add mode adding stores waits
                    // until the key has arrived.
                    if (StringUtil.isNull(id)) {
                        tipMsg("无效的项目编号，请返回重试");
                        return;
                    }
                    addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_PRO_STORE, id), true);
                    break;
            }
        }
    }

    /**
     * 先全部复位，再打开所选选项
     */
    private void showTabByIndex(Integer index) {
        // Stored so that displayStoreList knows whether the store tab is open. Here the store
        // tab's panel is the RecyclerView itself.
        mCurTabIndex = index;
        TextView[] tabs = {tvBaseInfo, tvLimitSale, tvProAttr, tvStore};
        View[] lines = {baseTab, limitSaleTab, proAttrTab, storeTab};
        View[] contents = {clBaseInfo, clLimitSale, clProAttr, rvStore};
        for (int i = 0; i < tabs.length; i++) {
            boolean checked = i + 1 == index;
            tabs[i].setTextAppearance(getContext(), checked ? R.style.Pro_Tab_Check : R.style.Pro_Tab_Un_Check);
            lines[i].setVisibility(checked ? View.VISIBLE : View.GONE);
            contents[i].setVisibility(checked ? View.VISIBLE : View.GONE);
        }
        addBtn.setVisibility(index == 4 ? View.VISIBLE : View.GONE);
        // Hidden first on every tab change; displayStoreList shows it again only for an empty
        // store tab. For index 4 with no stores, the list is GONE while the add button and empty
        // image are visible.
        ivNoData.setVisibility(View.GONE);
        displayStoreList();
    }

    /**
     * 门店设置选项下无门店则显示无数据
     */
    private void displayStoreList() {
        // Outside tab 4 this does nothing, since showTabByIndex has already hidden the list and
        // the empty image.
        if (mCurTabIndex != 4) return;
        rvStore.setVisibility(mStoreList.isEmpty() ? View.GONE : View.VISIBLE);
        ivNoData.setVisibility(mStoreList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
