// Stand-in for CardStack: holds the card data; subclasses create and bind one card view per item.
package com.loopeer.cardstack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class StackAdapter<T> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<T> mData = new ArrayList<>();
    CardStackView mView;

    public StackAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /** Replaces the cards; an attached CardStackView rebuilds them. */
    public void updateData(List<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        if (mView != null) mView.refresh();
    }

    protected abstract CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    protected abstract void bindView(T data, int position, CardStackView.ViewHolder holder);

    int getItemCount() {
        return mData.size();
    }

    CardStackView.ViewHolder createAndBind(ViewGroup parent, int position) {
        CardStackView.ViewHolder holder = onCreateView(parent, 0);
        bindView(mData.get(position), position, holder);
        return holder;
    }
}
