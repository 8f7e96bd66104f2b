/*
 * Shows the product category list, lets the user open a category for editing or add a new one, and
 * reorders categories by drag while the custom-sort toggle is on. The init hooks depend on each
 * other: initView must run before initAdapter and initListener, and initViewModel before
 * initViewCreateData and initObserve, because each uses fields the earlier one sets. Loaded lists
 * come from ProCateViewModel and are copied into the adapter. Edits made elsewhere come back
 * through the shared ProCateEditViewModel and are merged into that same adapter list. A drag swaps
 * both the rows and their xl values, and lifting the finger afterwards hands the whole list to
 * ProCateViewModel to save.
 */
package com.ixletia.supplier.ui.basis.procate;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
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
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.widget.NoLastDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商品类别
 */
public class ProCateFragment extends BaseFragment {

    private static final String TAG = "ProCateFragment";

    private Group groupContent;
    private ToggleButton toggleCustomSort;
    private RecyclerView list;
    private ImageView ivNoData;
    private ProCateListAdapter mProCateListAdapter;
    private ProCateViewModel mProCateViewModel;
    private ProCateEditViewModel mProCateEditViewModel;
    /**
     * Set by a drag move and cleared on the next finger lift, so only a lift that ends a real
     * reorder triggers a save.
     */
    private boolean isDragSwapPosition;

    public static ProCateFragment newInstance() {
        return new ProCateFragment();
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
    protected void initArgument() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initView() {

        // These three title views are not declared in this class, so they are inherited fields;
        // initObserve and initListener use them, so they must be found here first.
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

        // The adapter starts with its own empty list; later data is copied into it, and this
        // fragment edits that same list through getItems. A tap opens the editor for that
        // category's lbbm, while a long press does nothing.
        mProCateListAdapter = new ProCateListAdapter(new ArrayList<>(), new ProCateListAdapter.MenuItemClickListener() {
            @Override
            public void onItemClicked(ProCateInfo proCate) {
                addFragment(R.id.contentFrame, ProCateEditFragment.newInstance(proCate.getLbbm()),true);
            }

            @Override
            public void onItemLongClicked(ProCateInfo proCate) {

            }
        });

        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        NoLastDecoration decoration = new NoLastDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_divider));
        list.addItemDecoration(decoration);
        list.setAdapter(mProCateListAdapter);
        // Save the new order once the finger is lifted after a drag
        list.setOnTouchListener((view, motionEvent) -> {

            // Only ACTION_UP is inspected, and the listener always returns false, so every event
            // still reaches the list's own handling and scrolling and dragging carry on as usual.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                if (isDragSwapPosition) {
                    AppLog.debug(TAG, "on up touch");

                    // Cleared before saving so that a later tap-and-lift with no drag does not
                    // save again.
                    isDragSwapPosition = false;

                    saveProCateData();
                }
            }

            return false;
        });

        // helper is built by a field initializer, so it already exists here even though it is
        // declared lower in the class.
        helper.attachToRecyclerView(list);
    }

    @Override
    protected void initViewModel() {
        // Both are scoped to the host activity, so other fragments in that activity that ask the
        // provider for the same class share these instances.
        mProCateViewModel = new ViewModelProvider(requireActivity()).get(ProCateViewModel.class);
        mProCateEditViewModel = new ViewModelProvider(requireActivity()).get(ProCateEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mProCateViewModel.init();
    }

    @Override
    protected void initObserve() {
        mProCateViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProCateViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProCateViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mProCateViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShow -> {
            ActivityUtils.displayDialog(waitDialog, isShow);
        });
        mProCateViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);

        mProCateViewModel.proCateListLiveData.observe(getViewLifecycleOwner(), this::setProCateListData);


        // Merges one changed category into the shown list. The item with the same lbbm is
        // replaced, or the info is appended when none matches. The list is then re-sorted by xl
        // ascending, so a new or reordered entry lands in place. For example, items with xl 1 and
        // 3 plus a new one with xl 2 end up as 1, 2, 3.
        mProCateEditViewModel.updateProCateInfoLiveData.observe(getViewLifecycleOwner(), info -> {

            int index = -1;
            for (int i = 0; i < mProCateListAdapter.getItems().size(); i++) {

                ProCateInfo proCateInfo = mProCateListAdapter.getItems().get(i);
                if (info.getLbbm().equals(proCateInfo.getLbbm())) {
                    index = i;
                    break;
                }
            }

            if (index < 0) {

                mProCateListAdapter.getItems().add(info);

            } else {
                mProCateListAdapter.getItems().set(index, info);
            }

            Collections.sort(mProCateListAdapter.getItems(), ((o1, o2) -> o1.getXl() - o2.getXl()));
            mProCateListAdapter.notifyDataSetChanged();

            // The empty-state check runs again because an append can turn an empty list into a
            // non-empty one.
            displayUi(mProCateListAdapter.getItems());
        });

    }

    private void setProCateListData(List<ProCateInfo> list) {
        AppLog.debug(TAG, "setProCateListData");
        mProCateListAdapter.setItems(list);

        displayUi(list);
    }

    /**
     * Shows either the list group or the empty-state image, never both, depending on what
     * ListUtil.isNull says about the given list.
     */
    private void displayUi(List<ProCateInfo> list) {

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
        // The toggle's click reaches MyClick, which has no branch for it; the toggle's effect
        // comes from the checked-change listener below.
        DoubleClickHelper.click(toggleCustomSort, new MyClick(toggleCustomSort));

        // Checking the toggle only shows the drag handles; dragging itself is gated separately by
        // isLongPressDragEnabled reading the same toggle.
        toggleCustomSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mProCateListAdapter.setSortIcon(isChecked);
            }
        });
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        toggleCustomSort.setOnCheckedChangeListener(null);
    }

    /**
     * Dragging is limited to up and down. Swipe flags are declared, but isItemViewSwipeEnabled
     * returns false, so no swipe ever starts and onSwiped stays empty.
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

            // The list entries are swapped first, then adapter.swap trades the xl values at the
            // two positions, so each xl stays with its slot. For example, A (xl 1) at 0 and B (xl
            // 2) at 1 become B (xl 1) at 0 and A (xl 2) at 1.
            Collections.swap(mProCateListAdapter.getItems(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mProCateListAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());

            mProCateListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

            // Marks a save as pending for the touch listener's next ACTION_UP.
            isDragSwapPosition = true;
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Read at each press, so long-press drag works only while the custom-sort toggle is
            // checked.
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

    private void saveProCateData() {

        // Sends the whole live adapter list, so the current xl of every item is written, not just
        // the two that moved.
        mProCateViewModel.saveProCateData(mProCateListAdapter.getItems());
    }

    private class MyClick implements Runnable {

        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {

            // Dispatch is by view id: the left title pops this fragment, and the right title opens
            // the editor with no category so a new one can be added; any other id does nothing.
            int id = view.getId();
            if (id == R.id.left_title) {

                popBack();

            } else if (id == R.id.right_title) {

                addFragment(R.id.contentFrame, ProCateEditFragment.newInstance(),true);

            }
        }
    }

}
