/*
 * Result page after an invoice application, with two choices: go to MainActivity, or finish and
 * return to the previous screen.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;

public class InvoiceResultActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    TextView btn_back;
    @BindView(R.id.btn_go_on)
    TextView btn_go_on;

    @Override
    protected String getTextTitle() {
        return "开票申请";
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The inherited iv_back view opens MainActivity, just like btn_back, without finishing
        // this activity.
        iv_back.setOnClickListener(view -> {
            startActivity(new Intent(context, MainActivity.class));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_result;
    }

    @OnClick({R.id.btn_back, R.id.btn_go_on})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                startActivity(new Intent(context, MainActivity.class));
                break;
            case R.id.btn_go_on:
                // Finishing returns to whichever screen started this one, so the user can continue
                // applying.
                finish();
                break;
        }
    }
}
