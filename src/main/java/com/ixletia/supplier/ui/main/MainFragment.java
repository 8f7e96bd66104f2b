/*
 * Hosts the home screen: a bottom radio bar whose buttons either open the order list directly or
 * pop up a menu built from lists held in MainViewModel, plus a counter card fed by that view
 * model. The view model is taken from the activity scope and initialised once the view exists, and
 * its title, tip and count LiveData are observed with the view lifecycle. Each tap runs a MyClick
 * that switches on the view id. Menu picks come back through myMenuClickListener, which clears the
 * radio selection, closes the popup and adds the chosen screen into contentFrame. Only one popup
 * is kept in bottomMenuPopWindow, so opening a new one dismisses the old.
 */
package com.ixletia.supplier.ui.main;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.BottomMenuInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.popwindow.BottomMenuPopWindow;
import com.ixletia.supplier.ui.basis.payway.PayWayListFragment;
import com.ixletia.supplier.ui.basis.pro.ProductFragment;
import com.ixletia.supplier.ui.basis.procate.ProCateFragment;
import com.ixletia.supplier.ui.cashregister.CashierSettingsFragment;
import com.ixletia.supplier.ui.cashregister.SbSettingFragment;
import com.ixletia.supplier.ui.cashregister.TasteFragment;
import com.ixletia.supplier.ui.common.depart.DepartmentFragment;
import com.ixletia.supplier.ui.history.order.OrderListFragment;
import com.ixletia.supplier.ui.login.LoginActivity;
import com.ixletia.supplier.ui.mine.UpdatePasswordFragment;
import com.ixletia.supplier.ui.promotion.AddPriceFragment;
import com.ixletia.supplier.ui.promotion.BuyGiftsFragment;
import com.ixletia.supplier.ui.promotion.CateDiscountFragment;
import com.ixletia.supplier.ui.promotion.PriceDateFragment;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;

import java.util.List;

/**
 * 首页
 */
public class MainFragment extends BaseFragment {

    private static final String TAG = "MainFragment";
    private RadioGroup bottomGroup;
    private RadioButton basis;
    private RadioButton sales;
    private RadioButton cashRegister;
    private RadioButton historicalOrders;
    private RadioButton mine;

    private MainViewModel mMainViewModel;


    private TextView tvPupplierNotRecNum;
    private View cvSupplierNotRecContent;

    /**
     * Logout confirmation, built in initDialog and reused by onLogoutMenuClick. It stays null
     * until initDialog has run.
     */
    private ConfirmDialog mLogoutDialog;

    /**
     * Holds the popup from the latest showMenu call. Each navigation path closes it first, so a
     * stale menu is not left over the new screen.
     */
    private BottomMenuPopWindow bottomMenuPopWindow;


    public static MainFragment newInstance() {
        return new MainFragment();
    }


    @Override
    protected void initView() {
        // These title views are fields inherited from BaseFragment; initObserve feeds them from
        // the view model's title LiveData.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        bottomGroup = findViewById(R.id.bottom_group);
        basis = findViewById(R.id.basis);
        sales = findViewById(R.id.sales);
        cashRegister = findViewById(R.id.cashRegister);
        historicalOrders = findViewById(R.id.historicalOrders);
        mine = findViewById(R.id.mine);


        tvPupplierNotRecNum = findViewById(R.id.tvPupplierNotRecNum);
        cvSupplierNotRecContent = findViewById(R.id.cvSupplierNotRecContent);

    }

    @Override
    protected void initDialog() {

        // Cancel only hides the dialog. Sure hides it and then opens the login screen.
        mLogoutDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mLogoutDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mLogoutDialog, false);

                Intent intent = new Intent(getContext(), LoginActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
                // activities above it are finished and it is brought forward; otherwise a new one
                // is launched.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewModel() {
        // Scoped to the host activity, so any fragment of that activity asking for MainViewModel
        // gets the same instance and the same menu lists.
        mMainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    protected void initViewCreateData() {

        // Needs mMainViewModel to be set by initViewModel. It rebuilds titles and menus from the
        // current user and starts the count request.
        mMainViewModel.init();
    }

    @Override
    protected void initObserve() {
        mMainViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mMainViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mMainViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        // Tips posted by the view model, such as request errors, are shown through this fragment's
        // tipMsg.
        mMainViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);

        mMainViewModel.mainInfoLiveData.observe(getViewLifecycleOwner(), new Observer<List<UnNameInfo>>() {
            @Override
            public void onChanged(List<UnNameInfo> unNameInfoList) {

                // Only the first row is read. The view model posts this list only when it is
                // non-empty, so get(0) has an element. Unnamed1 is shown with the 笔 suffix, e.g. 3
                // becomes "3笔".
                tvPupplierNotRecNum.setText(unNameInfoList.get(0).getUnnamed1() + "笔");
            }
        });
    }

    @Override
    protected void initListener() {
        // Each view gets its own MyClick holding that view, so run() can dispatch on its id.
        // removeListener clears the same six views.
        DoubleClickHelper.click(basis, new MyClick(basis));
        DoubleClickHelper.click(sales, new MyClick(sales));
        DoubleClickHelper.click(cashRegister, new MyClick(cashRegister));
        DoubleClickHelper.click(mine, new MyClick(mine));
        DoubleClickHelper.click(cvSupplierNotRecContent, new MyClick(cvSupplierNotRecContent));
        DoubleClickHelper.click(historicalOrders, new MyClick(historicalOrders));

    }

    @Override
    protected void removeListener() {
        // Clears the OnClickListener on each view wired in initListener, so the views stop calling
        // back into this fragment.
        basis.setOnClickListener(null);
        sales.setOnClickListener(null);
        cashRegister.setOnClickListener(null);
        mine.setOnClickListener(null);
        historicalOrders.setOnClickListener(null);
        cvSupplierNotRecContent.setOnClickListener(null);

    }

    /**
     * Runnable handed to DoubleClickHelper for one view. The four menu buttons open their popup,
     * while historicalOrders and the not-received card navigate at once. An id outside the cases
     * does nothing.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View v) {
            view = v;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.historicalOrders:
                    clearBottomMenuState();
                    ActivityUtils.closePopWindow(bottomMenuPopWindow);
                    // clearBottomMenuState has just unchecked every button, so historicalOrders is
                    // checked again to stay highlighted while its page shows.
                    bottomGroup.check(R.id.historicalOrders);
                    replaceFragment(R.id.contentFrame, OrderListFragment.newInstance(true), true);

                    break;
                case R.id.basis:
                    // Menu lists are read with getValue at tap time, so they reflect the last
                    // init. A null or empty list is turned into a tip inside showMenu.
                    showMenu(view, mMainViewModel.basisMenuListLiveData.getValue(), Constants.LEFT);

                    break;
                case R.id.sales:
                    // Both sales and cashRegister pass MIDDLE, so their popups are always centred
                    // over the button.
                    showMenu(view, mMainViewModel.promotionListLiveData.getValue(), Constants.MIDDLE);

                    break;
                case R.id.cashRegister:
                    showMenu(view, mMainViewModel.cashRegisterListLiveData.getValue(), Constants.MIDDLE);

                    break;

                case R.id.mine:
                    showMenu(view, mMainViewModel.mineMenuListLiveData.getValue(), Constants.RIGHT);

                    break;
                case R.id.cvSupplierNotRecContent:
                    clearBottomMenuState();
                    ActivityUtils.closePopWindow(bottomMenuPopWindow);
                    // Opens the same order-list screen with false instead of true. No button is
                    // checked again, so the bar shows no selection.
                    replaceFragment(R.id.contentFrame, OrderListFragment.newInstance(false), true);

                    break;
            }
        }
    }

    /**
     * Unchecks every radio button in the bar. Each navigation calls it so the highlight does not
     * stay on the button whose menu was just used.
     */
    private void clearBottomMenuState() {
        AppLog.debug(TAG, "clearBottomMenuState");
        bottomGroup.clearCheck();
    }

    /**
     * Receives picks from the popup. Every entry except logout takes the same three steps: clear
     * the bar's selection, close the popup, then add the target fragment into contentFrame. Logout
     * only shows mLogoutDialog and leaves the popup and the selection as they are.
     */
    private final BottomMenuPopWindow.OnMenuClickListener myMenuClickListener = new BottomMenuPopWindow.OnMenuClickListener() {
        @Override
        public void onCategorySettingsMenuClick() {
            AppLog.debug(TAG, "点击类别设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, ProCateFragment.newInstance(), true);
        }

        @Override
        public void onGoodsSettingsMenuClick() {
            AppLog.debug(TAG, "点击单品设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, ProductFragment.newInstance(), true);
        }

        @Override
        public void onPackageSettingsMenuClick() {
            AppLog.debug(TAG, "点击套餐设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            // Package settings reuses DepartmentFragment rather than a screen of its own, selected
            // by the DEPART_FOR_SET_MEAL argument.
            addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_SET_MEAL), true);
        }

        @Override
        public void onPayWayMenuClick() {
            AppLog.debug(TAG, "点击付款方式");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, PayWayListFragment.newInstance(), true);
        }

        @Override
        public void onBuyGiftsMenuClick() {
            AppLog.debug(TAG, "买赠促销");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, BuyGiftsFragment.newInstance(), true);
        }

        @Override
        public void onAddPriceMenuClick() {
            AppLog.debug(TAG, "加价促销");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, AddPriceFragment.newInstance(), true);
        }

        @Override
        public void onCateDiscountMenuClick() {
            AppLog.debug(TAG, "类别折扣");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, CateDiscountFragment.newInstance(), true);
        }

        @Override
        public void onPriceDateMenuClick() {
            AppLog.debug(TAG, "价格时段");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, PriceDateFragment.newInstance(), true);
        }

        @Override
        public void onCustomerTasteMenuClick() {
            AppLog.debug(TAG, "点击顾客口味");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, TasteFragment.newInstance(), true);
        }

        @Override
        public void onCashRegisterMenuClick() {
            AppLog.debug(TAG, "点击收银设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, CashierSettingsFragment.newInstance(), true);
        }

        @Override
        public void onSbSettingMenuClick() {

            AppLog.debug(TAG, "点击市别设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, SbSettingFragment.newInstance(), true);

        }

        @Override
        public void onUpdatePasswordMenuClick() {
            // Same three steps as the other entries, but with no debug log.
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);
            addFragment(R.id.contentFrame, UpdatePasswordFragment.newInstance(), true);
        }

        @Override
        public void onLogoutMenuClick() {
            mLogoutDialog.show("确定退出登录？");
        }
    };

    /**
     * Shows menuInfoList in a popup placed just above the bottom bar and lined up with the tapped
     * view. position picks the background style and the horizontal offset. Any popup already
     * showing is dismissed first, even when the new list turns out empty, in which case only a tip
     * message appears.
     */
    private void showMenu(View view, List<BottomMenuInfo> menuInfoList, int position) {
        AppLog.debug(TAG, "showMenu");

        if (bottomMenuPopWindow != null && bottomMenuPopWindow.isShowing()) {
            bottomMenuPopWindow.dismiss();
        }

        if (menuInfoList == null || menuInfoList.isEmpty()) {
            tipMsg(getString(R.string.no_data_for_this_menu));
            return;
        }

        // Screen coordinates of the tapped button; location[0] is its left edge.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        bottomMenuPopWindow = new BottomMenuPopWindow(getContext(), menuInfoList, myMenuClickListener);

        // Align the popup's arrow with the centre of the clicked button
        int x, y;
        // LEFT and RIGHT styles apply only when the popup is wider than the button; otherwise the
        // centred MIDDLE layout is used. Multiplying before dividing keeps integer precision.
        // Example: button at x=100, 200 wide, popup 500 wide. LEFT gives 100+100-110=90, putting
        // the button centre 11/50 along the popup. RIGHT gives 200-390=-190, with the centre 39/50
        // along. MIDDLE gives 200-250=-50.
        if (position == Constants.LEFT && bottomMenuPopWindow.getWidth() > view.getWidth()) {
            bottomMenuPopWindow.setBackground(Constants.LEFT);
            x = location[0] + view.getWidth() / 2 - bottomMenuPopWindow.getWidth() * 11 / 50;
        } else if (position == Constants.RIGHT && bottomMenuPopWindow.getWidth() > view.getWidth()) {
            bottomMenuPopWindow.setBackground(Constants.RIGHT);
            x = location[0] + view.getWidth() / 2 - bottomMenuPopWindow.getWidth() * 39 / 50;
        } else {
            bottomMenuPopWindow.setBackground(Constants.MIDDLE);
            x = location[0] + view.getWidth() / 2 - bottomMenuPopWindow.getWidth() / 2;
        }

        int[] location2 = new int[2];
        bottomGroup.getLocationOnScreen(location2);
        // The popup's bottom edge lands on the top edge of bottomGroup, so it opens right above
        // the bar; e.g. bar top 1000 and popup height 300 give y=700.
        y = location2[1] - bottomMenuPopWindow.getHeight();

        // START|TOP makes x and y offsets of the popup's top-left corner.
        bottomMenuPopWindow.showAtLocation(view, Gravity.START | Gravity.TOP, x, y);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_main;
    }


    @Override
    protected String setTag() {
        return TAG;
    }
}
