// Stand-in for zhy flowlayout: a FlowLayout of checkable tags from a TagAdapter; a tap toggles a tag
// (at most setMaxSelectCount at once; with 1 a new tap moves the selection) and reports the selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> mTagAdapter;
    private int mSelectedMax = -1;
    /**
     * The selection is not kept in the saved view state here; the library restores it after
     * recreation through onSaveInstanceState.
     */
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        // max_select is not read from the attributes here; the library takes its limit from it as
        // well as from setMaxSelectCount.
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        adapter.onDataChanged = this::changeAdapter;
        changeAdapter();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView box = new TagView(getContext());
            // A tag with no layout params gets wrap-content and no margins here; the library gives
            // it 5dp margins on each side.
            MarginLayoutParams lp = tag.getLayoutParams() == null
                    ? (MarginLayoutParams) generateDefaultLayoutParams()
                    : (MarginLayoutParams) generateLayoutParams(tag.getLayoutParams());
            tag.setDuplicateParentStateEnabled(true);
            tag.setClickable(false);
            box.addView(tag, new FrameLayout.LayoutParams(lp.width, lp.height));
            addView(box, lp);
            if (adapter.mCheckedPosList.contains(i)) {
                box.setChecked(true);
                mSelectedView.add(i);
            }
            final int position = i;
            box.setOnClickListener(v -> doSelect(box, position));
        }
    }

    private void doSelect(TagView box, int position) {
        if (box.isChecked()) {
            box.setChecked(false);
            mSelectedView.remove(position);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            int previous = mSelectedView.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            mSelectedView.clear();
            box.setChecked(true);
            mSelectedView.add(position);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        } else {
            box.setChecked(true);
            mSelectedView.add(position);
        }
        if (mOnSelectListener != null) mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
    }

    /** Wraps one tag; its checked state reaches the tag through duplicateParentState. */
    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, CHECKED);
            return state;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
