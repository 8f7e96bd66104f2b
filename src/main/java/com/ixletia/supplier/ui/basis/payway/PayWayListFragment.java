/*
 * Shows the pay-way list from PayWayViewModel in a RecyclerView and lets the user reorder it by
 * long-press drag while the custom-sort toggle is on. Each drag step swaps items and raises
 * isDragSwapPosition, and the list's touch listener saves the whole order on the next finger lift.
 * Both view models are activity-scoped, so a record that arrives through PayWayEditViewModel is
 * merged here by bm and re-sorted by xl. An empty list hides the content group and shows the
 * no-data image.
 */
package com.ixletia.supplier.ui.basis.payway;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.PayWayInfo;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.widget.NoLastDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 付款方式列表
 */
public class PayWayListFragment extends BaseFragment {

    private static final String TAG = "PayWayListFragment";

    private Group groupContent;
    private ToggleButton toggleCustomSort;
    private RecyclerView list;
    private ImageView ivNoData;
    private PayWayListAdapter mPayWayListAdapter;
    private PayWayViewModel mPayWayViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    /**
     * Raised by onMove and cleared on ACTION_UP just before saving, so taps and scrolls that move
     * nothing never trigger savePayWayData.
     */
    private boolean isDragSwapPosition;

    public static PayWayListFragment newInstance() {
        return new PayWayListFragment();
    }

    @Override
    protected int setLayout() {
        // Reuses the fragment_pro_cate layout, so it must contain the title, left_title,
        // right_title, groupContent, toggleCustomSort, list and ivNoData ids that initView looks
        // up.
        return R.layout.fragment_pro_cate;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        groupContent = findViewById(R.id.groupContent);
        toggleCustomSort = findViewById(R.id.toggleCustomSort);
        list = findViewById(R.id.list);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initAdapter() {
        // Starts with an empty list that payWayListLiveData later replaces; tapping a row opens
        // PayWayEditFragment for that row's bm on contentFrame.
        mPayWayListAdapter = new PayWayListAdapter(new ArrayList<>(), new PayWayListAdapter.MenuItemClickListener() {
            @Override
            public void onItemClicked(PayWayInfo info) {
                addFragment(R.id.contentFrame, PayWayEditFragment.newInstance(info.getBm()), true);
            }

            // Long clicks are accepted but do nothing.
            @Override
            public void onItemLongClicked(PayWayInfo info) {

            }
        });

        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        NoLastDecoration decoration = new NoLastDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_divider));
        list.addItemDecoration(decoration);
        list.setAdapter(mPayWayListAdapter);
        // 拖拽结束抬起手指时保存排序
        list.setOnTouchListener((view, motionEvent) -> {
            // Saves only on an up event after at least one swap. The flag is cleared first, and
            // the adapter's items, already in dragged order, go to savePayWayData as one list.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && isDragSwapPosition) {
                AppLog.debug(TAG, "on up touch");
                isDragSwapPosition = false;
                mPayWayViewModel.savePayWayData(mPayWayListAdapter.getItems());
            }
            // The event is left unconsumed, so scrolling and the drag gesture still reach
            // RecyclerView.
            return false;
        });

        // helper is a field built when the fragment object is constructed, so it already exists
        // here; attaching it enables the drag rules in its callback.
        helper.attachToRecyclerView(list);
    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity, so other fragments that ask the activity's provider for these
        // classes get the same instances, and their LiveData values outlive this fragment's view.
        mPayWayViewModel = new ViewModelProvider(requireActivity()).get(PayWayViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Called on each view creation; results reach the screen only through the LiveData
        // observed in initObserve.
        mPayWayViewModel.init();
    }

    @Override
    protected void initObserve() {
        mPayWayViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mPayWayViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mPayWayViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mPayWayViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShow -> ActivityUtils.displayDialog(waitDialog, isShow));
        mPayWayViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);

        // Replaces the adapter's items wholesale, then updates the empty state from the same list.
        mPayWayViewModel.payWayListLiveData.observe(getViewLifecycleOwner(), payWays -> {
            mPayWayListAdapter.setItems(payWays);
            displayUi(payWays);
        });

        mPayWayEditViewModel.updatePayWayInfoLiveData.observe(getViewLifecycleOwner(), info -> {
            // Merges one pay way: a matching bm replaces that row in place, otherwise the record
            // is appended. info.getBm() is dereferenced, so a null bm would throw. Example: rows
            // with xl 1 and 3 plus an unknown bm with xl 2 give index -1, so it is appended and
            // the sort below yields 1, 2, 3.
            int index = -1;
            for (int i = 0; i < mPayWayListAdapter.getItems().size(); i++) {
                if (info.getBm().equals(mPayWayListAdapter.getItems().get(i).getBm())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                mPayWayListAdapter.getItems().add(info);
            } else {
                mPayWayListAdapter.getItems().set(index, info);
            }
            // Sorts the adapter's own list ascending by xl, then refreshes everything, because any
            // position may have shifted.
            Collections.sort(mPayWayListAdapter.getItems(), (o1, o2) -> o1.getXl() - o2.getXl());
            mPayWayListAdapter.notifyDataSetChanged();
            displayUi(mPayWayListAdapter.getItems());
        });
    }

    /**
     * Exactly one of the content group and the no-data image is visible, decided by
     * ListUtil.isNull on the given list.
     */
    private void displayUi(List<PayWayInfo> list) {
        if (!ListUtil.isNull(list)) {
            groupContent.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        } else {
            groupContent.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        // Only switches the adapter's sort icons; whether a drag starts is read from the same
        // toggle in isLongPressDragEnabled.
        toggleCustomSort.setOnCheckedChangeListener((buttonView, isChecked) -> mPayWayListAdapter.setSortIcon(isChecked));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        toggleCustomSort.setOnCheckedChangeListener(null);
    }

    private ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Declares up/down drag and left/right swipe, but isItemViewSwipeEnabled returns
            // false, so only dragging occurs and onSwiped stays empty.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Each step moves the item in the list and in the adapter and animates the move; the
            // save waits for the touch listener's ACTION_UP.
            Collections.swap(mPayWayListAdapter.getItems(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mPayWayListAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mPayWayListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            isDragSwapPosition = true;
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // The toggle is read at each gesture, so switching it on or off takes effect for the
            // next long press.
            return toggleCustomSort.isChecked();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }
    });

    /**
     * Click handler run through DoubleClickHelper for the title views: the left one pops this
     * screen, the right one opens PayWayEditFragment without a bm.
     */
    private class MyClick implements Runnable {

        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            int id = view.getId();
            if (id == R.id.left_title) {
                popBack();
            } else if (id == R.id.right_title) {
                addFragment(R.id.contentFrame, PayWayEditFragment.newInstance(), true);
            }
        }
    }
}
