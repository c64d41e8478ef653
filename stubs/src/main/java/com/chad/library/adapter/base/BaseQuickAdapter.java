// Stand-in for BaseRecyclerViewAdapterHelper 2.x: binds a data list to rows of one layout
// (convert per item), with header/footer rows and item / child click reports.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x111, FOOTER_VIEW = 0x333;

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;
    private LinearLayout mHeaderLayout, mFooterLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void addHeaderView(View header) {
        mHeaderLayout = addTo(mHeaderLayout, header);
    }

    public void addFooterView(View footer) {
        mFooterLayout = addTo(mFooterLayout, footer);
    }

    private LinearLayout addTo(LinearLayout box, View view) {
        if (box == null) {
            box = new LinearLayout(view.getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        box.addView(view);
        // Every added view calls notifyDataSetChanged in this stub. The library only notifies the
        // insertion of the header or footer row, and only when its layout gets its first child.
        notifyDataSetChanged();
        return box;
    }

    private int headerCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int footerCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return HEADER_VIEW;
        if (position >= headerCount() + mData.size()) return FOOTER_VIEW;
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            View box = viewType == HEADER_VIEW ? mHeaderLayout : mFooterLayout;
            if (box.getParent() instanceof ViewGroup) ((ViewGroup) box.getParent()).removeView(box);
            return (K) new BaseViewHolder(box);
        }
        // Every data row gets a plain BaseViewHolder that is cast to K. The library creates the
        // adapter's own K subclass by reflection, so in this stub K works only as BaseViewHolder
        // itself.
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - headerCount());
        });
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == 0) convert(holder, mData.get(position - headerCount()));
    }

    void onChildClick(BaseViewHolder holder, View view) {
        if (mOnItemChildClickListener != null) mOnItemChildClickListener.onItemChildClick(this, view, holder.getLayoutPosition() - headerCount());
    }
}
