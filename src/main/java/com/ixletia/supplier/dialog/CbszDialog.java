/*
 * Shows a bottom-anchored, non-cancelable dialog that lists CbszInfo items in a RecyclerView for
 * multi-selection. show passes the new items and the earlier selection to CbszAdapter, optionally
 * relabels the two buttons, then displays the window. The confirm button gathers every checked
 * item from the adapter and passes them to OnListener.onSure, and the cancel button calls
 * onCancel. The dialog never dismisses itself, so the listener has to.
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
import com.ixletia.supplier.data.bean.CbszInfo;
import com.ixletia.supplier.ui.basis.pro.CbszAdapter;
import com.ixletia.supplier.utils.DoubleClickHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * @explain : 成本设置提示框
 */
public class CbszDialog extends InquireWarningDialog {

    private TextView tvCancel;
    private TextView tvSure;
    private RecyclerView rvList;
    private CbszAdapter mAdapter;
    private final OnListener onListener;

    /**
     * Back presses and outside touches are both disabled, so with a null listener no button
     * responds and only code holding the dialog can close it.
     */
    public CbszDialog(Context context, OnListener onListener) {
        // DIALOG_BOTTOM places the window at the bottom of the screen with a 0.7 dim.
        super(context, R.style.WidthMustDialog, R.layout.dialog_pro_attr, Constants.DIALOG_BOTTOM);
        this.onListener = onListener;
        setCancelable(false);
        // initViews must run first because initAdapter uses the rvList it finds.
        initViews();
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new CbszAdapter(new ArrayList<>());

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
                    // Builds a fresh list of the checked item objects in adapter order; if nothing
                    // is checked, onSure receives an empty list.
                    List<CbszInfo> list = new ArrayList<>();
                    for (CbszInfo info : mAdapter.getItems()) {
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

        // No click handlers are attached when there is no listener.
        if (onListener == null) {
            return;
        }
        DoubleClickHelper.click(tvCancel, new MyClick(tvCancel));
        DoubleClickHelper.click(tvSure, new MyClick(tvSure));
    }

    public void show(List<CbszInfo> newDatas, List<CbszInfo> oldChecked) {
        show(newDatas, oldChecked, "", "");
    }

    /**
     * An empty or null label keeps the current button text, so a label from an earlier call stays
     * until it is replaced.
     */
    public void show(List<CbszInfo> newDatas, List<CbszInfo> oldChecked, String left, String right) {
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

        void onSure(List<CbszInfo> list);
    }
}
