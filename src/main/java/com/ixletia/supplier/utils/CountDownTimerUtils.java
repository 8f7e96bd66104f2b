/*
 * Runs a countdown on a TextView, which the caller starts with start(). Each tick keeps the view
 * unclickable, shows the remaining seconds through the re_get_code format string, and grays the
 * text. onFinish and clearTimer both restore the get_code text, clickability and cyan_blue color.
 */
package com.ixletia.supplier.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixletia.supplier.R;

public class CountDownTimerUtils extends CountDownTimer {
    private static final String TAG = "CountDownTimerUtils";
    private final TextView mTextView;

    /**
     * @param textView          该跳转的时间控件
     * @param millisInFuture    总共计时时间 比如60s
     * @param countDownInterval 间隔时间比如1s
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Whole seconds come from integer division, so 59,600 ms left shows 59; the format string
        // must take one integer argument.
        mTextView.setText(String.format(Helper.getStringRes(mTextView.getContext(), R.string.re_get_code), millisUntilFinished / 1000));  //设置倒计时时间
        //设置按钮为灰色，这时是不能点击的
        mTextView.setTextColor(Helper.getColorRes(mTextView.getContext(), R.color.gray_e4e2e3));
    }

    @Override
    public void onFinish() {
        mTextView.setText(Helper.getStringRes(mTextView.getContext(), R.string.get_code));
        mTextView.setClickable(true);//重新获得点击
        //还原文字颜色
        mTextView.setTextColor(Helper.getColorRes(mTextView.getContext(), R.color.cyan_blue));
    }

    /**
     * 手动清除计数器
     */
    public void clearTimer() {
        AppLog.debug(TAG, "clearTimer");
        // cancel() runs first so that no pending tick overwrites the restored text. Cancelling
        // does not call onFinish, so the reset is repeated here.
        cancel();
        mTextView.setText(Helper.getStringRes(mTextView.getContext(), R.string.get_code));
        mTextView.setClickable(true);//重新获得点击
        //还原文字颜色
        mTextView.setTextColor(Helper.getColorRes(mTextView.getContext(), R.color.cyan_blue));
    }
}
