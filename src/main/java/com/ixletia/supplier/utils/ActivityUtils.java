/*
 * Helpers for Android screen pieces: one adds a fragment in a single committed transaction, and
 * the others show or hide a dialog or popup only when its showing state must change, so repeated
 * calls do nothing.
 */
package com.ixletia.supplier.utils;

import android.app.Dialog;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 当前类注释:Activity或者Fragment有关的工具类
 */
public class ActivityUtils {
    public static void addFragment(FragmentManager fragmentManager, int id, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment's simple class name becomes its tag, so two instances of the same class
        // added here share one tag.
        transaction.add(id, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public static void displayDialog(final Dialog dialog, Boolean isShow) {
        if (dialog == null)
            return;
        // A null isShow is treated like false, so it takes the hide branch.
        if (Boolean.TRUE.equals(isShow)) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (dialog.isShowing()) {
            // The keyboard is hidden through the dialog's focused view before dismissing.
            DeviceUtils.hideKeyboard(dialog.getCurrentFocus());
            dialog.dismiss();
        }
    }

    /**
     * 关闭PopWindow
     */
    public static void closePopWindow(PopupWindow popWindow) {
        if (popWindow == null) {
            return;
        }
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }
}
