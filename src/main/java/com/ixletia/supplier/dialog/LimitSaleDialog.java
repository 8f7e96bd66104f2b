/*
 * Shows a bottom-anchored, non-cancelable picker of LimitSaleInfo entries in a RecyclerView. show
 * hands the new entries and the previous selection to LimitSaleAdapter, applies optional button
 * labels, and displays the dialog. Confirm collects every checked entry from the adapter into
 * OnListener.onSure, and cancel calls onCancel. Closing the dialog is left to the listener.
 */
package com.ixletia.supplier.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.LimitSaleInfo;
import com.ixletia.supplier.ui.basis.pro.LimitSaleAdapter;
import com.ixletia.supplier.utils.DoubleClickHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * @explain : 限售选择弹框
 */
public class LimitSaleDialog extends InquireWarningDialog {

    private TextView tvCancel;
    private TextView tvSure;
    private RecyclerView rvList;
    private LimitSaleAdapter mAdapter;
    private final OnListener onListener;

    public LimitSaleDialog(Context context, OnListener onListener) {
        super(context, R.style.WidthMustDialog, R.layout.dialog_pro_attr, Constants.DIALOG_BOTTOM);
        this.onListener = onListener;
        // Together with the base class's outside-touch setting, this means only code can close the
        // dialog.
        setCancelable(false);
        initViews();
        // This order matters: initAdapter needs the rvList that initViews looks up.
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new LimitSaleAdapter(new ArrayList<>());

        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvList.setAdapter(mAdapter);
    }

    private class MyClick implements Runnable {

        View view;

        public MyClick(View v) {
            view = v;
        }

        @Override
        public void run() {
            if (onListener == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.tvCancel:
                    onListener.onCancel();
                    break;
                case R.id.tvSure:
                    // The result is a new list holding the same entry objects that are checked, in
                    // adapter order; it is empty when none are checked.
                    List<LimitSaleInfo> list = new ArrayList<>();
                    for (LimitSaleInfo info : mAdapter.getItems()) {
                        if (info.isChecked()) {
                            list.add(info);
                        }
                    }
                    onListener.onSure(list);
                    break;
            }
        }
    }

    private void initViews() {
        tvCancel = findViewById(R.id.tvCancel);
        tvSure = findViewById(R.id.tvSure);
        rvList = findViewById(R.id.rvProAttr);

        // With a null listener the buttons get no handlers at all.
        if (onListener == null) {
            return;
        }
        DoubleClickHelper.click(tvCancel, new MyClick(tvCancel));
        DoubleClickHelper.click(tvSure, new MyClick(tvSure));
    }

    public void show(List<LimitSaleInfo> newDatas, List<LimitSaleInfo> oldChecked) {
        show(newDatas, oldChecked, "", "");
    }

    /**
     * Null or empty labels keep whatever text the buttons already show, including text set by an
     * earlier call.
     */
    public void show(List<LimitSaleInfo> newDatas, List<LimitSaleInfo> oldChecked, String left, String right) {
        mAdapter.setItems(newDatas, oldChecked);
        if (!TextUtils.isEmpty(left)) {
            tvCancel.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            tvSure.setText(right);
        }
        show();
    }

    public interface OnListener {
        void onCancel();

        void onSure(List<LimitSaleInfo> list);
    }
}
