/*
 * Shows a bottom-anchored, non-cancelable list of ProAttrInfo attributes for multi-selection. show
 * passes the new attributes and the earlier checked ones to ProAttrAdapter, sets optional button
 * labels, then displays the dialog. The confirm button builds the list of checked attributes for
 * OnListener.onSure, and cancel calls onCancel. The dialog does not dismiss itself, so the
 * listener must close it.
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
import com.ixletia.supplier.data.bean.ProAttrInfo;
import com.ixletia.supplier.ui.basis.pro.ProAttrAdapter;
import com.ixletia.supplier.utils.DoubleClickHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * @explain : 商品属性提示框
 */
public class ProAttrDialog extends InquireWarningDialog {

    private TextView tvCancel;
    private TextView tvSure;
    private RecyclerView rvProAttr;
    private ProAttrAdapter mProAttrAdapter;
    private final OnListener onListener;

    public ProAttrDialog(Context context, OnListener onListener) {
        super(context, R.style.WidthMustDialog, R.layout.dialog_pro_attr, Constants.DIALOG_BOTTOM);
        this.onListener = onListener;
        // Back is disabled here and outside touches in the base class, so a dialog with a null
        // listener can only be closed in code.
        setCancelable(false);
        initViews();
        // initAdapter relies on the rvProAttr found by initViews, so it must come second.
        initAdapter();
    }

    private void initAdapter() {
        // The item callback is empty, so item taps reach no dialog code; the selection is read
        // from isChecked only when the confirm button is pressed.
        mProAttrAdapter = new ProAttrAdapter(new ArrayList<ProAttrInfo>(), new ProAttrAdapter.MenuItemClickListener() {
            @Override
            public void onItemClicked(ProAttrInfo info, int position) {
            }
        });

        rvProAttr.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvProAttr.setAdapter(mProAttrAdapter);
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
                    // Holds references to the checked attribute objects in adapter order; if none
                    // are checked the list is empty.
                    List<ProAttrInfo> list = new ArrayList<>();
                    for (ProAttrInfo info : mProAttrAdapter.getItems()) {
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
        rvProAttr = findViewById(R.id.rvProAttr);

        if (onListener == null) {
            return;
        }
        DoubleClickHelper.click(tvCancel, new MyClick(tvCancel));
        DoubleClickHelper.click(tvSure, new MyClick(tvSure));
    }

    public void show(List<ProAttrInfo> newDatas, List<ProAttrInfo> oldChecked) {
        show(newDatas, oldChecked, "", "");
    }

    /**
     * An empty or null label leaves the button text as it is, so labels set by a previous call
     * carry over.
     */
    public void show(List<ProAttrInfo> newDatas, List<ProAttrInfo> oldChecked, String left, String right) {
        mProAttrAdapter.setItems(newDatas, oldChecked);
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

        void onSure(List<ProAttrInfo> list);
    }
}
