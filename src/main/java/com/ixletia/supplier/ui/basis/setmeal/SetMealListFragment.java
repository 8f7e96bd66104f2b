/*
 * Shows the set meals of one category tab inside the set-meal screen. The tab name comes in
 * through the fragment arguments. The activity-scoped SetMealViewModel holds the full loaded list.
 * This fragment's own SetMealListViewModel picks that tab's items and posts them to the observer,
 * which either fills the adapter or shows the empty image. The owning screen can call filter to
 * search and refreshData to put an edited item back into the list.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.utils.AppLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab对应的所有套餐
 */
public class SetMealListFragment extends BaseFragment {

    private static final String TAG = "SetMealListFragment";

    private SetMealViewModel mSetMealViewModel;

    private SetMealListViewModel mSetMealListViewModel;
    private SetMealAdapter setMealAdapter;
    private String tabName;
    private RecyclerView list;
    private ImageView ivNoData;
    private SmartRefreshLayout srlOrderList;

    /**
     * The category name is stored under "set_meal_cate_name", the same key initArgument reads
     * back; SetMealViewModel.createTab creates one instance per category.
     */
    public static SetMealListFragment newInstance(String cateName) {
        Bundle args = new Bundle();
        args.putString("set_meal_cate_name", cateName);
        SetMealListFragment fragment = new SetMealListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.item_recycleview;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        // With no arguments tabName stays null; with arguments but no such key it becomes an empty
        // string, which matches no category.
        if (getArguments() != null) {
            tabName = getArguments().getString("set_meal_cate_name", "");
        }
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        ivNoData = findViewById(R.id.ivNoData);
        srlOrderList = findViewById(R.id.srlOrderList);
    }

    @Override
    protected void initAdapter() {
        AppLog.debug(TAG, "setAdapter");
        // Tapping a row opens the edit page for that set meal in the contentFrame container, keyed
        // by the row's xmbh.
        setMealAdapter = new SetMealAdapter(new ArrayList<>(), info -> addFragment(R.id.contentFrame, SetMealEditFragment.newInstance(info.getXmbh()), true));
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(setMealAdapter);
    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity, so this is the same instance that loaded the data and built the
        // tabs; the list ViewModel below is scoped to this fragment, giving one per tab.
        mSetMealViewModel = new ViewModelProvider(requireActivity()).get(SetMealViewModel.class);

        mSetMealListViewModel = new ViewModelProvider(this).get(SetMealListViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Pull-to-refresh and load-more are both off, because the data comes only from the shared
        // cached list.
        srlOrderList.setEnableRefresh(false);
        srlOrderList.setEnableLoadMore(false);
        // Tab fragments are created only after the load succeeds, so the shared list is already
        // filled when this runs.
        mSetMealListViewModel.init(tabName, mSetMealViewModel.getAllSetMeal());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initObserve() {
        mSetMealListViewModel.setMealList.observe(getViewLifecycleOwner(), new Observer<List<SetMealInfo>>() {
            @Override
            public void onChanged(List<SetMealInfo> list) {
                // An empty result hides the list and shows the no-data image, rather than clearing
                // the adapter.
                if (list.size() > 0) {
                    /* new一个全新的ArrayList再交给适配器 */
                    List<SetMealInfo> setMealList = new ArrayList<>();
                    setMealList.addAll(list);
                    setMealAdapter.setItems(setMealList);
                    SetMealListFragment.this.list.setVisibility(View.VISIBLE);
                    ivNoData.setVisibility(View.GONE);
                } else {
                    SetMealListFragment.this.list.setVisibility(View.GONE);
                    ivNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An empty keyword restores this tab's own items; a non-empty one searches every set meal (see
     * filterGoods).
     */
    public void filter(String keywords) {
        mSetMealListViewModel.filterGoods(tabName, keywords, mSetMealViewModel.getAllSetMeal());
    }

    /**
     * Looks for the row whose xmbh matches the edited item, and the last match wins if there are
     * duplicates. If nothing matches, nothing changes; otherwise the item is replaced in place and
     * the whole list is redrawn.
     */
    public void refreshData(SetMealInfo setMealInfo) {
        int itemCount = setMealAdapter.getItemCount();
        int position = -1;
        for (int i = 0; i < itemCount; i++) {
            SetMealInfo info = setMealAdapter.getItems().get(i);
            if (info.getXmbh().equals(setMealInfo.getXmbh())) {
                position = i;
            }
        }
        if (position >= 0) {
            setMealAdapter.getItems().set(position, setMealInfo);
            setMealAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void removeListener() {

    }
}
