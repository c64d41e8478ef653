/*
 * Bank card screen that shows a CardStackView filled by TestStackAdapter with two string items,
 * "0" and "1". Cards move with AllMoveDownAnimatorAdapter, and the activity registers itself as
 * the stack's expand listener.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.ui.adapter.TestStackAdapter;
import com.loopeer.cardstack.AllMoveDownAnimatorAdapter;
import com.loopeer.cardstack.CardStackView;

import java.util.ArrayList;
import java.util.List;

public class BankActivity extends BaseActivity implements CardStackView.ItemExpendListener {

    @BindView(R.id.stackview)
    CardStackView mStackView;

    private TestStackAdapter mTestStackAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {

        mStackView.setItemExpendListener(this);

        mTestStackAdapter = new TestStackAdapter(this);
        mStackView.setAdapter(mTestStackAdapter);

        mStackView.setAnimatorAdapter(new AllMoveDownAnimatorAdapter(mStackView));

        List<String> list = new ArrayList<>();
        // The loop bound sets the card count: two iterations produce the items "0" and "1".
        for (int i = 0; i < 2; i++) {
            list.add(i + "");
        }
        mTestStackAdapter.updateData(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank;
    }

    @Override
    protected String getTextTitle() {
        return "我的银行卡";
    }

    @Override
    public void onItemExpend(boolean expend) {

    }
}
