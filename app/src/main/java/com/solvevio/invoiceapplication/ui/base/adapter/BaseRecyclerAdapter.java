/*
 * Single-layout RecyclerView adapter: every holder inflates the same layout, and subclasses fill
 * each row from mData in bindData. clearAndAddList replaces the rows and appendList adds a page
 * after them, and both redraw the whole list. The click listener is read when a row is tapped, so
 * it can be set or replaced after the holders exist.
 */
package com.solvevio.invoiceapplication.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器: 一种布局, 子类在 bindData 中填充每一行
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * The adapter owns this list. Both update methods copy the given rows into it, so later
     * changes to the caller's list are not seen here.
     */
    protected final List<T> mData = new ArrayList<>();
    protected final Context mContext;
    private final int mLayoutId;
    private OnItemClickListener mClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params and
        // leaves adding the view to RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(mContext, itemView);
        itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured here, because holders are
            // reused. NO_POSITION, which a row has while it is removed or not yet laid out, drops
            // the click.
            if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(itemView, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the rows, e.g. with the first page after a refresh.
     */
    public void clearAndAddList(List<T> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds the rows of the next page after the current ones.
     */
    public void appendList(List<T> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public T getDataByPosition(int position) {
        return mData.get(position);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
