/*
 * Shows a centered loading dialog with no buttons or listener; it cannot be cancelled by back or
 * outside touch, so the code that shows it must also dismiss it.
 */
package com.ixletia.supplier.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;

/**
 * 等待加载提示框
 */
public class WaitDialog extends InquireWarningDialog {

    public WaitDialog(Context context) {
        super(context, R.style.DefaultDialog, R.layout.dialog_wait, Constants.DIALOG_CENTER);
        setCancelable(false);

        /*去除等待窗口的黑色背景*/
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Replaces the 0.7 dim that init set for DIALOG_CENTER.
        lp.dimAmount = 0.0f;
    }
}
