// Stand-in for CardStack: decides where each card moves when one is expanded or collapsed.
package com.loopeer.cardstack;

public abstract class AnimatorAdapter {
    protected final CardStackView mCardStackView;

    public AnimatorAdapter(CardStackView cardStackView) {
        mCardStackView = cardStackView;
    }

    /** Top of the card at position once selectPosition is expanded (-1: none). */
    protected abstract int targetTop(int position, int selectPosition);
}
