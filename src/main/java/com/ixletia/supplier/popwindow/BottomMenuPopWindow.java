/*
 * Builds a popup menu from a list of BottomMenuInfo items. The constructor inflates pop_menu,
 * fills its RecyclerView with a BottomMenuAdapter and a divider, and then fixes the window size to
 * the measured content. When a row is tapped, the adapter hands back a String. startFunc compares
 * it with localized string resources and calls the matching OnMenuClickListener method.
 * setBackground changes the root view's background drawable according to a position constant.
 */
package com.ixletia.supplier.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.BottomMenuInfo;
import com.ixletia.supplier.ui.main.BottomMenuAdapter;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.widget.NoLastDecoration;

import java.util.List;

@SuppressLint("InflateParams")
public class BottomMenuPopWindow extends PopupWindow {
    private static final String TAG = "BottomMenuPopWindow";

    private RecyclerView recyclerView;
    private View view;
    /**
     * May be null; startFunc then ignores every click.
     */
    private final OnMenuClickListener onMenuClickListener;
    private View root;

    /**
     * The order matters: initViews must run first, because setAdapter needs recyclerView and
     * setPopupWindow needs view. Sizing runs last, after the list has its adapter and divider.
     */
    public BottomMenuPopWindow(@NonNull Context context, List<BottomMenuInfo> items, OnMenuClickListener onMenuClickListener) {
        super(context);
        this.onMenuClickListener = onMenuClickListener;
        initViews(context);
        setAdapter(context, items);
        setPopupWindow();
    }


    private void setAdapter(Context context, List<BottomMenuInfo> items) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter reports a click as a String, and startFunc matches that String against the
        // menu labels.
        recyclerView.setAdapter(new BottomMenuAdapter(items, this::startFunc));

        // Adds the item_divider drawable between rows of the vertical list.
        NoLastDecoration decoration = new NoLastDecoration(context, RecyclerView.VERTICAL);
        Drawable drawable = context.getResources().getDrawable(R.drawable.item_divider);
        decoration.setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Compares the clicked text with each label resource in turn and calls the first listener
     * method that matches. Text that matches no label is ignored. Because the labels come from
     * resources, the adapter's text must use the same strings, or no match is found after a locale
     * change.
     */
    private void startFunc(String text) {
        if (onMenuClickListener == null) {
            return;
        }
        // The content view was inflated with the constructor's context, so the labels are read in
        // that context's locale.
        if (getContentView().getContext().getResources().getString(R.string.category_settings).equals(text)) {
            onMenuClickListener.onCategorySettingsMenuClick();

        } else if (getContentView().getContext().getResources().getString(R.string.goods_settings).equals(text)) {
            onMenuClickListener.onGoodsSettingsMenuClick();

        } else if (getContentView().getContext().getResources().getString(R.string.package_settings).equals(text)) {
            onMenuClickListener.onPackageSettingsMenuClick();

        } else if (getContentView().getContext().getResources().getString(R.string.pay_way).equals(text)) {
            onMenuClickListener.onPayWayMenuClick();

        } else if (getContentView().getContext().getResources().getString(R.string.buy_gifts_promotion).equals(text)) {
            onMenuClickListener.onBuyGiftsMenuClick();

        } else if (getContentView().getContext().getResources().getString(R.string.add_price_promotion).equals(text)) {
            onMenuClickListener.onAddPriceMenuClick();

        } else if (getContentView().getContext().getResources().getString(R.string.cate_discount).equals(text)) {
            onMenuClickListener.onCateDiscountMenuClick();

        } else if (getContentView().getContext().getResources().getString(R.string.price_date).equals(text)) {
            onMenuClickListener.onPriceDateMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.customer_taste).equals(text)) {
            onMenuClickListener.onCustomerTasteMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.sbsz).equals(text)) {
            onMenuClickListener.onSbSettingMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.cash_register_setting).equals(text)) {
            onMenuClickListener.onCashRegisterMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.update_pwd).equals(text)) {
            onMenuClickListener.onUpdatePasswordMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.logout).equals(text)) {
            onMenuClickListener.onLogoutMenuClick();
        }
    }


    /**
     * measure(0, 0) passes an UNSPECIFIED MeasureSpec of size zero. The content therefore reports
     * its natural size, which then becomes the window's fixed width and height.
     */
    private void setPopupWindow() {

        // The content must be set before getContentView() is measured below.
        setContentView(view);

        getContentView().measure(0, 0);
        AppLog.debug(TAG, "getContentView().getMeasuredWidth() = " + getContentView().getMeasuredWidth());
        AppLog.debug(TAG, "getContentView().getMeasuredHeight() = " + getContentView().getMeasuredHeight());

        setWidth(getContentView().getMeasuredWidth());
        setHeight(getContentView().getMeasuredHeight());

        // The background is a fully transparent ColorDrawable, so only the root view's own
        // drawable shows.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }


    private void initViews(Context context) {

        // The view is inflated with a null parent, so the root layout params in pop_menu are not
        // applied; the class-level SuppressLint silences the warning about this.
        view = LayoutInflater.from(context).inflate(R.layout.pop_menu, null);

        recyclerView = view.findViewById(R.id.menuList);

        root = view.findViewById(R.id.root);
    }

    /**
     * pos should be Constants.LEFT, MIDDLE or RIGHT; any other value leaves the current background
     * as it is.
     */
    public void setBackground(int pos) {

        switch (pos) {
            case Constants.LEFT:
                root.setBackgroundResource(R.drawable.bg_menu_left);
                break;

            case Constants.MIDDLE:
                root.setBackgroundResource(R.drawable.bg_menu);
                break;
            case Constants.RIGHT:
                root.setBackgroundResource(R.drawable.bg_menu_right);
                break;
            default:
                break;
        }
    }


    /**
     * There is one callback per menu entry, and startFunc calls at most one of them per click,
     * chosen by the clicked label.
     */
    public interface OnMenuClickListener {
        /**
         * 分类设置
         */
        void onCategorySettingsMenuClick();


        /**
         * 商品设置
         */
        void onGoodsSettingsMenuClick();


        /**
         * 套餐设置
         */
        void onPackageSettingsMenuClick();


        /**
         * 付款方式
         */
        void onPayWayMenuClick();


        /**
         * 买赠促销
         */
        void onBuyGiftsMenuClick();


        /**
         * 加价促销
         */
        void onAddPriceMenuClick();


        /**
         * 客户品类折扣
         */
        void onCateDiscountMenuClick();


        /**
         * 价格日期
         */
        void onPriceDateMenuClick();

        /**
         * 客户口味
         */
        void onCustomerTasteMenuClick();


        /**
         * 设备设置
         */
        void onSbSettingMenuClick();


        /**
         * 收银机设置
         */
        void onCashRegisterMenuClick();


        /**
         * 修改密码
         */
        void onUpdatePasswordMenuClick();

        /**
         * 登出
         */
        void onLogoutMenuClick();
    }
}
