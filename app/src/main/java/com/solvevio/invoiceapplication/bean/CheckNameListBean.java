/*
 * Wraps a list of CheckNameDetailBean rows, which is null when never set.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class CheckNameListBean {
    private List<CheckNameDetailBean> rows;

    public List<CheckNameDetailBean> getRows() {
        return rows;
    }
}
