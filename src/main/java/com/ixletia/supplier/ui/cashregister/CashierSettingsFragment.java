/*
 * Shows the cashier settings screen: a left list of categories driven by FirstMenuAdapter and a
 * right list of the selected category's entries, filtered by the search box. showContentList() is
 * the single refresh path, called when the category list arrives, a category is tapped, the search
 * text changes, cashierLiveData fires, or an edit or delete result comes back. Tapping a row or
 * the right title pushes CashierSettingEditFragment into contentFrame. Saves and deletes go
 * through CashierSettingEditViewModel, whose update and delete LiveData patch the lists held by
 * CashierSettingsViewModel. A delete waits on a confirm dialog that reads the entry stored in
 * mDelInfo.
 */
package com.ixletia.supplier.ui.cashregister;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.DwszInfo;
import com.ixletia.supplier.data.bean.FjzyyInfo;
import com.ixletia.supplier.data.bean.GklxInfo;
import com.ixletia.supplier.data.bean.JzbzInfo;
import com.ixletia.supplier.data.bean.TpyyInfo;
import com.ixletia.supplier.data.bean.ZddzyyInfo;
import com.ixletia.supplier.data.bean.ZpyyInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.widget.EditText_Clear;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银设置：左侧类别（来客类型、退品原因…单位设置），右侧所选类别的内容列表
 */
public class CashierSettingsFragment extends BaseFragment {

    private static final String TAG = "CashierSettingsFragment";

    private CashierSettingsViewModel mCashierSettingsViewModel;
    private CashierSettingEditViewModel mCashierSettingEditViewModel;

    private EditText_Clear etSearch;
    private RecyclerView rvFirstMenu;
    private RecyclerView rvList;
    private ImageView ivNoData;

    private FirstMenuAdapter mFirstMenuAdapter;
    //当前类别显示的内容
    private final List<Object> contentList = new ArrayList<>();
    /**
     * The adapter is given contentList itself, so showContentList() refills that list in place and
     * then notifies, rather than assigning a new list.
     */
    private CommonAdapter<Object> mContentAdapter;

    /**
     * One shared delete confirmation; onSure acts on whatever mDelInfo holds at that moment, which
     * the row's delete icon sets just before show().
     */
    private ConfirmDialog mDelConfirmDialog;
    //待删除的内容
    private Object mDelInfo;

    public static CashierSettingsFragment newInstance() {
        return new CashierSettingsFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cashier_settings;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etSearch = findViewById(R.id.etSearch);
        rvFirstMenu = findViewById(R.id.rvFirstMenu);
        rvList = findViewById(R.id.rvList);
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
                ActivityUtils.displayDialog(mDelConfirmDialog, false);
                // The visible list is not touched here; it changes only when the matching delete
                // observer in initObserve fires and calls remove().
                deleteInfo(mDelInfo);
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Both view models are scoped to the host activity, so CashierSettingEditFragment, opened
        // in the same activity, can obtain these same instances and its results reach this
        // screen's observers.
        mCashierSettingsViewModel = new ViewModelProvider(requireActivity()).get(CashierSettingsViewModel.class);
        mCashierSettingEditViewModel = new ViewModelProvider(requireActivity()).get(CashierSettingEditViewModel.class);
    }

    @Override
    protected void initAdapter() {
        // Tapping a category marks it selected in the adapter and redraws the right list for it;
        // the current search text is kept and applied to the newly selected category.
        mFirstMenuAdapter = new FirstMenuAdapter(new ArrayList<>(), (cateInfo, position) -> {
            mFirstMenuAdapter.select(position);
            showContentList();
        });
        rvFirstMenu.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvFirstMenu.setAdapter(mFirstMenuAdapter);

        // Each row shows getContent(info). Tapping the row opens the edit page with the category
        // name, the content and the code from getNo(). The delete icon stores the row in mDelInfo
        // and asks for confirmation, naming the category in the message.
        mContentAdapter = new CommonAdapter<Object>(getContext(), R.layout.item_cate_discount, contentList) {
            @Override
            protected void convert(ViewHolder holder, Object info, int position) {
                holder.setText(R.id.tvContent, getContent(info));
                holder.setOnClickListener(R.id.root, v -> addFragment(R.id.contentFrame,
                        CashierSettingEditFragment.newInstance(mFirstMenuAdapter.getLbmc(), getContent(info), getNo(info)), true));
                holder.setOnClickListener(R.id.ivDelete, v -> {
                    mDelInfo = info;
                    mDelConfirmDialog.show("确定删除该" + mFirstMenuAdapter.getLbmc() + "？");
                });
            }
        };
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvList.setAdapter(mContentAdapter);
    }

    @Override
    protected void initViewCreateData() {
        // Starts the view model's setup; this screen redraws only from the LiveData observed in
        // initObserve.
        mCashierSettingsViewModel.init();
    }

    @Override
    protected void initObserve() {
        mCashierSettingsViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mCashierSettingsViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mCashierSettingsViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mCashierSettingsViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mCashierSettingsViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));

        // Each new category list resets the selection to the first entry, so a reload shows the
        // first category's items; an empty list leaves nothing selected and showContentList()
        // falls through to the no-data image.
        mCashierSettingsViewModel.firstCateListLiveData.observe(getViewLifecycleOwner(), cateList -> {
            mFirstMenuAdapter.setItems(cateList);
            if (!ListUtil.isNull(cateList)) {
                mFirstMenuAdapter.select(0);
            }
            showContentList();
        });
        mCashierSettingsViewModel.cashierLiveData.observe(getViewLifecycleOwner(), info -> showContentList());

        CashierSettingEditViewModel vm = mCashierSettingEditViewModel;
        // These lists are fetched once here and captured by the observers below, which edit the
        // same objects in place; showContentList() then re-queries the view model's search
        // methods.
        List<GklxInfo> gklxList = mCashierSettingsViewModel.getGklxList();
        List<TpyyInfo> tpyyList = mCashierSettingsViewModel.getTpyyList();
        List<FjzyyInfo> fjzyyList = mCashierSettingsViewModel.getFjzyyList();
        List<ZpyyInfo> zpyyList = mCashierSettingsViewModel.getZpyyList();
        List<ZddzyyInfo> zddzyyList = mCashierSettingsViewModel.getZddzyyList();
        List<JzbzInfo> jzbzList = mCashierSettingsViewModel.getJzbzList();
        List<DwszInfo> dwszList = mCashierSettingsViewModel.getDwszList();
        // 新增或修改后按原内容(编码)替换，找不到则追加
        vm.updateGklxInfoLiveData.observe(getViewLifecycleOwner(), info -> upsert(gklxList, info, info.getOldGklx(), GklxInfo::getGklx));
        vm.updateTpyyInfoLiveData.observe(getViewLifecycleOwner(), info -> upsert(tpyyList, info, info.getOldTpyy(), TpyyInfo::getTpyy));
        vm.updateFjzyyInfoLiveData.observe(getViewLifecycleOwner(), info -> upsert(fjzyyList, info, info.getOldFjzyy(), FjzyyInfo::getFjzyy));
        // ZpyyInfo and ZddzyyInfo match on the new info's own xh, so a row is replaced only if its
        // xh did not change. The first three types match on the saved old value, and JzbzInfo and
        // DwszInfo match on bm.
        vm.updateZpyyInfoLiveData.observe(getViewLifecycleOwner(), info -> upsert(zpyyList, info, info.getXh(), ZpyyInfo::getXh));
        vm.updateZddzyyInfoLiveData.observe(getViewLifecycleOwner(), info -> upsert(zddzyyList, info, info.getXh(), ZddzyyInfo::getXh));
        vm.updateJzbzInfoLiveData.observe(getViewLifecycleOwner(), info -> upsert(jzbzList, info, info.getBm(), JzbzInfo::getBm));
        vm.updateDwszInfoLiveData.observe(getViewLifecycleOwner(), info -> upsert(dwszList, info, info.getBm(), DwszInfo::getBm));
        // Deletion relies on List.remove and equals(). If the delivered info matches no element,
        // nothing is removed and the list is only redrawn.
        vm.deleteGklxInfoLiveData.observe(getViewLifecycleOwner(), info -> remove(gklxList, info));
        vm.deleteTpyyInfoLiveData.observe(getViewLifecycleOwner(), info -> remove(tpyyList, info));
        vm.deleteFjzyyInfoLiveData.observe(getViewLifecycleOwner(), info -> remove(fjzyyList, info));
        vm.deleteZpyyInfoLiveData.observe(getViewLifecycleOwner(), info -> remove(zpyyList, info));
        vm.deleteZddzyyInfoLiveData.observe(getViewLifecycleOwner(), info -> remove(zddzyyList, info));
        vm.deleteJzbzInfoLiveData.observe(getViewLifecycleOwner(), info -> remove(jzbzList, info));
        vm.deleteDwszInfoLiveData.observe(getViewLifecycleOwner(), info -> remove(dwszList, info));
        vm.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
    }

    /**
     * Extracts the key that upsert() compares for one entry type.
     */
    private interface KeyOf<T> {
        String get(T info);
    }

    /**
     * Linear search for the first entry whose key equals key. A hit is replaced at the same
     * position and a miss is appended. Example: list [A, B] and an edit renaming B to C arrives
     * with old value B, so index 1 becomes C giving [A, C]; a new entry D matches nothing and
     * gives [A, C, D]. Always redraws afterwards.
     */
    private <T> void upsert(List<T> list, T info, String key, KeyOf<T> keyOf) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (keyOf.get(list.get(i)).equals(key)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            list.add(info);
        } else {
            list.set(index, info);
        }
        showContentList();
    }

    /**
     * Removes only the first equal element and redraws even when nothing matched.
     */
    private <T> void remove(List<T> list, T info) {
        list.remove(info);
        showContentList();
    }

    /**
     * 按所选类别及搜索内容显示列表
     */
    private void showContentList() {
        // Cleared first, so with no categories, or a selected name that no case matches, the list
        // ends empty and the no-data image is shown.
        contentList.clear();
        if (!ListUtil.isNull(mFirstMenuAdapter.getItems())) {
            // The raw search text is passed unchanged, including an empty string; how it matches
            // is decided by each search method in the view model.
            String keyword = etSearch.getText().toString();
            // The selected category's name picks which search runs, so these strings must equal
            // the names in the category list exactly.
            switch (mFirstMenuAdapter.getLbmc()) {
                case "来客类型":
                    contentList.addAll(mCashierSettingsViewModel.searchGklx(keyword));
                    break;
                case "退品原因":
                    contentList.addAll(mCashierSettingsViewModel.searchTpyy(keyword));
                    break;
                case "反结账原因":
                    contentList.addAll(mCashierSettingsViewModel.searchFjzyy(keyword));
                    break;
                case "赠送原因":
                    contentList.addAll(mCashierSettingsViewModel.searchZpyy(keyword));
                    break;
                case "整单打折原因":
                    contentList.addAll(mCashierSettingsViewModel.searchZddzyy(keyword));
                    break;
                case "结账备注":
                    contentList.addAll(mCashierSettingsViewModel.searchJzbz(keyword));
                    break;
                case "单位设置":
                    contentList.addAll(mCashierSettingsViewModel.searchDwsz(keyword));
                    break;
            }
        }
        // Notifies the adapter, then swaps the RecyclerView for ivNoData when the result is empty.
        mContentAdapter.notifyDataSetChanged();
        if (ListUtil.isNull(contentList)) {
            ivNoData.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        } else {
            ivNoData.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 内容：与CashierSettingEditFragment保存时所写的字段一致
     */
    private String getContent(Object info) {
        // Picks the display field by runtime type; any object that is none of the first six types
        // is cast to DwszInfo.
        if (info instanceof GklxInfo) return ((GklxInfo) info).getGklx();
        if (info instanceof TpyyInfo) return ((TpyyInfo) info).getTpyy();
        if (info instanceof FjzyyInfo) return ((FjzyyInfo) info).getFjzyy();
        if (info instanceof ZpyyInfo) return ((ZpyyInfo) info).getZpyy();
        if (info instanceof ZddzyyInfo) return ((ZddzyyInfo) info).getZddzyy();
        if (info instanceof JzbzInfo) return ((JzbzInfo) info).getBz();
        return ((DwszInfo) info).getNr();
    }

    /**
     * 编码：来客类型、反结账原因没有编码
     */
    private String getNo(Object info) {
        // TpyyInfo supplies by1 as its code. Unlisted types fall back to an empty string, the same
        // value the right-title add path passes.
        if (info instanceof TpyyInfo) return ((TpyyInfo) info).getBy1();
        if (info instanceof ZpyyInfo) return ((ZpyyInfo) info).getXh();
        if (info instanceof ZddzyyInfo) return ((ZddzyyInfo) info).getXh();
        if (info instanceof JzbzInfo) return ((JzbzInfo) info).getBm();
        if (info instanceof DwszInfo) return ((DwszInfo) info).getBm();
        return "";
    }

    private void deleteInfo(Object info) {
        // Same type dispatch as getContent(), ending in the DwszInfo cast for anything else.
        if (info instanceof GklxInfo) mCashierSettingEditViewModel.deleteGklx((GklxInfo) info);
        else if (info instanceof TpyyInfo) mCashierSettingEditViewModel.deleteTpyy((TpyyInfo) info);
        else if (info instanceof FjzyyInfo) mCashierSettingEditViewModel.deleteFjzyy((FjzyyInfo) info);
        else if (info instanceof ZpyyInfo) mCashierSettingEditViewModel.deleteZpyy((ZpyyInfo) info);
        else if (info instanceof ZddzyyInfo) mCashierSettingEditViewModel.deleteZddzyy((ZddzyyInfo) info);
        else if (info instanceof JzbzInfo) mCashierSettingEditViewModel.deleteJzbz((JzbzInfo) info);
        else mCashierSettingEditViewModel.deleteDwsz((DwszInfo) info);
    }

    @Override
    protected void initListener() {
        // Both title buttons share MyClick, which decides by view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        // Undoes initListener; the watcher is a field so that the same instance can be removed
        // here.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit, including clearing the box, re-filters the current category immediately.
            showContentList();
        }
    };

    private class MyClick implements Runnable {

        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    // The left title leaves this screen.
                    popBack();
                    break;
                case R.id.right_title:
                    // 内容为空即新增模式
                    if (!ListUtil.isNull(mFirstMenuAdapter.getItems())) {
                        // Guarded so that with no categories loaded, when there is no selected
                        // category to pass, the button does nothing.
                        addFragment(R.id.contentFrame, CashierSettingEditFragment.newInstance(mFirstMenuAdapter.getLbmc(), "", ""), true);
                    }
                    break;
            }
        }
    }
}
