/*
 * Shows a centered, non-cancelable notice with content text and one close button that calls
 * OnListener.onClose. show sets the content and an optional button label before displaying. The
 * dialog never dismisses itself, so the listener or the caller has to.
 */
package com.ixletia.supplier.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.utils.DoubleClickHelper;

public class WarnDialog extends InquireWarningDialog {

    private TextView tvTipTitle;
    private TextView tvTipContent;
    private TextView tvClose;

    private final OnListener onListener;

    public WarnDialog(Context context, OnListener onListener) {
        super(context, R.style.DefaultDialog, R.layout.dialog_warn, Constants.DIALOG_CENTER);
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

            // Only tvClose is registered with a MyClick, so this is the only case reached.
            switch (view.getId()) {
                case R.id.tvClose:
                    onListener.onClose();
                    break;
            }
        }
    }

    private void initViews() {
        tvTipTitle = findViewById(R.id.tvTipTitle);
        tvTipContent = findViewById(R.id.tvTipContent);
        tvClose = findViewById(R.id.tvClose);

        tvClose.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Returning here leaves the close button without a handler, so a dialog made with a null
        // listener can only be closed in code.
        if (onListener == null) {
            return;
        }
        DoubleClickHelper.click(tvClose, new MyClick(tvClose));
    }

    public void show(String content) {
        show(content, "");
    }

    /**
     * An empty or null submit keeps the current close-button text; the content is replaced on
     * every call.
     */
    public void show(String content, String submit) {
        tvTipContent.setText(content);
        if (!TextUtils.isEmpty(submit)) {
            tvClose.setText(submit);
        }
        show();
    }

    public interface OnListener {
        void onClose();
    }
}
