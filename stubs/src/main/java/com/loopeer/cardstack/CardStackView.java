// Stand-in for CardStack: cards from a StackAdapter stacked with their tops showing; a tap expands
// a card (the AnimatorAdapter moves the cards) and reports it to ItemExpendListener.
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends ViewGroup {
    private StackAdapter<?> mAdapter;
    private AnimatorAdapter mAnimatorAdapter;
    private ItemExpendListener mItemExpendListener;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private int mSelectPosition = -1;
    final int mOverlapGaps, mOverlapGapsCollapse;

    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public abstract void onItemExpand(boolean b);
    }

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mOverlapGaps = (int) (60 * density);
        mOverlapGapsCollapse = (int) (20 * density);
    }

    public void setAdapter(StackAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.mView = this;
        refresh();
    }

    public void setAnimatorAdapter(AnimatorAdapter animatorAdapter) {
        mAnimatorAdapter = animatorAdapter;
    }

    public void setItemExpendListener(ItemExpendListener itemExpendListener) {
        mItemExpendListener = itemExpendListener;
    }

    void refresh() {
        removeAllViews();
        mHolders.clear();
        mSelectPosition = -1;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder holder = mAdapter.createAndBind(this, i);
            mHolders.add(holder);
            addView(holder.itemView);
            final int position = i;
            holder.itemView.setOnClickListener(v -> performItemClick(position));
        }
    }

    private void performItemClick(int position) {
        boolean expand = mSelectPosition != position;
        if (mSelectPosition >= 0) mHolders.get(mSelectPosition).onItemExpand(false);
        mSelectPosition = expand ? position : -1;
        if (expand) mHolders.get(position).onItemExpand(true);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float y = (mAnimatorAdapter == null ? naturalTop(i) : mAnimatorAdapter.targetTop(i, mSelectPosition)) - child.getTop();
            child.animate().translationY(y).setDuration(mAnimatorAdapter == null ? 0 : 400).start();
        }
        if (mItemExpendListener != null) mItemExpendListener.onItemExpend(expand);
    }

    int naturalTop(int position) {
        return getPaddingTop() + position * mOverlapGaps;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, naturalTop(i) + child.getMeasuredHeight() + getPaddingBottom());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cards always sit at fixed stacked offsets, and this view never scrolls. The
            // library's CardStackView scrolls the stack when it is taller than the view.
            int top = naturalTop(i);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
