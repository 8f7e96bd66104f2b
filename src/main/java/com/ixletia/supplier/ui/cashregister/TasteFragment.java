/*
 * Shows the customer taste list, opens the editor for an existing or new taste, and lets the user
 * reorder tastes by long-press drag while the custom sort toggle is checked. The list comes from
 * TasteViewModel.tasteListLiveData. A taste saved in the editor arrives through
 * TasteEditViewModel.updateTasteInfoLiveData and is merged into the adapter list, which is then
 * re-sorted by pxh. Both view models come from the activity scope. Drag swaps only set a flag; the
 * next ACTION_UP on the list sends the whole reordered list to TasteViewModel.saveTasteData.
 */
package com.ixletia.supplier.ui.cashregister;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.TasteInfo;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.ixletia.supplier.widget.NoLastDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 顾客口味列表
 */
public class TasteFragment extends BaseFragment {

    private static final String TAG = "TasteFragment";

    public static TasteFragment newInstance() {
        return new TasteFragment();
    }

    private TasteViewModel mTasteViewModel;
    //编辑ViewModel，用来更新界面
    private TasteEditViewModel mTasteEditViewModel;

    private Group groupContent;
    private ToggleButton toggleCustomSort;
    //口味列表
    private RecyclerView list;
    //口味adapter
    private TasteListAdapter mTasteListAdapter;
    //没有数据界面
    private ImageView ivNoData;

    //排序是否发生改变
    private boolean isDragSwapPosition;

    /**
     * Swipe flags are declared, but isItemViewSwipeEnabled returns false, so only vertical drags
     * ever happen.
     */
    private ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Each onMove call is one step between two positions, so a long drag is a series of
            // adjacent swaps, for example 3→2 and then 2→1. The list returned by getItems is
            // swapped first, then the adapter's swap and notifyItemMoved receive the same two
            // positions.
            Collections.swap(mTasteListAdapter.getItems(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mTasteListAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mTasteListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Saving is deferred to touch-up, so a drag across many rows produces one save instead
            // of one per step.
            isDragSwapPosition = true;
            return true;
        }


        /**
         * 开启自定义排序时允许长按拖动
         * */
        @Override
        public boolean isLongPressDragEnabled() {
            // Checked at the start of each long press, so turning the toggle on or off takes
            // effect on the next gesture.
            return toggleCustomSort.isChecked();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

    });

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
    protected void initArgument() {

    }

    @Override
    protected void initAdapter() {
        mTasteListAdapter = new TasteListAdapter(new ArrayList<>(), new TasteListAdapter.MenuItemClickListener() {
            @Override
            public void onItemClicked(TasteInfo tasteInfo) {
                // The editor receives the tapped taste's pzbm, which makes it load that taste
                // rather than request a new code.
                addFragment(R.id.contentFrame, TasteEditFragment.newInstance(tasteInfo.getPzbm()), true);
            }

            @Override
            public void onItemLongClicked(TasteInfo tasteInfo) {

            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        NoLastDecoration decoration = new NoLastDecoration(getContext(), RecyclerView.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_divider));
        list.addItemDecoration(decoration);
        list.setAdapter(mTasteListAdapter);
        // On ACTION_UP after a swap, the flag is cleared before saving so later taps do not save
        // again. Returning false lets the RecyclerView and ItemTouchHelper still handle every
        // event.
        list.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && isDragSwapPosition) {
                AppLog.debug(TAG, "on up touch");
                isDragSwapPosition = false;
                saveTasteData();
            }
            return false;
        });
        helper.attachToRecyclerView(list);
    }

    /**
     * 更新所有排序口味到服务器
     * */
    private void saveTasteData(){
        // Sends every item in its current order, not only the ones that moved.
        mTasteViewModel.saveTasteData(mTasteListAdapter.getItems());
    }

    @Override
    protected void initViewModel() {
        // Activity scope lets these instances outlive this fragment and be shared with other
        // fragments of the same activity.
        mTasteViewModel = new ViewModelProvider(requireActivity()).get(TasteViewModel.class);
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Starts the load; the result arrives through tasteListLiveData and setTasteListData.
        mTasteViewModel.init();
    }

    @Override
    protected void initObserve() {
        mTasteViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mTasteViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mTasteViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mTasteViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        mTasteViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mTasteViewModel.tasteListLiveData.observe(getViewLifecycleOwner(), this::setTasteListData);
        mTasteEditViewModel.updateTasteInfoLiveData.observe(getViewLifecycleOwner(), tasteInfo -> {
            // Linear search by pzbm. If nothing matches, the loop ends with i equal to the size,
            // which the next check turns into -1.
            int i = 0;
            for (; i < mTasteListAdapter.getItems().size(); ++i) {
                if (tasteInfo.getPzbm().equals(mTasteListAdapter.getItems().get(i).getPzbm())){
                    break;
                }
            }
            if (i >= mTasteListAdapter.getItems().size()) {
                i = -1;
            }
            // Not found means a newly created taste, which is appended; otherwise the existing
            // entry is replaced by the saved one.
            if (i < 0) {
                mTasteListAdapter.getItems().add(tasteInfo);
            } else {
                mTasteListAdapter.getItems().set(i, tasteInfo);
            }
            // Sorts by pxh ascending: with pxh 5 and 2 the difference is 3, so the item with pxh 2
            // comes first. Collections.sort is stable, so entries with equal pxh keep their
            // relative order.
            Collections.sort(mTasteListAdapter.getItems(), (o1, o2) -> (o1.getPxh() - o2.getPxh()));
            mTasteListAdapter.notifyDataSetChanged();
            // Rechecked here because appending the first taste has to switch the screen from the
            // empty image to the list.
            displayUi(mTasteListAdapter.getItems());
        });
    }

    private void setTasteListData(List<TasteInfo> list) {
        AppLog.debug(TAG, "setTasteListData");
        mTasteListAdapter.setItems(list);
        displayUi(list);
    }

    private void displayUi(List<TasteInfo> list) {
        // Content that ListUtil.isNull does not report as empty shows the content group; otherwise
        // only the no-data image is shown.
        if (!ListUtil.isNull(list)){
            groupContent.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        } else {
            groupContent.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_pro_cate;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initListener() {
        // Each view gets its own MyClick, which dispatches on the view's id. The toggle's id
        // matches no case, so its click does nothing; its checked state is handled by the listener
        // below.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(toggleCustomSort, new MyClick(toggleCustomSort));
        toggleCustomSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter's sort icon follows the toggle's checked state.
                mTasteListAdapter.setSortIcon(isChecked);
            }
        });
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        toggleCustomSort.setOnCheckedChangeListener(null);
    }

    private class MyClick implements Runnable {

        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Views with any other id fall through with no action.
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    // Creating a taste requires hasTasteAudit; without it only a tip is shown and
                    // no editor opens.
                    if (!UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                        return;
                    }
                    // newInstance without a code opens the editor for a new taste.
                    addFragment(R.id.contentFrame, TasteEditFragment.newInstance(), true);
                    break;
            }
        }

    }
}
