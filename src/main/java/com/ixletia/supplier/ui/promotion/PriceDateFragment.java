/*
 * Shows the price-date records in a RecyclerView, with a live search box, a back action on the
 * left title and an add action on the right title. PriceDateViewModel loads the records and keeps
 * the master list. This fragment copies whatever that ViewModel emits, or whatever its search
 * returns, into priceDateList, which the adapter reads directly. Saves made in the edit screen
 * arrive through PriceDateEditViewModel's updatePriceDateInfoLiveData and are merged into both the
 * shown list and the ViewModel's master list.
 */
package com.ixletia.supplier.ui.promotion;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.PriceDateInfo;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.ixletia.supplier.widget.EditText_Clear;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 时价/时段设置
 */
public class PriceDateFragment extends BaseFragment {
    private static final String TAG = "PriceDateFragment";
    public static PriceDateFragment newInstance() {
        return new PriceDateFragment();
    }

    /**
     * Backing list of the adapter, which was built around this exact object, so it is always
     * cleared and refilled in place and never reassigned.
     */
    private List<PriceDateInfo> priceDateList = new ArrayList<>();
    private CommonAdapter<PriceDateInfo> mPriceDateAdapter;

    private PriceDateViewModel mPriceDateViewModel;
    private PriceDateEditViewModel mPriceDateEditViewModel;

    private EditText_Clear etSearch;
    private RecyclerView rvList;
    private ImageView ivNoData;

    @Override
    protected int setLayout() {
        return R.layout.fragment_price_date;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etSearch = findViewById(R.id.etSearch);
        rvList = findViewById(R.id.rvList);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initAdapter() {
        // Rows are bound straight from priceDateList, so any change to it needs displayUi
        // afterwards to be shown.
        mPriceDateAdapter = new CommonAdapter<PriceDateInfo>(getContext(), R.layout.item_price_date, priceDateList) {
            @Override
            protected void convert(ViewHolder holder, final PriceDateInfo item, int i) {
                holder.setText(R.id.tvZjf, item.getCxdh());
                holder.setText(R.id.tvZymdValue, item.getBmmc());
                // When StringUtil.isNull reports no time type, the row shows the fixed fallback
                // label instead of a blank.
                holder.setText(R.id.tvZqlxValue, StringUtil.isNull(item.getTime_type())? "每周" : item.getTime_type());
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a row opens the edit screen for that record, identified only by
                        // its cxdh.
                        addFragment(R.id.contentFrame, PriceDateEditFragment.newInstance(item.getCxdh()), true);
                    }
                });
            }
        };
        // Relies on rvList having been looked up in initView; the adapter is attached once here
        // and later refreshed only through displayUi.
        rvList.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        rvList.setAdapter(mPriceDateAdapter);
    }

    @Override
    protected void initDialog() {

    }
    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initViewModel() {
        // Both ViewModels are taken from requireActivity() rather than from this fragment, so they
        // outlive this fragment's view and are the same instances any other fragment of the same
        // activity gets for these classes.
        mPriceDateViewModel = new ViewModelProvider(requireActivity()).get(PriceDateViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
    }

    @Override
    protected void initArgument() {
    }

    @Override
    protected void initViewCreateData() {
        // Sets the titles and starts the list load; the results come back through the observers
        // registered in initObserve.
        mPriceDateViewModel.init();
    }

    @Override
    protected void initObserve() {
        mPriceDateViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mPriceDateViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mPriceDateViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mPriceDateViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
        mPriceDateViewModel.isShowProgress.observe(getViewLifecycleOwner(), show -> ActivityUtils.displayDialog(waitDialog, show));
        // 获取数据
        mPriceDateViewModel.priceDateListLiveData.observe(getViewLifecycleOwner(), new Observer<List<PriceDateInfo>>() {
            @Override
            public void onChanged(List<PriceDateInfo> list) {
                // Copies instead of aliasing, because the ViewModel emits its own master list and
                // search later clears priceDateList, which would otherwise empty the master list
                // as well.
                priceDateList.clear();
                priceDateList.addAll(list);
                displayUi(priceDateList);
            }
        });

        // 添加或编辑成功
        mPriceDateEditViewModel.updatePriceDateInfoLiveData.observe(getViewLifecycleOwner(), priceDateInfo -> {
            // Looks up the saved record by cxdh. For example, with rows A, B and C, a save of B
            // replaces index 1, while an unknown cxdh D is put first, giving D, A, B, C.
            int index = -1;
            PriceDateInfo info;
            for (int i = 0; i < priceDateList.size(); i++) {
                info = priceDateList.get(i);
                if (priceDateInfo.getCxdh().equals(info.getCxdh())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                priceDateList.add(0, priceDateInfo);
            } else {
                priceDateList.set(index, priceDateInfo);
            }
            // The master list in PriceDateViewModel gets the same change, so a later search still
            // finds the saved record.
            mPriceDateViewModel.addOrUpdate(priceDateInfo);
            displayUi(priceDateList);
        });
    }

    /**
     * Shows either the list or the no-data image, depending on whether ListUtil.isNull reports the
     * list as empty; rows are redrawn from priceDateList only when there is something to show.
     */
    private void displayUi(List<PriceDateInfo> list) {
        if (!ListUtil.isNull(list)) {
            rvList.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
            mPriceDateAdapter.notifyDataSetChanged();
        } else {
            rvList.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Both titles share the MyClick type; each instance keeps its view so that run() can
        // branch on the view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));

        etSearch.addTextChangedListener(searchTextWatcher);
    }

    /**
     * The lint suppression covers switching on R.id values, which are not compile-time constants
     * in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    private class MyClick implements Runnable {
        View view;
        public MyClick(View view){
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;

                // 添加/编辑页面
                case R.id.right_title:
                    // Adding is allowed only when UserAuthorityHelper.hasSalePriceDateAudit
                    // accepts UserConstants.USER_INFO; otherwise a tip is shown and no screen
                    // opens.
                    if (!UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                        return;
                    }
                    addFragment(R.id.contentFrame, PriceDateEditFragment.newInstance(), true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void removeListener() {
        // Undoes initListener: the title click listeners are cleared, and the same watcher
        // instance added there is removed.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }


    /**
     * A single watcher instance is kept so that removeListener removes exactly the one that was
     * added.
     */
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    class SearchTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit, including clearing the box, reruns the search; an empty query brings
            // back all records.
            search(editable.toString());
        }
    }

    private void search(String searchWord) {
        // The shown rows are always drawn from PriceDateViewModel's master copy, never from the
        // currently filtered rows, so both narrowing and widening a query work.
        priceDateList.clear();
        priceDateList.addAll(mPriceDateViewModel.search(searchWord));
        displayUi(priceDateList);
    }
}
