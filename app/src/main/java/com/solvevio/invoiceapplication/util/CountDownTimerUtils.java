/*
 * Countdown for a get-code button: each tick disables the button and shows the seconds left, and
 * the finish restores the text and enables it again. The caller constructs it with the total time
 * and tick interval and then calls start.
 */
package com.solvevio.invoiceapplication.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时: 计时中不可点击并显示剩余秒数, 结束后恢复
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        // Whole seconds, rounded down: 59 999 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
