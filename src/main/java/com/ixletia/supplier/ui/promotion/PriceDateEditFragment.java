/*
 * Edits one price-date record and its lists of stores and products. An empty or missing "id"
 * argument puts the screen in add mode; otherwise the view model loads the record and setDetail
 * fills the form. Two view models are taken at activity scope, so the department picker, product
 * picker and product editor opened from here can post their results back through LiveData. The
 * observers in initObserve apply those results to the view model's lists and record each change in
 * five insert/update/delete maps. refreshChildItem then rebuilds the adapter lists. Saving
 * validates the form, builds a PriceDateInfo from the widgets and maps, and hands it to the view
 * model.
 */
package com.ixletia.supplier.ui.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.AllPriceDateInfo;
import com.ixletia.supplier.data.bean.PriceDateBmInfo;
import com.ixletia.supplier.data.bean.PriceDateInfo;
import com.ixletia.supplier.data.bean.PriceDateProInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.dialog.WarnDialog;
import com.ixletia.supplier.interfaces.impl.PickListenImpl;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.common.product.ProSelectFragment;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DeviceUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.GlideRoundTransform;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.PickViewUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PriceDateEditFragment extends BaseFragment {

    private static final String TAG = "PriceDateEditFragment";

    private EditText etZjf;
    private TextView tvJeqzfsValue;
    /**
     * Options for the cycle picker; whichever entry is chosen is stored as plain text in the view
     * model and in time_type.
     */
    private ArrayList<String> zqxzList = new ArrayList<>(Arrays.asList("每周", "每月"));
    /**
     * Options for the rounding picker; the chosen string is passed through unchanged as sswr and
     * to setJeqzfs.
     */
    private ArrayList<String> jeqzfsList = new ArrayList<>(Arrays.asList("四舍五入到角", "四舍五入到元", "三七收五", "一四进五，六九进一"));
    private TextView tvZqxzValue;
    private TextView tvDymd;
    private View dymdTab;
    private RecyclerView rvMdsz;
    private TextView tvProduct;
    private View productTab;
    private RecyclerView rvProduct;
    private View ivNoData;
    private ConfirmDialog mDymdDelDialog;
    /**
     * Row position captured when a store row's delete icon is tapped, and read later by
     * mDymdDelDialog.onSure to pick the entry to remove.
     */
    private int mDelXzmdPosition;
    private ConfirmDialog mDycpDelDialog;
    /**
     * Row position captured when a product row's delete icon is tapped, and read later by
     * mDycpDelDialog.onSure.
     */
    private int mDelProPosition;
    private WarnDialog mJeqzfsWarnDialog;
    private View addBtn;
    private ConfirmDialog mExitConfirmDialog;

    private String id;
    private boolean isAddMode;
    private PriceDateEditViewModel mPriceDateEditViewModel;
    private PriceDateProEditViewModel mPriceDateProEditViewModel;
    private PriceDateInfo mPriceDateInfo;
    /**
     * Baseline for the unsaved-changes check on the left title. In add mode it is a fresh empty
     * PriceDateInfo; in edit mode setDetail assigns it. When it is null, the check relies on the
     * change maps alone.
     */
    private PriceDateInfo mOldPriceDateInfo;

    private CommonAdapter<PriceDateBmInfo> mDymdAdapter;
    /**
     * Backing list of mDymdAdapter; the adapter holds this same object, so refreshChildItem clears
     * and refills it in place rather than replacing it.
     */
    private List<PriceDateBmInfo> dymdList = new ArrayList<>();

    /**
     * Pending product deletions keyed by xmbh; putting an existing key replaces the earlier entry,
     * so each product appears at most once.
     */
    private HashMap<String, PriceDateProInfo> mProDeleteMap = new HashMap<>();
    /**
     * Pending product insertions keyed by xmbh; a deletion removes the key here, so a product
     * added and then deleted in one session ends up only in the delete map.
     */
    private HashMap<String, PriceDateProInfo> mProInsertMap = new HashMap<>();
    /**
     * Products edited through the product editor, keyed by xmbh.
     */
    private HashMap<String, PriceDateProInfo> mProUpdateMap = new HashMap<>();
    /**
     * Pending store deletions keyed by bmbh; only leaf stores are recorded.
     */
    private HashMap<String, PriceDateBmInfo> mXzmdDeleteMap = new HashMap<>();
    /**
     * Pending store insertions keyed by bmbh; only leaf stores are recorded, and a deletion
     * removes the key.
     */
    private HashMap<String, PriceDateBmInfo> mXzmdInsertMap = new HashMap<>();

    private CommonAdapter<PriceDateProInfo> mDycpAdapter;
    private List<PriceDateProInfo> dycpList = new ArrayList<>();

    /**
     * 1 means the store tab and 2 the product tab; displayChildItem and the add button branch on
     * this value.
     */
    private int mCurTabIndex = 1;
    private WarnDialog mZqxzWarnDialog;

    /**
     * Opens the screen in add mode, because initArgument finds no "id" argument.
     */
    public static PriceDateEditFragment newInstance() {
        return new PriceDateEditFragment();
    }

    /**
     * Opens an existing record; the id is read back under the same "id" key in initArgument.
     */
    public static PriceDateEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        PriceDateEditFragment fragment = new PriceDateEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_price_date_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // A missing key yields "", which TextUtils.isEmpty treats as add mode.
            id = getArguments().getString("id", "");
        }
        // isAddMode is fixed here. Later assignments to id from tableKeyLiveData or setDetail do
        // not change it, so save keeps the mode chosen at start.
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            // In add mode the baseline starts empty so the back check has something to compare
            // against before any data loads.
            mOldPriceDateInfo = new PriceDateInfo();
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etZjf = findViewById(R.id.etZjf);
        tvJeqzfsValue = findViewById(R.id.tvJeqzfsValue);
        tvZqxzValue = findViewById(R.id.tvZqxzValue);
        tvDymd = findViewById(R.id.tvDymd);
        dymdTab = findViewById(R.id.dymdTab);
        rvMdsz = findViewById(R.id.rvMdsz);
        tvProduct = findViewById(R.id.tvProduct);
        productTab = findViewById(R.id.productTab);
        rvProduct = findViewById(R.id.rvProduct);
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        // Store delete confirmation. onSure looks up the entry at mDelXzmdPosition and passes it
        // to setDelDymd; the list itself is not changed here.
        mDymdDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDymdDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDymdDelDialog, false);
                PriceDateBmInfo delSelectedXzmdInfo = dymdList.get(mDelXzmdPosition);
                mPriceDateEditViewModel.setDelDymd(delSelectedXzmdInfo);
            }
        });
        // Product delete confirmation. It works the same way as the store one, but uses
        // mDelProPosition and setDelPro.
        mDycpDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDycpDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDycpDelDialog, false);
                PriceDateProInfo delSelectedProInfo = dycpList.get(mDelProPosition);
                mPriceDateEditViewModel.setDelPro(delSelectedProInfo);
            }
        });
        // The rounding choice shows a warning first and opens the picker only after the warning
        // closes. After a selection the field is disabled, so the choice cannot be reopened from
        // this screen.
        mJeqzfsWarnDialog = new WarnDialog(getContext(), new WarnDialog.OnListener() {
            @Override
            public void onClose() {
                ActivityUtils.displayDialog(mJeqzfsWarnDialog, false);
                PickViewUtil.showStatePicker(tvJeqzfsValue, jeqzfsList, new PickListenImpl() {
                    @Override
                    public void onStateSure(int pro, int city, int area) {
                        super.onStateSure(pro, city, area);
                        tvJeqzfsValue.setText(jeqzfsList.get(pro));
                        mPriceDateEditViewModel.setJeqzfs(jeqzfsList.get(pro));
                        tvJeqzfsValue.setEnabled(false);
                    }
                });
            }
        });
        // The cycle choice follows the same warn-then-pick flow as the rounding choice and also
        // disables its field after selection.
        mZqxzWarnDialog = new WarnDialog(getContext(), new WarnDialog.OnListener() {
            @Override
            public void onClose() {
                ActivityUtils.displayDialog(mZqxzWarnDialog, false);
                PickViewUtil.showStatePicker(tvZqxzValue, zqxzList, new PickListenImpl() {
                    @Override
                    public void onStateSure(int pro, int city, int area) {
                        super.onStateSure(pro, city, area);
                        tvZqxzValue.setText(zqxzList.get(pro));
                        mPriceDateEditViewModel.setZqxz(zqxzList.get(pro));
                        tvZqxzValue.setEnabled(false);
                    }
                });
            }
        });
        // Exit confirmation, shown by the left title when changes are pending; onSure pops back
        // without saving.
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
    }

    @Override
    protected void initAdapter() {
        // Store rows show the store name and bmbh; a missing value is shown through
        // StringUtil.returnNotNull.
        mDymdAdapter = new CommonAdapter<PriceDateBmInfo>(getContext(), R.layout.item_pay_way_store, dymdList) {
            @Override
            protected void convert(ViewHolder holder, PriceDateBmInfo priceDateBmInfo, int position) {
                holder.setText(R.id.tvStoreName, StringUtil.returnNotNull(priceDateBmInfo.getBmmc()));
                holder.setText(R.id.tvDepartNoValue, StringUtil.returnNotNull(priceDateBmInfo.getBmbh()));

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from bind time and is only used if the user confirms
                        // the dialog.
                        mDelXzmdPosition = position;
                        mDymdDelDialog.show("确定删除门店？");
                    }
                });
            }
        };
        rvMdsz.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvMdsz.setAdapter(mDymdAdapter);

        mDycpAdapter = new CommonAdapter<PriceDateProInfo>(getContext(), R.layout.item_price_date_pro, dycpList) {
            @Override
            protected void convert(ViewHolder holder, PriceDateProInfo item, int position) {
                // The cover URL is a fixed prefix followed by qnurl. Corners are rounded by 3dp
                // converted to pixels, and ic_default_image is shown if loading fails.
                Glide.with(holder.getConvertView().getContext()).load("http://img.supplier-images.example/" + item.getQnurl())
                        .transform(new GlideRoundTransform(holder.getConvertView().getContext(),
                                DeviceUtils.dip2px(holder.getConvertView().getContext(), 3.0F)))
                        .error(R.drawable.ic_default_image)
                        .into((ImageView) holder.getView(R.id.ivProductCover));
                holder.setText(R.id.tvProductName, item.getXmmc());
                holder.setText(R.id.tvUnitValue, StringUtil.returnNotNull(item.getDw()));
                holder.setText(R.id.tvCateNameValue, StringUtil.returnNotNull(item.getRlbmc()));
                // Start and end dates and times are held as UTC values and formatted here, using
                // YYYYMMDD for dates and HHMM for times.
                holder.setText(R.id.tvStartDate, DateUtils.utcToString(item.getKsrq(), DateUtils.YYYYMMDD));
                holder.setText(R.id.tvEndDate, DateUtils.utcToString(item.getJsrq(), DateUtils.YYYYMMDD));
                holder.setText(R.id.tvStartTime, DateUtils.utcToString(item.getKssj(), DateUtils.HHMM));
                holder.setText(R.id.tvEndTime, DateUtils.utcToString(item.getJssj(), DateUtils.HHMM));

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDelProPosition = position;
                        mDycpDelDialog.show("确定删除产品？");
                    }
                });
                // Tapping a product row opens the product editor. It checks the same prerequisites
                // as the add button on the product tab: rounding, cycle and at least one store.
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtil.isNull(tvJeqzfsValue.getText().toString())) {
                            tipMsg("请先选择金额取整方式");
                            return;
                        }
                        if (StringUtil.isNull(tvZqxzValue.getText().toString())) {
                            tipMsg("请先选择周期");
                            return;
                        }
                        if (ListUtil.isNull(dymdList)) {
                            tipMsg("请先选择对应门店");
                            return;
                        }
                        // The current form values are pushed into the shared view model before the
                        // editor opens, so they are in place while the editor is shown.
                        mPriceDateEditViewModel.setZjf(etZjf.getText().toString());
                        mPriceDateEditViewModel.setZqxz(tvZqxzValue.getText().toString());
                        mPriceDateEditViewModel.setJeqzfs(tvJeqzfsValue.getText().toString());
                        // The row's item is passed to the editor as JSON made by Gson.
                        addFragment(R.id.contentFrame,
                                PriceDateProEditFragment.newInstance(new Gson().toJson(item), false),
                                true);
                    }
                });
            }
        };
        rvProduct.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvProduct.setAdapter(mDycpAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both view models are activity-scoped, so child fragments that ask the same activity for
        // these classes get the same instances and their LiveData reaches the observers here.
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
        mPriceDateProEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateProEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // In add mode this passes the empty id.
        mPriceDateEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        mPriceDateEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), show -> ActivityUtils.displayDialog(waitDialog, show));
        mPriceDateEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mPriceDateEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mPriceDateEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mPriceDateEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));
        // The integer from tableKeyLiveData is turned into the record id by Helper.getPriceDateXh.
        // That id is then used as the record id, shown in etZjf and set as xmbh.
        mPriceDateEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                id = Helper.getPriceDateXh(integer);
                etZjf.setText(id);
                mPriceDateEditViewModel.setXmbh(id);
            }
        });
        mPriceDateEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), integer -> showTabByIndex(integer));
        mPriceDateEditViewModel.allPriceDateLiveData.observe(getViewLifecycleOwner(), new Observer<AllPriceDateInfo>() {
            @Override
            public void onChanged(AllPriceDateInfo allPriceDateInfo) {
                setDetail(allPriceDateInfo);
            }
        });
        // Both list observers ignore the emitted value and rebuild everything from the view
        // model's getters in refreshChildItem.
        mPriceDateEditViewModel.proListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mPriceDateEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        // Deleting a product records it in mProDeleteMap, drops any pending insert for the same
        // xmbh, then asks the view model to remove it. Any earlier entry in mProUpdateMap is left
        // as it is.
        mPriceDateEditViewModel.delProLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateProInfo>() {
            @Override
            public void onChanged(PriceDateProInfo delPro) {
                mProDeleteMap.put(delPro.getXmbh(), delPro);
                mProInsertMap.remove(delPro.getXmbh());
                mPriceDateEditViewModel.delPro(delPro);
            }
        });
        // Store deletions are logged only for leaf stores, but every deleted entry is passed to
        // delDymd.
        mPriceDateEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateBmInfo>() {
            @Override
            public void onChanged(PriceDateBmInfo deletedXzmdInfo) {
                if (deletedXzmdInfo.isLeaf()) {
                    mXzmdDeleteMap.put(deletedXzmdInfo.getBmbh(), deletedXzmdInfo);
                    mXzmdInsertMap.remove(deletedXzmdInfo.getBmbh());
                }
                mPriceDateEditViewModel.delDymd(deletedXzmdInfo);
            }
        });
        // A store picked in the department picker is always added to the view model, but only a
        // leaf store goes into mXzmdInsertMap.
        mPriceDateEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateBmInfo>() {
            @Override
            public void onChanged(PriceDateBmInfo priceDateBmInfo) {
                mPriceDateEditViewModel.addDymd(priceDateBmInfo);
                if (priceDateBmInfo.isLeaf()) {
                    mXzmdInsertMap.put(priceDateBmInfo.getBmbh(), priceDateBmInfo);
                }
            }
        });
        // A product picked in the product picker is added to the list and recorded as an insert
        // under its xmbh.
        mPriceDateEditViewModel.selectProLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateProInfo>() {
            @Override
            public void onChanged(PriceDateProInfo priceDateProInfo) {
                mPriceDateEditViewModel.addPro(priceDateProInfo);
                mProInsertMap.put(priceDateProInfo.getXmbh(), priceDateProInfo);
            }
        });
        // Results from the product editor are matched to the current list by xh. With no match,
        // the product is added and recorded as an insert. With a match, that slot is replaced,
        // recorded as an update and redrawn. For example, with xh values A and B in the list, a
        // result with xh B replaces index 1.
        mPriceDateProEditViewModel.updatePriceDateProLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateProInfo>() {
            @Override
            public void onChanged(PriceDateProInfo priceDateProInfo) {
                // -1 means "not found" until the loop sets a real index.
                int index = -1;
                for (int i = 0; i < mPriceDateEditViewModel.getProList().size(); i++) {
                    if (mPriceDateEditViewModel.getProList().get(i).getXh().equals(priceDateProInfo.getXh())) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    mPriceDateEditViewModel.addPro(priceDateProInfo);
                    mProInsertMap.put(priceDateProInfo.getXmbh(), priceDateProInfo);
                } else {
                    mPriceDateEditViewModel.getProList().set(index, priceDateProInfo);
                    mProUpdateMap.put(priceDateProInfo.getXmbh(), priceDateProInfo);
                    // set() on the list does not reach the adapter, so the lists are rebuilt here
                    // explicitly.
                    refreshChildItem();
                }
            }
        });
        mPriceDateEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), finish -> goBack(finish));
    }

    /**
     * Fills the form from a loaded record using the first element of data1. Both mPriceDateInfo
     * and the baseline take that element, and id is switched to its cxdh.
     */
    private void setDetail(AllPriceDateInfo allPriceDateInfo) {
        mPriceDateInfo = allPriceDateInfo.getData1().get(0);
        mOldPriceDateInfo = allPriceDateInfo.getData1().get(0);
        id = mPriceDateInfo.getCxdh();
        mPriceDateEditViewModel.setXmbh(id);
        etZjf.setText(StringUtil.returnNotNull(mPriceDateInfo.getDjzjm()));
        tvJeqzfsValue.setText(StringUtil.returnNotNull(mPriceDateInfo.getSswr()));
        // An empty time_type falls back to "每周", the first cycle option.
        tvZqxzValue.setText(StringUtil.isNull(mPriceDateInfo.getTime_type()) ? "每周" : mPriceDateInfo.getTime_type());
        // Stores and products are pushed to the view model only when the loaded lists are
        // non-empty; empty lists leave the current view model lists untouched.
        if (!ListUtil.isNull(allPriceDateInfo.getData2())) {
            mPriceDateEditViewModel.setDymdList(allPriceDateInfo.getData2());
        }
        if (!ListUtil.isNull(allPriceDateInfo.getData3())) {
            mPriceDateEditViewModel.setProData(allPriceDateInfo.getData3());
        }
    }

    @Override
    protected void initListener() {
        // Each listener is a MyClick runnable that dispatches on the view id. removeListener
        // clears the same seven views.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvJeqzfsValue, new MyClick(tvJeqzfsValue));
        DoubleClickHelper.click(tvZqxzValue, new MyClick(tvZqxzValue));
        DoubleClickHelper.click(tvDymd, new MyClick(tvDymd));
        DoubleClickHelper.click(tvProduct, new MyClick(tvProduct));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvJeqzfsValue.setOnClickListener(null);
        tvZqxzValue.setOnClickListener(null);
        tvDymd.setOnClickListener(null);
        tvProduct.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * Does nothing unless every check passes. Completion comes back through finishLiveData, which
     * pops the screen when it is true.
     */
    private void save() {
        if (!checkParams()) {
            return;
        }
        PriceDateInfo data = getPriceDateInfo();
        mPriceDateEditViewModel.save(data, isAddMode);
    }

    /**
     * Builds a new snapshot from the widgets and change maps on every call. It is used both for
     * saving and for the unsaved-changes comparison. The five maps are passed as the fragment's
     * own field objects.
     */
    private PriceDateInfo getPriceDateInfo() {
        PriceDateInfo priceDateInfo = new PriceDateInfo();
        priceDateInfo.setCxdh(id);
        priceDateInfo.setDjzjm(etZjf.getText().toString());
        priceDateInfo.setSswr(tvJeqzfsValue.getText().toString());
        priceDateInfo.setTime_type(tvZqxzValue.getText().toString());
        priceDateInfo.setDeleteProList(mProDeleteMap);
        priceDateInfo.setInsertProList(mProInsertMap);
        priceDateInfo.setUpdateProList(mProUpdateMap);
        priceDateInfo.setDeleteMdList(mXzmdDeleteMap);
        priceDateInfo.setInsertMdList(mXzmdInsertMap);
        String[] bmArr = getBmText();
        priceDateInfo.setBmbh(bmArr[0]);
        priceDateInfo.setBmmc(bmArr[1]);
        // In edit mode the creation time comes from the loaded record, so this relies on setDetail
        // having run. xgsj is always the current time.
        priceDateInfo.setCjsj(isAddMode ? DateUtils.getCurrentDateFormat() : mPriceDateInfo.getCjsj());
        priceDateInfo.setXgsj(DateUtils.getCurrentDateFormat());
        priceDateInfo.setJsr("登：" + UserConstants.USER_INFO.getYhmc());
        return priceDateInfo;
    }

    /**
     * Joins the current stores into two strings. For stores (001, A) and (002, B) it returns
     * "001,002," with a trailing comma, and "(001A)(002B)". An empty list gives two empty strings.
     */
    private String[] getBmText() {
        StringBuilder numbers = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        for (PriceDateBmInfo priceDateBmInfo : dymdList) {
            numbers.append(priceDateBmInfo.getBmbh()).append(",");
            labels.append("(").append(priceDateBmInfo.getBmbh()).append(priceDateBmInfo.getBmmc()).append(")");
        }
        return new String[]{numbers.toString(), labels.toString()};
    }

    /**
     * Runs the checks in this order: permission, id, rounding, cycle, stores, products. The first
     * failure shows its message and returns false.
     */
    private boolean checkParams() {
        if (!UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }
        if (StringUtil.isNull(tvJeqzfsValue.getText().toString())) {
            tipMsg("请先选择取整方式");
            return false;
        }
        if (StringUtil.isNull(tvZqxzValue.getText().toString())) {
            tipMsg("请先选择周期");
            return false;
        }
        if (ListUtil.isNull(dymdList)) {
            tipMsg("请先添加门店");
            return false;
        }
        if (ListUtil.isNull(dycpList)) {
            tipMsg("请先添加产品");
            return false;
        }
        return true;
    }

    /**
     * Hides both tabs, both lists and the no-data image and marks both labels unchecked, then
     * reveals only the selected tab. Any index other than 1 or 2 leaves everything hidden.
     */
    private void showTabByIndex(Integer integer) {
        mCurTabIndex = integer;
        tvDymd.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        dymdTab.setVisibility(View.GONE);
        tvProduct.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        productTab.setVisibility(View.GONE);
        rvProduct.setVisibility(View.GONE);
        rvMdsz.setVisibility(View.GONE);
        ivNoData.setVisibility(View.GONE);
        switch (integer) {
            case 1:
                tvDymd.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                dymdTab.setVisibility(View.VISIBLE);
                rvMdsz.setVisibility(View.VISIBLE);
                displayChildItem(dymdList, dycpList);
                break;
            case 2:
                tvProduct.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                productTab.setVisibility(View.VISIBLE);
                rvProduct.setVisibility(View.VISIBLE);
                displayChildItem(dymdList, dycpList);
                break;
        }
    }

    /**
     * Rebuilds the store list from the view model's leaf stores and the product list from
     * getProList. When stores exist, the first store's bmbh is sent to the view model.
     */
    private void refreshChildItem() {
        dymdList.clear();
        dymdList.addAll(mPriceDateEditViewModel.getLeafStoreList());
        mDymdAdapter.notifyDataSetChanged();
        if (!ListUtil.isNull(dymdList)) {
            mPriceDateEditViewModel.setBmbh(dymdList.get(0).getBmbh());
        }

        dycpList.clear();
        dycpList.addAll(mPriceDateEditViewModel.getProList());
        mDycpAdapter.notifyDataSetChanged();
        displayChildItem(dymdList, dycpList);
    }

    /**
     * The parameters shadow the fields of the same names. Only the active tab's list is toggled
     * against the shared ivNoData image.
     */
    private void displayChildItem(List<PriceDateBmInfo> dymdList, List<PriceDateProInfo> dycpList) {
        if (mCurTabIndex == 1) {
            if (ListUtil.isNull(dymdList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvMdsz.setVisibility(View.GONE);
            } else {
                rvMdsz.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        } else if (mCurTabIndex == 2) {
            if (ListUtil.isNull(dycpList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvProduct.setVisibility(View.GONE);
            } else {
                rvProduct.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pops only when the flag is true; false leaves the screen open.
     */
    private void goBack(Boolean finish) {
        if (finish) {
            popBack();
        }
    }

    /**
     * Routes clicks by view id so one Runnable type serves all seven clickable views.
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
                    // Leaves without asking only when the rebuilt snapshot equals the baseline (or
                    // there is no baseline) and all five change maps are empty. Otherwise it shows
                    // the exit confirmation.
                    if ((mOldPriceDateInfo == null || mOldPriceDateInfo.equals(getPriceDateInfo()))
                            && mXzmdInsertMap.isEmpty()
                            && mXzmdDeleteMap.isEmpty()
                            && mProInsertMap.isEmpty()
                            && mProUpdateMap.isEmpty()
                            && mProDeleteMap.isEmpty()) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.right_title:
                    save();
                    break;
                case R.id.tvJeqzfsValue:
                    // The warning and picker open only while the field is empty; once a value is
                    // chosen, a click does nothing.
                    if (StringUtil.isNull(tvJeqzfsValue.getText().toString())) {
                        mJeqzfsWarnDialog.show("该项选择后不可修改，请谨慎操作！");
                    }
                    break;
                case R.id.tvZqxzValue:
                    if (StringUtil.isNull(tvZqxzValue.getText().toString())) {
                        mZqxzWarnDialog.show("该项选择后不可修改，请谨慎操作！");
                    }
                    break;
                case R.id.tvDymd:
                    mPriceDateEditViewModel.setTab(1);
                    break;
                case R.id.tvProduct:
                    mPriceDateEditViewModel.setTab(2);
                    break;
                // On the store tab this opens the department picker for price dates. On the
                // product tab it checks rounding, cycle and stores, pushes the form values to the
                // view model, then opens the product picker.
                case R.id.addBtn:
                    if (mCurTabIndex == 1) {
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_PRICE_DATE, true), true);
                    } else if (mCurTabIndex == 2) {
                        if (StringUtil.isNull(tvJeqzfsValue.getText().toString())) {
                            tipMsg("请先选择金额取整方式");
                            return;
                        }
                        if (StringUtil.isNull(tvZqxzValue.getText().toString())) {
                            tipMsg("请先选择周期");
                            return;
                        }
                        if (ListUtil.isNull(dymdList)) {
                            tipMsg("请先选择门店");
                            return;
                        }
                        mPriceDateEditViewModel.setZjf(etZjf.getText().toString());
                        mPriceDateEditViewModel.setJeqzfs(tvJeqzfsValue.getText().toString());
                        mPriceDateEditViewModel.setZqxz(tvZqxzValue.getText().toString());
                        addFragment(R.id.contentFrame,
                                ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_PRICE_DATE),
                                true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
