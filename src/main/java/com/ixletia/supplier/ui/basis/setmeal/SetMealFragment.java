/*
 * Shows the set meal list as tabs, built from the department passed in as a JSON argument, and
 * opens the edit screen from the right title. Both view models are activity-scoped, so this
 * fragment receives the SetMealInfo that SetMealEditViewModel publishes after a save. It then
 * replaces or appends that meal in SetMealViewModel's cached list and either refreshes the current
 * tab or rebuilds all tabs. Text typed into the search box is passed to the list fragment of the
 * current tab.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.DepartModel;
import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.data.bean.TabInfo;
import com.ixletia.supplier.ui.basis.pro.TabAdapter;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.ixletia.supplier.widget.EditText_Clear;
import com.ixletia.supplier.widget.NoTouchViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SetMealFragment extends BaseFragment {
    private static final String TAG = "SetMealFragment";
    private SlidingTabLayout tab;
    private NoTouchViewPager vpContent;
    private EditText_Clear etSearch;
    private ImageView ivNoData;
    /**
     * Mirrors the fragments of the latest TabInfo, so that the tab.getCurrentTab() index can be
     * used to cast and reach the visible SetMealListFragment.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    // 部门信息
    private DepartModel mDepartModel;
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();
    private SetMealViewModel mSetMealViewModel;
    private SetMealEditViewModel mSetMealEditViewModel;

    /**
     * The department is passed as a JSON string and parsed back into a DepartModel by Gson in
     * initArgument.
     */
    public static SetMealFragment newInstance(String depart) {
        Bundle args = new Bundle();
        args.putString("set_meal_depart", depart);
        SetMealFragment fragment = new SetMealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When there are no arguments, mDepartModel stays null and SetMealViewModel.init
            // receives null.
            mDepartModel = new Gson().fromJson(getArguments().getString("set_meal_depart", ""),
                    DepartModel.class);
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tab = findViewById(R.id.tab);
        vpContent = findViewById(R.id.vpContent);
        etSearch = findViewById(R.id.etSearch);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewModel() {
        // Scoping to the activity makes other fragments of the same activity that ask for these
        // classes get the same instances. That is how a save in the edit screen reaches
        // updateSetMealInfoLiveData here.
        mSetMealViewModel = new ViewModelProvider(requireActivity()).get(SetMealViewModel.class);
        mSetMealEditViewModel = new ViewModelProvider(requireActivity()).get(SetMealEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mSetMealViewModel.init(mDepartModel);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initObserve() {
        mSetMealViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mSetMealViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mSetMealViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mSetMealViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));
        mSetMealViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        mSetMealViewModel.tabList.observe(getViewLifecycleOwner(), new Observer<TabInfo>() {
            @Override
            public void onChanged(TabInfo tabInfo) {
                AppLog.debug(TAG,"tabList onChanged");
                // A null TabInfo hides the tab strip and shows the no-data image. A non-null one
                // replaces the fragment mirror, installs a new adapter and rebinds the strip.
                if (tabInfo != null) {
                    AppLog.debug(TAG,"goodsTabInfo.getTitles().length"+tabInfo.getTitles().length);
                    tab.setVisibility(View.VISIBLE);
                    ivNoData.setVisibility(View.GONE);
                    fragments.clear();
                    fragments.addAll(tabInfo.getFragments());
                    vpContent.setAdapter(new TabAdapter(getChildFragmentManager(), tabInfo.getTitles(), tabInfo.getFragments()));
                    tab.setViewPager(vpContent, tabInfo.getTitles());
                    // Called after each new adapter is set, so the paging flag is applied again
                    // every time the tabs are rebuilt.
                    vpContent.setPagingEnabled(false);
                }else {
                    tab.setVisibility(View.INVISIBLE);
                    ivNoData.setVisibility(View.VISIBLE);
                }
            }
        });
        mSetMealEditViewModel.updateSetMealInfoLiveData.observe(getViewLifecycleOwner(), new Observer<SetMealInfo>() {
            @Override
            public void onChanged(SetMealInfo setMealInfo) {
                // 在缓存的套餐列表中查找已保存的套餐
                int index = -1;
                // Linear search by xmbh through the cached list. For example, with cached meals
                // "A" and "B", a saved "B" gives index 1, while a saved "C" gives -1.
                for (int i = 0; i < mSetMealViewModel.getAllSetMeal().size(); i++) {
                    if (mSetMealViewModel.getAllSetMeal().get(i).getXmbh().equals(setMealInfo.getXmbh())) {
                        index = i;
                        break;
                    }
                }
                // A meal not found in the list is appended, and all tabs are rebuilt through
                // createData.
                if (index < 0) {
                    mSetMealViewModel.getAllSetMeal().add(setMealInfo);
                    mSetMealViewModel.createData(mSetMealViewModel.getAllSetMeal());
                    return;
                }
                // If lbmc is unchanged, the cached entry is replaced and only the current tab's
                // list fragment is refreshed with the meal. If lbmc changed, the entry is replaced
                // and createData rebuilds all tabs from the full list.
                if (mSetMealViewModel.getAllSetMeal().get(index).getLbmc().equals(setMealInfo.getLbmc())) {
                    mSetMealViewModel.getAllSetMeal().set(index, setMealInfo);
                    ((SetMealListFragment) fragments.get(tab.getCurrentTab())).refreshData(setMealInfo);
                } else {
                    mSetMealViewModel.getAllSetMeal().set(index, setMealInfo);
                    mSetMealViewModel.createData(mSetMealViewModel.getAllSetMeal());
                }
            }
        });
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    /**
     * Dispatches by view id. The left title pops back; the right title opens SetMealEditFragment,
     * but only when hasSetMealAudit passes for UserConstants.USER_INFO, otherwise it shows a
     * no-permission tip.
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
                    popBack();
                    break;
                case R.id.right_title:
                    if (!(UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO))) {
                        tipMsg("你没有操作的权限");
                        break;
                    }
                    addFragment(R.id.contentFrame, SetMealEditFragment.newInstance(), true);
                    break;
            }
        }
    }

    @Override
    protected void removeListener() {
        // Undoes initListener: the title click listeners are cleared and the same
        // SearchTextWatcher instance is removed.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_set_meal;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Returns early while no tabs have been installed. Otherwise the full current text is
            // passed to the list fragment of the selected tab only.
            if (fragments.isEmpty()) return;
            ((SetMealListFragment) fragments.get(tab.getCurrentTab())).filter(etSearch.getText().toString());

        }
    }

}
