/*
 * Callback contract for a picker: hooks for showing data, confirming up to three option indices,
 * cancelling, closing, and confirming a date or time.
 */
package com.ixletia.supplier.interfaces;

import android.view.View;

import java.util.Date;

public interface IPickListen {

    /**
     * 数据展现回调
     */
    void onInit();

    /**
     * 确定状态
     */
    void onStateSure(int options1, int options2, int options3);

    /**
     * 取消
     */
    void onCancel();

    /**
     * 关闭
     */
    void onClose();

    void onDateSure(Date date, View view);

    void onTimeSure(Date date, View view);
}
