/*
 * Screen that only inflates activity_normal_check_name: initData does nothing and the title is
 * null, so how that is shown depends on BaseActivity.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import android.os.Bundle;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;

public class NormalCheckNameActivity extends BaseActivity {


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_check_name;
    }

    @Override
    protected String getTextTitle() {
        return null;
    }



}
