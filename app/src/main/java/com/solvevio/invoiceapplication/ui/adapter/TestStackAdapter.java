/*
 * Feeds a CardStackView: each String entry becomes a bank-card view inflated from item_bank_card,
 * with a background picked from two colours by position and a title made from the entry. The
 * nested holder caches the title view once per inflated card.
 */
package com.solvevio.invoiceapplication.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;
import com.solvevio.invoiceapplication.R;

/**
 * Bank cards of the card stack: one card per entry, coloured by position.
 */
public class TestStackAdapter extends StackAdapter<String> {
    /**
     * Colours cycle by position: position 0 takes the first, 1 the second, 2 the first again.
     */
    private static final int[] COLORS = {R.color.color_1160BA, R.color.color_E4022B};

    public TestStackAdapter(Context context) {
        super(context);
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the stack view adds the card to itself.
        return new CardViewHolder(getLayoutInflater().inflate(R.layout.item_bank_card, parent, false));
    }

    @Override
    protected void bindView(String data, int position, CardStackView.ViewHolder holder) {
        CardViewHolder card = (CardViewHolder) holder;
        card.itemView.setBackgroundResource(COLORS[position % COLORS.length]);
        card.tv_card_title.setText("银行卡 " + data);
    }

    static class CardViewHolder extends CardStackView.ViewHolder {
        TextView tv_card_title;

        CardViewHolder(View view) {
            super(view);
            tv_card_title = view.findViewById(R.id.tv_card_title);
        }

        @Override
        public void onItemExpand(boolean b) {
        }
    }
}
