/*
 * Shows the buy-gifts promotion list, lets the user filter it by name, and opens an edit screen to
 * add or change an entry. Both view models come from the activity's ViewModelProvider, so this
 * fragment and any other fragment of the same activity asking for these classes share the same
 * instances. The load starts in initViewCreateData and arrives through buyGiftsListLiveData, which
 * refills the adapter's list. Search text rebuilds that list from the view model's full copy. A
 * save reported by BuyGiftsEditViewModel is upserted by getBm into both the shown list and the
 * full copy. initObserve and initViewCreateData use the view model fields, so initViewModel has to
 * run before them.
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
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.PromotionInfo;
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

public class BuyGiftsFragment extends BaseFragment {
    private static final String TAG = "BuyGiftsFragment";

    private EditText_Clear etSearch;//搜索
    private RecyclerView rvList;//列表
    private ImageView ivNoData;//无数据

    /**
     * This is the same list object passed to the adapter, so it is only changed in place (clear,
     * addAll, set, add) and then followed by notifyDataSetChanged.
     */
    private List<PromotionInfo> buyGiftsList = new ArrayList<>();
    private CommonAdapter<PromotionInfo> mBuyGiftsAdapter;

    private BuyGiftsViewModel mBuyGiftsViewModel;
    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;

    /**
     * One watcher instance is kept so that removeListener detaches exactly the object that
     * initListener attached.
     */
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    //============================== 构造 ====================================

    public static BuyGiftsFragment newInstance() {
        return new BuyGiftsFragment();
    }

    //=============================== view 回调 ========================================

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
        mBuyGiftsAdapter =
                new CommonAdapter<PromotionInfo>(getContext(), R.layout.item_buy_gifts, buyGiftsList) {
                    @Override
                    protected void convert(ViewHolder holder, PromotionInfo promotionInfo, int position) {

                        holder.setText(R.id.tvName, promotionInfo.getMc());
                        holder.setText(R.id.tvSupportBusinessValue, getSupportText(promotionInfo.getSfwx()));

                        // Tapping a row opens the edit fragment for that item's getBm in
                        // contentFrame; the last argument is true.
                        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addFragment(R.id.contentFrame, BuyGiftsEditFragment.newInstance(promotionInfo.getBm()), true);
                            }
                        });
                    }
                };

        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mBuyGiftsAdapter);
    }

    @Override
    protected void initViewModel() {
        mBuyGiftsViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsViewModel.class);
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Sets the title texts and starts the network load; the results arrive later through the
        // observers registered in initObserve.
        mBuyGiftsViewModel.init();
    }

    @Override
    protected void initObserve() {
        mBuyGiftsViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvTitle, titleInfo);
        });

        mBuyGiftsViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvLeftTitle, titleInfo);
        });

        mBuyGiftsViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvRightTitle, titleInfo);
        });

        mBuyGiftsViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> {
            tipMsg(s);
        });
        mBuyGiftsViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> {
            ActivityUtils.displayDialog(waitDialog, aBoolean);
        });

        //展示数据
        mBuyGiftsViewModel.buyGiftsListLiveData.observe(getViewLifecycleOwner(), new Observer<List<PromotionInfo>>() {
            @Override
            public void onChanged(List<PromotionInfo> list) {
                // The incoming list is copied into buyGiftsList rather than used as is, so the
                // adapter keeps its own list object.
                buyGiftsList.clear();
                buyGiftsList.addAll(list);
                displayUi(buyGiftsList);
            }
        });

        //添加或者修改成功 回调
        mBuyGiftsEditViewModel.updateBuyGiftsInfoLiveData.observe(getViewLifecycleOwner(), updateInfo -> {
            int index = -1;
            for (int i = 0; i < buyGiftsList.size(); i++) {
                PromotionInfo oldInfo = buyGiftsList.get(i);
                if (updateInfo.getBm().equals(oldInfo.getBm())) {
                    index = i;
                    break;
                }
            }

            if (index < 0) {
                buyGiftsList.add(updateInfo);
            } else {
                buyGiftsList.set(index, updateInfo);
            }

            //更新
            mBuyGiftsViewModel.addOrUpdate(updateInfo);

            displayUi(buyGiftsList);
        });
    }

    /**
     * A non-empty list shows the RecyclerView and refreshes the adapter. Otherwise the no-data
     * image is shown instead, and the adapter is not notified, because its rows are hidden anyway.
     */
    private void displayUi(List<PromotionInfo> list) {
        if (!ListUtil.isNull(list)) {
            rvList.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
            mBuyGiftsAdapter.notifyDataSetChanged();
        } else {
            rvList.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // MyClick's run is what executes when either title view is clicked through
        // DoubleClickHelper.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        // Setting null clears the click handlers attached through DoubleClickHelper, and the text
        // watcher is removed so that it stops driving search.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    /**
     * Dispatches on the clicked view's id. The left title pops back. The right title opens the
     * edit fragment with no code, which means adding a new entry.
     */
    private class MyClick implements Runnable {
        View v;

        public MyClick(View v) {
            this.v = v;
        }

        @Override
        public void run() {
            switch (v.getId()) {
                case R.id.left_title:
                    popBack();
                    break;

                case R.id.right_title:
                    // Without the buy-gifts audit authority in UserConstants.USER_INFO, the user
                    // only gets a tip message and no navigation happens.
                    if (!UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                        return;
                    }
                    addFragment(R.id.contentFrame, BuyGiftsEditFragment.newInstance(), true);
                    break;

                default:
                    break;
            }
        }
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
            // Every edit reruns the search over the view model's full list, so deleting the text
            // restores all items.
            search(s.toString());
        }
    }

    /**
     * The result is rebuilt from the view model's full copy on each call, not narrowed from what
     * is currently shown. A shorter key therefore brings back items that an earlier, longer key
     * had hidden.
     */
    private void search(String key) {
        this.buyGiftsList.clear();
        this.buyGiftsList.addAll(mBuyGiftsViewModel.search(key));
        displayUi(this.buyGiftsList);
    }

    /**
     * Maps the getSfwx code to a label. "1" gives the POS-plus-online label and "2" gives the
     * online-only label. Null, empty, "0" and any other value all give the POS-only label.
     */
    private String getSupportText(String value) {
        if (StringUtil.isNull(value)) {
            return "仅POS点餐";
        }

        if (value.equals("0")) {
            return "仅POS点餐";
        } else if (value.equals("1")) {
            return "POS和线上点餐";
        } else if (value.equals("2")) {
            return "仅线上点餐";
        } else {
            return "仅POS点餐";
        }
    }

    @Override
    protected void initDialog() {

    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_buy_gifts;
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected String setTag() {
        return TAG;
    }
}
