// Stand-in for LoadSir: puts the target view in a FrameLayout at its place and shows either the
// target (success) or the page of a Callback class; a tap on that page calls the reload listener.
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService {
    private final FrameLayout mLoadLayout;
    private final View mTarget;
    private final Callback.OnReloadListener mOnReloadListener;
    private final Map<Class<? extends Callback>, View> mPages = new HashMap<>();

    LoadService(View target, Callback.OnReloadListener onReloadListener) {
        mTarget = target;
        mOnReloadListener = onReloadListener;
        mLoadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(mLoadLayout, index, lp);
        }
        mLoadLayout.addView(target, new FrameLayout.LayoutParams(-1, -1));
    }

    public void showSuccess() {
        show(mTarget);
    }

    public void showCallback(Class<? extends Callback> callback) {
        View page = mPages.get(callback);
        if (page == null) {
            try {
                // Any Callback class with a no-argument constructor is created here on first use.
                // LoadSir instead throws IllegalArgumentException for a callback that was not
                // added to its builder.
                int layoutId = callback.getDeclaredConstructor().newInstance().getLayoutId();
                page = LayoutInflater.from(mLoadLayout.getContext()).inflate(layoutId, mLoadLayout, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + callback.getName(), e);
            }
            page.setOnClickListener(v -> {
                if (mOnReloadListener != null) mOnReloadListener.onReload(v);
            });
            mLoadLayout.addView(page);
            mPages.put(callback, page);
        }
        show(page);
    }

    private void show(View shown) {
        for (int i = 0; i < mLoadLayout.getChildCount(); i++) {
            View child = mLoadLayout.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }
}
