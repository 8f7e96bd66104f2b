/*
 * Gives subclass activities one fixed setup and teardown: the layout comes from setLayout, and a
 * WaitDialog is built before any hook runs so each hook can use it. On destroy, the listeners are
 * removed and the dialog is closed before the framework tears the activity down.
 */
package com.ixletia.supplier.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixletia.supplier.dialog.WaitDialog;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.SDToast;

/**
 * Sets the content view from setLayout() and runs the hooks in the order initView, initDialog,
 * initViewModel, initAdapter, initObserve, initListener, initViewCreateData; removeListener runs
 * in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The base never assigns these title views; they stay null unless a subclass looks them up in
     * its own layout.
     */
    protected TextView tvTitle;
    protected TextView tvLeftTitle;
    protected TextView tvRightTitle;
    protected WaitDialog waitDialog;

    protected abstract int setLayout();

    /**
     * Abstract here, while BaseFragment falls back to the simple class name; nothing in this class
     * calls it.
     */
    protected abstract String setTag();

    protected abstract void initView();

    protected abstract void initDialog();

    protected abstract void initViewModel();

    protected abstract void initAdapter();

    protected abstract void initViewCreateData();

    protected abstract void initObserve();

    protected abstract void initListener();

    protected abstract void removeListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        waitDialog = new WaitDialog(this);
        initView();
        initDialog();
        initViewModel();
        initAdapter();
        initObserve();
        initListener();
        initViewCreateData();
    }

    @Override
    protected void onDestroy() {
        removeListener();
        ActivityUtils.displayDialog(waitDialog, false);
        super.onDestroy();
    }

    protected void tipMsg(String msg) {
        SDToast.showToast(this, msg);
    }
}
