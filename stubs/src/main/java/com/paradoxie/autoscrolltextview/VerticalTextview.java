// Stand-in for VerticalTextview: a TextSwitcher that scrolls through a list of lines upwards, one
// every "still time", and reports taps with the index of the line shown.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextview extends TextSwitcher {
    private final List<String> textList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float mTextSize = 14;
    private int mPadding, textColor = 0xFF000000;
    private long stillTime = 3000;
    private int currentId = -1;
    private boolean scrolling;
    private OnItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!textList.isEmpty()) {
                currentId = (currentId + 1) % textList.size();
                // the line goes into the child not shown, which then slides in (the host's
                // getNextView does not follow the shown child)
                ((TextView) getChildAt(1 - getDisplayedChild())).setText(textList.get(currentId));
                showNext();
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            t.setMaxLines(1);
            t.setEllipsize(TextUtils.TruncateAt.END);
            t.setPadding(mPadding, mPadding, mPadding, mPadding);
            t.setTextColor(textColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            t.setOnClickListener(v -> {
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                    itemClickListener.onItemClick(currentId);
                }
            });
            return t;
        });
        setAnimTime(300);
    }

    /** Text size in sp, padding in px and colour of the lines. */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setAnimTime(long animDuration) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        in.setDuration(animDuration);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /** A list set while it scrolls keeps its rotation going. */
    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        textList.addAll(titles);
        if (!scrolling) currentId = -1;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void startAutoScroll() {
        if (!scrolling) {
            scrolling = true;
            handler.post(next);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }
}
