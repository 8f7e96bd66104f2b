/*
 * Search form that shares the activity-scoped OrderSearchViewModel and OrderListViewModel with the
 * order list. Saved filters arrive through the search view model's LiveData; the fragment keeps
 * both filters but puts text in the fields only for the mode the list view model reports. Search
 * copies the field text into the matching filter object, raises the search event and pops back.
 * Clear only empties the fields.
 */
package com.ixletia.supplier.ui.history.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.OrderSearchInfo;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;

public class OrderSearchFragment extends BaseFragment {

    private static final String TAG = "OrderSearchFragment";
    private OrderSearchViewModel mOrderSearchViewModel;
    private OrderListViewModel mOrderListViewModel;
    private EditText etNo, etGoods;
    private TextView tvSearch, tvClear;
    private OrderSearchInfo mHistoryOrderSearchInfo, mWaitDoOrderSearchInfo;

    public static OrderSearchFragment newInstance() {

        return new OrderSearchFragment();
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected int setLayout() {

        return R.layout.fragment_order_search;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etNo = findViewById(R.id.etNo);
        etGoods = findViewById(R.id.etGoods);
        tvSearch = findViewById(R.id.tvSearch);
        tvClear = findViewById(R.id.tvClear);
    }

    @Override
    protected void initViewModel() {
        // Both view models are taken from the activity so they are the same instances the list
        // screen uses; a fragment-scoped provider would hand back fresh objects with no saved
        // filters or mode.
        mOrderSearchViewModel = new ViewModelProvider(requireActivity()).get(OrderSearchViewModel.class);
        mOrderListViewModel = new ViewModelProvider(requireActivity()).get(OrderListViewModel.class);
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected void initViewCreateData() {
        mOrderSearchViewModel.init();
        AppLog.debug(TAG, "et good " + etGoods.getText().toString());
        AppLog.debug(TAG, "et no " + etNo.getText().toString());
    }

    @Override
    protected void initObserve() {
        // Observers use the view lifecycle so they stop when the view is destroyed, even if the
        // fragment object is kept on the back stack.
        mOrderSearchViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mOrderSearchViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mOrderSearchViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mOrderSearchViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mOrderSearchViewModel.historyOrderSearchInfoLiveData.observe(getViewLifecycleOwner(), this::setHistorySearchInfo);
        mOrderSearchViewModel.waitDoOrderSearchInfoLiveData.observe(getViewLifecycleOwner(), this::setWaitDoSearchInfo);
    }

    @Override
    protected void initListener() {
        // All three views share one MyClick type, which decides what to do from the view id.
        DoubleClickHelper.click(tvLeftTitle,new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvSearch,new MyClick(tvSearch));
        DoubleClickHelper.click(tvClear,new MyClick(tvClear));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvSearch.setOnClickListener(null);
        tvClear.setOnClickListener(null);
    }

    @Override
    protected void initDialog() {

    }




    /**
     * Only the fields are cleared; the saved filter objects keep their old text until Search is
     * pressed.
     */
    private void reset() {
        etNo.setText("");
        etGoods.setText("");
    }

    /**
     * The filter is saved before the event is raised and the fragment pops, so the list sees the
     * new text when it reacts.
     */
    private void search() {
        saveSearchInfo();
        mOrderSearchViewModel.saveIsSearch(true);
        onBackPressed();
    }

    /**
     * Writes into the object delivered by the observer, which is the same reference
     * OrderSearchViewModel stores, so its stored filter changes without a setter call; the
     * matching filter must already have been delivered.
     */
    private void saveSearchInfo() {
        if (mOrderListViewModel.isHistoryOrder()) {
            mHistoryOrderSearchInfo.setNo(etNo.getText().toString());
            mHistoryOrderSearchInfo.setGoods(etGoods.getText().toString());
        } else {
            mWaitDoOrderSearchInfo.setNo(etNo.getText().toString());
            mWaitDoOrderSearchInfo.setGoods(etGoods.getText().toString());

        }
    }


    /**
     * Fields are cleared first, so a null filter leaves them empty instead of showing earlier
     * text.
     */
    private void fillData(OrderSearchInfo orderSearchInfo) {
        etNo.getText().clear();
        etGoods.getText().clear();
        if (orderSearchInfo != null) {
            etNo.setText(orderSearchInfo.getNo());
            etGoods.setText(orderSearchInfo.getGoods());
        }
    }

    /**
     * The filter is stored in every mode but displayed only in history mode; setWaitDoSearchInfo
     * mirrors this for pending mode.
     */
    private void setHistorySearchInfo(OrderSearchInfo orderSearchInfo) {
        mHistoryOrderSearchInfo = orderSearchInfo;
        if (mOrderListViewModel.isHistoryOrder()) {
            fillData(orderSearchInfo);
        }
    }

    private void setWaitDoSearchInfo(OrderSearchInfo orderSearchInfo) {
        mWaitDoOrderSearchInfo = orderSearchInfo;
        if (!mOrderListViewModel.isHistoryOrder()) {
            fillData(orderSearchInfo);
        }
    }


    public void onBackPressed() {
        AppLog.debug(TAG, "onBackPressed");
        popBack();
    }

    /**
     * Runnable handed to DoubleClickHelper that dispatches on the id of the view it was built
     * with; ids other than the three handled do nothing.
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
                case R.id.tvSearch:
                    search();
                    break;
                case R.id.tvClear:
                    reset();
            }
        }
    }


}
