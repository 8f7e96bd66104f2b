/*
 * Shows a list of SbSettingInfo entries, opens one for editing or a blank editor for a new one,
 * and lets the user reorder rows by long-press drag while the custom-sort toggle is checked. Rows
 * arrive from SbSettingViewModel through sbListLiveData and from SbSettingEditViewModel through
 * updateSbInfoLiveData. Both paths write into sbSettingInfoList, which the adapter, the drag
 * callback and saveSbData also use. A drag swaps both the rows and their pxh values and sets
 * isDragSwapPosition, so the next ACTION_UP on the list sends the whole list to saveSbData once.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.SbSettingInfo;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;
import com.ixletia.supplier.widget.NoLastDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SbSettingFragment extends BaseFragment {
    private static final String TAG = "SbSettingFragment";

    private Group groupContent;
    private ToggleButton toggleCustomSort;
    private RecyclerView list;

    private SbSettingViewModel mSbSettingViewModel;
    private SbSettingEditViewModel mSbSettingEditViewModel;

    /**
     * Handed to the adapter when it is built and only ever changed in place (clear/addAll, set,
     * add, sort, swap), so the adapter, the drag callback and saveSbData all see the same object.
     */
    private List<SbSettingInfo> sbSettingInfoList = new ArrayList<>();
    private CommonAdapter<SbSettingInfo> mSbListAdapter;
    private ImageView ivNoData;

    public static SbSettingFragment newInstance() {
        return new SbSettingFragment();
    }

    @Override
    protected void initView() {
        this.tvTitle = findViewById(R.id.title);
        this.tvLeftTitle = findViewById(R.id.left_title);
        this.tvRightTitle = findViewById(R.id.right_title);
        this.groupContent = findViewById(R.id.groupContent);
        this.toggleCustomSort = findViewById(R.id.toggleCustomSort);
        this.list = findViewById(R.id.list);
        this.ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initAdapter() {
        mSbListAdapter = new CommonAdapter<SbSettingInfo>(getContext(),R.layout.item_sb_setting,sbSettingInfoList) {
            @Override
            protected void convert(ViewHolder holder, final SbSettingInfo sbSettingInfo, int position) {
                holder.setText(R.id.tvName, sbSettingInfo.getMc());
                // An empty kssj or jssj shows as blank text; otherwise the UTC value is formatted
                // as hours and minutes.
                holder.setText(R.id.tvStartTime,StringUtil.isNull(sbSettingInfo.getKssj())?"":DateUtils.utcToString(sbSettingInfo.getKssj(),DateUtils.HHMM));
                holder.setText(R.id.tvEndTime,StringUtil.isNull(sbSettingInfo.getJssj())?"":DateUtils.utcToString(sbSettingInfo.getJssj(),DateUtils.HHMM));

                // The drag handle follows the toggle on every bind, which is why the toggle
                // listener rebinds the whole list.
                if(toggleCustomSort.isChecked())
                    holder.setVisible(R.id.ivSort,true);
                else
                    holder.setVisible(R.id.ivSort,false);

                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the editor for this row's xh; updateSbInfoLiveData brings any edit
                        // back to this list.
                        addFragment(R.id.contentFrame, SbSettingEditFragment.newInstance(sbSettingInfo.getXh()), true);
                    }
                });

            }
        };
        list.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));

        NoLastDecoration decoration = new NoLastDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_divider));
        list.addItemDecoration(decoration);

        list.setAdapter(mSbListAdapter);

        // 拖拽结束抬起手指时保存排序
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP :
                        // Only a lift that ends a drag with at least one swap saves, and the flag
                        // is cleared first so one lift saves once. Returning false leaves the
                        // event to the list's own touch handling.
                        if(isDragSwapPosition){
                            AppLog.debug(TAG,"on up touch");
                            isDragSwapPosition = false;
                            saveSbData();
                        }
                        break;
                }
                return false;
            }
        });

        // helper is set up when the fragment is constructed, so it already exists when it is
        // attached here.
        helper.attachToRecyclerView(list);
    }

    private void saveSbData() {
        // Sends the list in its current on-screen order, with the pxh values already exchanged by
        // swap().
        mSbSettingViewModel.saveSbData(sbSettingInfoList);
    }

    @Override
    protected void initViewModel() {
        // Both are scoped to the host activity, so other fragments of that activity that use this
        // provider get the same instances, and updates posted to updateSbInfoLiveData reach this
        // observer.
        mSbSettingViewModel = new ViewModelProvider(requireActivity()).get(SbSettingViewModel.class);
        mSbSettingEditViewModel = new ViewModelProvider(requireActivity()).get(SbSettingEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Sets the titles and starts the list load that later arrives on sbListLiveData.
        mSbSettingViewModel.init();
    }

    @Override
    protected void initObserve() {
        mSbSettingViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mSbSettingViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mSbSettingViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mSbSettingViewModel.isShowProgress.observe(getViewLifecycleOwner(),b ->ActivityUtils.displayDialog(this.waitDialog,b));

        mSbSettingViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(),s -> tipMsg(s));

        mSbSettingViewModel.sbListLiveData.observe(getViewLifecycleOwner(),list -> setSbListData(list));

        mSbSettingEditViewModel.updateSbInfoLiveData.observe(getViewLifecycleOwner(),sbSettingInfoUpdate -> {
            int pos = -1;
            SbSettingInfo sbSettingInfo;
            for(int k = 0;k<sbSettingInfoList.size();k++){
                sbSettingInfo = sbSettingInfoList.get(k);
                // getXh() on the update is dereferenced, so an update must carry a non-null xh.
                if(sbSettingInfoUpdate.getXh().equals(sbSettingInfo.getXh())){
                    pos = k;
                    break;
                }
            }

            // An unknown xh is treated as a newly added row and appended; a known one replaces the
            // old entry at the same position.
            if(pos < 0) sbSettingInfoList.add(sbSettingInfoUpdate);
            else sbSettingInfoList.set(pos,sbSettingInfoUpdate);

            // Restores ascending pxh order. For example, rows with pxh 1 and 3 plus an appended
            // row with pxh 2 end up ordered 1, 2, 3.
            Collections.sort(sbSettingInfoList,(o1, o2) -> o1.getPxh()-o2.getPxh());
            mSbListAdapter.notifyDataSetChanged();

            displayUi(sbSettingInfoList);
        });
    }

    /**
     * 显示设备列表
     * @param list
     */
    private void setSbListData(List<SbSettingInfo> list) {
        AppLog.debug(TAG,"setSbListData");
        // Refilled in place instead of reassigning the field, because the adapter was given this
        // list object.
        sbSettingInfoList.clear();
        sbSettingInfoList.addAll(list);
        mSbListAdapter.notifyDataSetChanged();
        displayUi(list);
    }

    private void displayUi(List<SbSettingInfo> list) {
        // With no rows the content group is hidden and only the ivNoData image is shown.
        if(!ListUtil.isNull(list)){
            groupContent.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }else{
            groupContent.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initArgument() {
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(this.tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(this.tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(this.toggleCustomSort, new MyClick(toggleCustomSort));

        this.toggleCustomSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Rebinding shows or hides each ivSort. isLongPressDragEnabled reads the toggle on
                // each call, so drag follows the new state without further setup.
                mSbListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void removeListener() {
        this.tvLeftTitle.setOnClickListener(null);
        this.toggleCustomSort.setOnCheckedChangeListener(null);
    }

    /**
     * Set by onMove and cleared by the ACTION_UP handler, which uses it to decide whether a save
     * is due.
     */
    private boolean isDragSwapPosition;
    private ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Drag starts only while custom sort is checked.
            return toggleCustomSort.isChecked();
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            //设置上下拖动
            final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; // 拖拽的标识（上下拖拽）
            // Swipe flags are returned, but isItemViewSwipeEnabled returns false, so only the
            // vertical drag starts from a gesture.
            return makeMovementFlags(dragFlags, swipeFlags);
        }


        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Both positions are read from the holders before notifyItemMoved, so the list swap,
            // the pxh swap and the notification all refer to the same pair.
            Collections.swap(sbSettingInfoList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            swap(viewHolder.getAdapterPosition(),target.getAdapterPosition());

            mSbListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            isDragSwapPosition = true;
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }
    });

    @Override
    protected int setLayout() {
        return R.layout.fragment_pro_cate;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    private class MyClick implements Runnable {
        View view;
        public MyClick(View view) {
            this.view = view;
        }
        @Override
        public void run() {
            // The click helper wraps these runnables, and each one is dispatched by the id of the
            // view it was created for.
            switch (view.getId()){
                case R.id.left_title:
                    popBack();

                    break;
                case R.id.right_title:
                    // Only adding a new row checks this authority; without it a tip is shown and
                    // no editor opens.
                    if(!UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)){
                        tipMsg("你没有操作的权限");
                        return;
                    }
                    addFragment(R.id.contentFrame, SbSettingEditFragment.newInstance(), true);
                    break;
                case R.id.toggleCustomSort:
                    break;
            }
        }
    }

    /**
     * After Collections.swap this puts the pxh values back by position, so pxh stays ascending
     * down the list. For example, [A pxh 1, B pxh 2] dragged to [B, A] becomes B pxh 1 and A pxh
     * 2.
     */
    private void swap(int start,int end){
        int pxh = sbSettingInfoList.get(start).getPxh();
        sbSettingInfoList.get(start).setPxh(sbSettingInfoList.get(end).getPxh());
        sbSettingInfoList.get(end).setPxh(pxh);
    }

}
