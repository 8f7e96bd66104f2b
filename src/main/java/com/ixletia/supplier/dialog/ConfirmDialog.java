/*
 * Shows a centered, non-cancelable yes/no dialog with a message and cancel and confirm buttons.
 * show sets the content text and optional button labels before displaying. Each button is wired
 * through DoubleClickHelper to the matching OnListener method, and neither choice dismisses the
 * dialog.
 */
package com.ixletia.supplier.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.utils.DoubleClickHelper;

public class ConfirmDialog extends InquireWarningDialog {

    private TextView tvTipTitle;
    private TextView tvTipContent;
    private TextView tvCancel;
    private TextView tvSure;

    private final OnListener onListener;

    public ConfirmDialog(Context context, OnListener onListener) {
        super(context, R.style.DefaultDialog, R.layout.dialog_confirm, Constants.DIALOG_CENTER);
        this.onListener = onListener;
        setCancelable(false);
        initViews();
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
                    onListener.onSure();
                    break;
            }
        }
    }

    private void initViews() {
        tvTipTitle = findViewById(R.id.tvTipTitle);
        tvTipContent = findViewById(R.id.tvTipContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvSure = findViewById(R.id.tvSure);

        // With a null listener no click handling is attached, and because the dialog is not
        // cancelable it stays open until the caller dismisses it.
        if (onListener == null) {
            return;
        }
        DoubleClickHelper.click(tvCancel, new MyClick(tvCancel));
        DoubleClickHelper.click(tvSure, new MyClick(tvSure));
    }

    public void show(String content) {
        // Empty labels leave the layout's button text unchanged.
        show(content, "", "");
    }

    /**
     * The content is replaced on every call, but a button label changes only when a non-empty
     * value is given, so a label from a previous call persists.
     */
    public void show(String content, String left, String right) {
        tvTipContent.setText(content);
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

        void onSure();
    }
}
