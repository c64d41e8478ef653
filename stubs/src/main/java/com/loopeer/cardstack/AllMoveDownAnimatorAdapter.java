// Stand-in for CardStack: the expanded card moves to the top, all others move down to the bottom edge.
package com.loopeer.cardstack;

public class AllMoveDownAnimatorAdapter extends AnimatorAdapter {

    public AllMoveDownAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);
    }

    @Override
    protected int targetTop(int position, int selectPosition) {
        CardStackView view = mCardStackView;
        if (selectPosition < 0) return view.naturalTop(position);
        if (position == selectPosition) return view.getPaddingTop();
        int rank = position < selectPosition ? position : position - 1;
        int others = view.getChildCount() - 1;
        return view.getHeight() - view.getPaddingBottom() - (others - rank) * view.mOverlapGapsCollapse;
    }
}
