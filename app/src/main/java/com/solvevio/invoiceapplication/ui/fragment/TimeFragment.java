/*
 * Shows the fragment_time layout with no title; init does nothing, so the view gets no setup.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import com.solvevio.invoiceapplication.R;

public class TimeFragment extends BaseFragment {

    @Override
    protected void init() {

    }

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_time;
    }
}
