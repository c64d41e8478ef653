/*
 * Wraps a list of CheckListChildBean rows, which is null until rows is set.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class CheckListBean {
    private List<CheckListChildBean> rows;

    public List<CheckListChildBean> getRows() {
        return rows;
    }
}
