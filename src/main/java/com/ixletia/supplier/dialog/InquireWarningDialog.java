/*
 * Base dialog for the app's prompts. It inflates the given layout with the given theme, disables
 * closing on outside touch, and places the window at the center or the bottom with a 0.7
 * background dim. Subclasses call findViewById right after this constructor, so they rely on the
 * content view being set here first.
 */
package com.ixletia.supplier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixletia.supplier.Constants;

/**
 * 询问或提示对话框
 */
public class InquireWarningDialog extends Dialog {

    private static final float DIM_AMOUNT = 0.7f;

    /**
     * @param type DIALOG_CENTER shows the dialog centered, DIALOG_BOTTOM at the bottom
     */
    public InquireWarningDialog(Context context, int resId, int layoutRes, int type) {
        super(context, resId);

        super.setContentView(layoutRes);

        // Any other type skips init, which leaves the default gravity, dim and outside-touch
        // behaviour.
        switch (type) {
            case Constants.DIALOG_CENTER:
                init(Gravity.CENTER);
                break;
            case Constants.DIALOG_BOTTOM:
                init(Gravity.BOTTOM);
                break;
        }
    }

    private void init(int gravity) {
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(gravity);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The params are read from the window, changed, and written back through setAttributes
            // so the new dim applies.
            lp.dimAmount = DIM_AMOUNT;
            dialogWindow.setAttributes(lp);
        }
    }
}
