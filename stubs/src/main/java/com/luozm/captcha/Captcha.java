// Stand-in for the luozm slide captcha: a slider that must be dragged to the end; each release
// reports success (with the drag time), a failure, or too many failures, and shows the returned text.
package com.luozm.captcha;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class Captcha extends LinearLayout {
    private static final int MAX_FAILED_COUNT = 3;
    private final TextView mHint;
    private final SeekBar mSeekBar;
    private CaptchaListener mListener;
    private int mFailCount;
    private long mStartTime;

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHint = new TextView(context);
        mHint.setGravity(Gravity.CENTER);
        mHint.setText("向右拖动滑块完成验证");
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(100);
        addView(mHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onRelease();
            }
        });
    }

    private void onRelease() {
        if (mListener == null) return;
        // Success here means only that the slider was released at 95 or more out of 100. The
        // library's captcha shows a picture and checks whether the dragged piece fits its gap.
        if (mSeekBar.getProgress() >= 95) {
            mSeekBar.setEnabled(false);
            mHint.setText(mListener.onAccess(SystemClock.elapsedRealtime() - mStartTime));
            return;
        }
        mFailCount++;
        mSeekBar.setProgress(0);
        if (mFailCount >= MAX_FAILED_COUNT) {
            mSeekBar.setEnabled(false);
            mHint.setText(mListener.onMaxFailed());
        } else {
            mHint.setText(mListener.onFailed(mFailCount));
        }
    }

    public void setCaptchaListener(CaptchaListener listener) {
        mListener = listener;
    }

    public void setSeekBarStyle(int progressDrawable, int thumbDrawable) {
        mSeekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), progressDrawable));
        mSeekBar.setThumb(ContextCompat.getDrawable(getContext(), thumbDrawable));
    }
}
