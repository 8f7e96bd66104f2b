/*
 * Shows the list of add-price promotions, filters it by name as the user types, and opens
 * AddPriceEditFragment to create or edit one. AddPriceViewModel loads the full list and keeps a
 * master copy. This fragment keeps only the rows currently shown in addPriceList, which the
 * adapter reads. Each search rebuilds addPriceList from the view model's master copy. When the
 * activity-scoped AddPriceEditViewModel reports a saved promotion, the row is merged into both the
 * shown list and the master copy, so later searches include it.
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
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.ixletia.supplier.widget.EditText_Clear;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddPriceFragment extends BaseFragment {
    private static final String TAG = "AddPriceFragment";

    private EditText_Clear etSearch;
    private RecyclerView rvList;
    private ImageView ivNoData;

    /**
     * Backing list handed to the adapter in initAdapter. It is only cleared and refilled in place,
     * because reassigning the field would leave the adapter drawing the old list object.
     */
    private List<PromotionInfo> addPriceList = new ArrayList<>();

    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    private CommonAdapter<PromotionInfo> mAddPriceAdapter;

    private AddPriceViewModel mAddPriceViewModel;
    private AddPriceEditViewModel mAddPriceEditViewModel;

    public static AddPriceFragment newInstance() {
        return new AddPriceFragment();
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
    protected void initAdapter() {
        // Each row shows the name, the ordering-channel label from getSupportText and the Helper
        // text for zhfs. Tapping a row opens the editor for that promotion's bm, while the right
        // title opens the editor with no id to create a new promotion.
        mAddPriceAdapter = new CommonAdapter<PromotionInfo>(getContext(), R.layout.item_add_price, addPriceList) {
            @Override
            protected void convert(ViewHolder holder, PromotionInfo info, int position) {
                holder.setText(R.id.tvName, info.getMc());
                holder.setText(R.id.tvSupportBusinessValue, getSupportText(info.getSfwx()));
                holder.setText(R.id.tvHdfsValue, Helper.getAddPriceHdfsText(info.getZhfs()));

                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addFragment(R.id.contentFrame, AddPriceEditFragment.newInstance(info.getBm()), true);
                    }
                });
            }
        };

        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvList.setAdapter(mAddPriceAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both view models come from the activity's provider, so this fragment and the edit
        // fragment it opens share the same instances. That sharing is how a save in the editor
        // reaches the observer registered in initObserve.
        mAddPriceViewModel = new ViewModelProvider(requireActivity()).get(AddPriceViewModel.class);
        mAddPriceEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceEditViewModel.class);

    }

    @Override
    protected void initViewCreateData() {
        mAddPriceViewModel.init();
    }

    @Override
    protected void initObserve() {
        mAddPriceViewModel.tvTitle.observe(getViewLifecycleOwner(),
                titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mAddPriceViewModel.tvLeftTitle.observe(getViewLifecycleOwner(),
                titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mAddPriceViewModel.tvRightTitle.observe(getViewLifecycleOwner(),
                titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mAddPriceViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(),
                msg -> tipMsg(msg));
        mAddPriceViewModel.isShowProgress.observe(getViewLifecycleOwner(),
                b -> ActivityUtils.displayDialog(waitDialog, b));

        // A fresh load replaces the shown rows in place with the whole loaded list.
        mAddPriceViewModel.addPriceListLiveData.observe(getViewLifecycleOwner(), new Observer<List<PromotionInfo>>() {
            @Override
            public void onChanged(List<PromotionInfo> list) {
                addPriceList.clear();
                addPriceList.addAll(list);
                displayUi(addPriceList);
            }
        });

        // Merges a saved promotion by bm. With shown rows bm A and B, an update for B replaces
        // index 1 and one for C is appended at index 2. The same merge is then applied to the view
        // model's master list so a later search still finds it.
        mAddPriceEditViewModel.updateAddPriceInfoLiveData.observe(getViewLifecycleOwner(), new Observer<PromotionInfo>() {
            @Override
            public void onChanged(PromotionInfo promotionInfo) {
                int index = -1;
                for (int i = 0; i < addPriceList.size(); i++) {
                    PromotionInfo info = addPriceList.get(i);
                    if (promotionInfo.getBm().equals(info.getBm())) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    addPriceList.add(promotionInfo);
                } else {
                    addPriceList.set(index, promotionInfo);
                }

                mAddPriceViewModel.addOrUpdate(promotionInfo);

                displayUi(addPriceList);
            }
        });
    }

    /**
     * Switches between the list and the empty image. The adapter is only notified when there are
     * rows, since otherwise the RecyclerView is hidden.
     */
    private void displayUi(List<PromotionInfo> list) {
        if (!ListUtil.isNull(list)) {
            rvList.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);

            mAddPriceAdapter.notifyDataSetChanged();
        } else {
            rvList.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initListener() {
        // Clicks go through DoubleClickHelper with MyClick as the action, and MyClick tells the
        // two title views apart by their view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));


        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);

        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    /**
     * Runs on every text change. The view model returns a new list, so the master copy is never
     * altered here, and an empty key restores every loaded promotion.
     */
    private void search(String key) {
        addPriceList.clear();
        addPriceList.addAll(mAddPriceViewModel.search(key));
        displayUi(addPriceList);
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
                    popBack();
                    break;
                case R.id.right_title:

                    // Creating a promotion requires the buy-gifts audit permission. Without it,
                    // only a tip is shown and the editor is not opened.
                    if (!UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                        return;
                    }

                    addFragment(R.id.contentFrame, AddPriceEditFragment.newInstance(), true);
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
        public void afterTextChanged(Editable s) {
            search(s.toString());
        }
    }

    /**
     * Maps the sfwx code to an ordering-channel label: 0 gives the POS-only label, 2 the
     * online-only label, and 1, null, empty or any other value the combined POS and online label.
     */
    private String getSupportText(String sfwx) {
        if (StringUtil.isNull(sfwx)) {
            return "POS和线上点餐";
        }

        if (sfwx.equals("0")) {
            return "仅POS点餐";
        } else if (sfwx.equals("1")) {
            return "POS和线上点餐";
        } else if (sfwx.equals("2")) {
            return "仅线上点餐";
        } else {
            return "POS和线上点餐";
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_buy_gifts;
    }

    @Override
    protected String setTag() {
        return TAG;
    }
}
