/*
 * Lists the category discounts and sends the user on to create, edit or delete them. The list
 * contents come from CateDiscountViewModel and are copied into cateDiscountList, which the adapter
 * reads directly. Both view models come from the activity scope, so saves made on the edit screen
 * can reach this fragment through updateCateDiscountInfoLiveData. Deletion takes two steps: a
 * row's delete icon remembers the record and opens a confirm dialog, the dialog's confirm button
 * asks the view model to delete it, and the view model's delete event then removes it from the
 * list.
 */
package com.ixletia.supplier.ui.promotion;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.CateDiscountInfo;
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
 * 类别折扣
 */
public class CateDiscountFragment extends BaseFragment {

    private static final String TAG = "CateDiscountFragment";

    private CateDiscountViewModel mCateDiscountViewModel;

    private CateDiscountEditViewModel mCateDiscountEditViewModel;

    private CommonAdapter<CateDiscountInfo> mCateDiscountAdapter;

    /**
     * Backing list handed to the adapter. It is always refilled or edited in place, never
     * replaced, because the adapter keeps this reference.
     */
    private ArrayList<CateDiscountInfo> cateDiscountList = new ArrayList<>();

    private ConfirmDialog mConfirmDialog;

    /**
     * Record whose delete icon was tapped most recently; the dialog's confirm handler deletes
     * whichever record this holds at that moment.
     */
    private CateDiscountInfo mCateDiscountInfo;

    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    private RecyclerView rvList;
    private EditText_Clear etSearch;
    private ImageView ivNoData;

    public static CateDiscountFragment newInstance() {
        return new CateDiscountFragment();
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
        rvList = findViewById(R.id.rvList);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cate_discount;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initDialog() {
        mConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
            }

            @Override
            public void onSure() {
                // The dialog closes before the delete request is made; the list changes only once
                // delCateDiscountLiveData reports the deleted record.
                ActivityUtils.displayDialog(mConfirmDialog, false);
                mCateDiscountViewModel.delete(mCateDiscountInfo);
            }
        });
    }

    @Override
    protected void initAdapter() {
        mCateDiscountAdapter = new CommonAdapter<CateDiscountInfo>(getContext(), R.layout.item_cate_discount, cateDiscountList) {
            @Override
            protected void convert(ViewHolder holder, CateDiscountInfo info, int position) {
                holder.setText(R.id.tvContent, info.getMc());
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the edit screen for this row's bm; the add button instead uses
                        // newInstance() with no code.
                        addFragment(R.id.contentFrame, CateDiscountEditFragment.newInstance(info.getBm()), true);
                    }
                });
                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCateDiscountInfo = info;
                        mConfirmDialog.show("确定删除该类别折扣？");
                    }
                });
            }
        };
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvList.setAdapter(mCateDiscountAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both come from the activity's store, so the edit fragment can obtain the same
        // CateDiscountEditViewModel instance and its save events arrive here.
        mCateDiscountViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountViewModel.class);
        mCateDiscountEditViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mCateDiscountViewModel.init();
    }

    @Override
    protected void initObserve() {
        mCateDiscountViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mCateDiscountViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mCateDiscountViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mCateDiscountViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));
        mCateDiscountViewModel.isShowProgress.observe(getViewLifecycleOwner(), show -> ActivityUtils.displayDialog(waitDialog, show));

        mCateDiscountViewModel.cateDiscountListLiveData.observe(getViewLifecycleOwner(), new Observer<List<CateDiscountInfo>>() {
            @Override
            public void onChanged(List<CateDiscountInfo> cateDiscountInfos) {
                // Copies into the existing list instead of assigning a new one, so the adapter
                // keeps reading the same instance.
                cateDiscountList.clear();
                cateDiscountList.addAll(cateDiscountInfos);
                displayData(cateDiscountList);
            }
        });

        // Removal relies on equals between the emitted record and a list entry; if none matches,
        // the list is left unchanged and is only redrawn.
        mCateDiscountViewModel.delCateDiscountLiveData.observe(getViewLifecycleOwner(), new Observer<CateDiscountInfo>() {
            @Override
            public void onChanged(CateDiscountInfo cateDiscountInfo) {
                //删除成功
                cateDiscountList.remove(cateDiscountInfo);
                displayData(cateDiscountList);
            }
        });

        // Upserts the saved record by bm. Example: with entries A and B, a saved record with bm B
        // replaces the second entry, while one with bm C is appended at the end. The record is
        // also passed to CateDiscountViewModel.addOrUpdate.
        mCateDiscountEditViewModel.updateCateDiscountInfoLiveData.observe(getViewLifecycleOwner(), info -> {
            int index = -1;
            for (int i = 0; i < cateDiscountList.size(); i++) {
                CateDiscountInfo temp = cateDiscountList.get(i);
                if (info.getBm().equals(temp.getBm())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                cateDiscountList.add(info);
            } else {
                cateDiscountList.set(index, info);
            }
            mCateDiscountViewModel.addOrUpdate(info);
            displayData(cateDiscountList);
        });
    }

    @Override
    protected void initListener() {
        // Title clicks go through DoubleClickHelper to MyClick, which dispatches on the view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        // Undoes initListener by clearing the click listeners and detaching the same watcher
        // instance that was added.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // left_title goes back and right_title opens an empty edit screen for adding a record;
            // any other view does nothing.
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title://添加
                    addFragment(R.id.contentFrame, CateDiscountEditFragment.newInstance(), true);
                    break;
            }
        }
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every text change, including clearing the field, forwards the whole current text to
            // the view model's search.
            displayBySearch(editable.toString());
        }
    }

    private void displayData(List<CateDiscountInfo> list) {
        // With no rows, the empty-state image replaces the list; the adapter is refreshed only
        // when rows exist.
        if (ListUtil.isNull(list)) {
            ivNoData.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        } else {
            ivNoData.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            mCateDiscountAdapter.notifyDataSetChanged();
        }
    }

    private void displayBySearch(String keyword) {
        mCateDiscountViewModel.search(keyword);
    }
}
