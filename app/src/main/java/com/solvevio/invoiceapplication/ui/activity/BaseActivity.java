/*
 * Sets the subclass layout as the content view, skipping it when getLayoutId() returns zero or
 * less.
 */
package com.solvevio.invoiceapplication.ui.activity;

public abstract class BaseActivity extends AbsBaseActivity {

    @Override
    protected void initBase() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }
}
