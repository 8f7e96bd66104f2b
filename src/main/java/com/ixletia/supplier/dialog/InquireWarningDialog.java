package com.ixletia.supplier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 询问或提示对话框
 */
public class InquireWarningDialog extends Dialog {

    private static final float DIM_AMOUNT = 0.7f;

    /**
     * @param type 1 shows the dialog centered, 2 at the bottom
     */
    public InquireWarningDialog(Context context, int resId, int layoutRes, int type) {
        super(context, resId);

        super.setContentView(layoutRes);

        switch (type) {
            case 1:
                init(Gravity.CENTER);
                break;
            case 2:
                init(Gravity.BOTTOM);
                break;
        }
    }

    /**
     * Touching outside never dismisses these dialogs. The window may be null, in which case only
     * that flag is set.
     */
    private void init(int gravity) {
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(gravity);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = DIM_AMOUNT;
            dialogWindow.setAttributes(lp);
        }
    }
}
