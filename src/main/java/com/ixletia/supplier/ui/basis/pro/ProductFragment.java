/*
 * Shows product categories in a left-hand menu and, on the right, the products whose lbbm matches
 * the selected category. The filtering is done locally on one list that is loaded once.
 * ProductViewModel.init loads the categories and all products together. setProAndCate then
 * replaces mAllProductList and selects the first category, and each menu tap selects a category
 * and filters again. Products saved on ProductEditFragment arrive through the activity-scoped
 * ProductEditViewModel and are merged into mAllProductList by xmbh, after which the current
 * category is filtered again.
 */
package com.ixletia.supplier.ui.basis.pro;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.AllProAndCateInfo;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品设置：左侧类别菜单，右侧所选类别的单品
 */
public class ProductFragment extends BaseFragment {

    private static final String TAG = "ProductFragment";

    private RecyclerView rvMenu;
    private RecyclerView rvProduct;
    private ImageView ivNoData;

    private FirstMenuAdapter mFirstMenuAdapter;
    private ProductAdapter mProductAdapter;
    private ProductViewModel mProductViewModel;
    private ProductEditViewModel mProductEditViewModel;
    //全部单品
    private final List<ProductInfo> mAllProductList = new ArrayList<>();
    //当前选择的类别
    private ProCateInfo mCurCate;

    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_product;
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
        rvMenu = findViewById(R.id.rvMenu);
        rvProduct = findViewById(R.id.rvProduct);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViewModel() {
        // This view model is scoped to this fragment. ProductEditViewModel is scoped to the
        // activity, so any fragment of the same activity that asks for it gets this same instance
        // and its updateProductInfoLiveData.
        mProductViewModel = new ViewModelProvider(this).get(ProductViewModel.class);
        mProductEditViewModel = new ViewModelProvider(requireActivity()).get(ProductEditViewModel.class);
    }

    @Override
    protected void initAdapter() {
        // Marks the tapped row as selected, then rebuilds the product list for that category.
        mFirstMenuAdapter = new FirstMenuAdapter(new ArrayList<>(), (cate, position) -> {
            mFirstMenuAdapter.select(position);
            showProductByCate(cate);
        });
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvMenu.setAdapter(mFirstMenuAdapter);

        // Tapping a product opens the edit page for that product's xmbh.
        mProductAdapter = new ProductAdapter(new ArrayList<>(),
                product -> addFragment(R.id.contentFrame, ProductEditFragment.newInstance(product.getXmbh()), true));
        rvProduct.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvProduct.setAdapter(mProductAdapter);
    }

    @Override
    protected void initViewCreateData() {
        // Sets the three title texts and starts the load. The result comes back through
        // allProAndCateLiveData to setProAndCate.
        mProductViewModel.init();
    }

    @Override
    protected void initObserve() {
        mProductViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProductViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProductViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mProductViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mProductViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mProductViewModel.allProAndCateLiveData.observe(getViewLifecycleOwner(), this::setProAndCate);

        //保存后的单品按编号更新或加入列表
        mProductEditViewModel.updateProductInfoLiveData.observe(getViewLifecycleOwner(), info -> {
            // Searches linearly for a product with the same xmbh. For example, with xmbh A and B
            // loaded, saving B replaces index 1, while saving C appends it.
            int index = -1;
            for (int i = 0; i < mAllProductList.size(); i++) {
                if (info.getXmbh().equals(mAllProductList.get(i).getXmbh())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                mAllProductList.add(info);
            } else {
                mAllProductList.set(index, info);
            }
            // Filters again with the stored category, so a saved product whose lbbm no longer
            // matches leaves the visible list.
            showProductByCate(mCurCate);
        });
    }

    /**
     * data2 holds the products and data1 the categories; a null for either is treated as empty.
     * Each load discards the previous products before adding the new ones.
     */
    private void setProAndCate(AllProAndCateInfo info) {
        mAllProductList.clear();
        if (info.getData2() != null) {
            mAllProductList.addAll(info.getData2());
        }
        mFirstMenuAdapter.setItems(info.getData1() == null ? new ArrayList<>() : info.getData1());
        // The first category is selected so that the right side never opens blank while categories
        // exist.
        if (!ListUtil.isNull(mFirstMenuAdapter.getItems())) {
            mFirstMenuAdapter.select(0);
            showProductByCate(mFirstMenuAdapter.getItems().get(0));
        } else {
            // With no categories, null yields an empty list, so only the no-data image shows.
            showProductByCate(null);
        }
    }

    /**
     * The category is stored in mCurCate so that later merges from the edit page can filter with
     * it again. With a null category the list stays empty, and products with a null lbbm never
     * match.
     */
    private void showProductByCate(ProCateInfo cate) {
        mCurCate = cate;
        List<ProductInfo> list = new ArrayList<>();
        if (cate != null) {
            for (ProductInfo info : mAllProductList) {
                if (cate.getLbbm().equals(info.getLbbm())) {
                    list.add(info);
                }
            }
        }
        mProductAdapter.setItems(list);
        // Exactly one of the product list and the no-data image is visible.
        rvProduct.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        ivNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
    }

    /**
     * Clears the click listeners on both title views.
     */
    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // The left title goes back. The right title opens ProductEditFragment with no xmbh,
            // and only for users with product audit authority.
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    if (!UserAuthorityHelper.hasProductAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                        return;
                    }
                    addFragment(R.id.contentFrame, ProductEditFragment.newInstance(), true);
                    break;
            }
        }
    }
}
