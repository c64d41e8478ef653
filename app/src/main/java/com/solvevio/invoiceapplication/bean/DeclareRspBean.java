/*
 * A result page of DeclareListBean rows plus an int records count; if never set, records is 0 and
 * rows is null.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class DeclareRspBean {
    private int records;
    private List<DeclareListBean> rows;

    public int getRecords() {
        return records;
    }

    public List<DeclareListBean> getRows() {
        return rows;
    }
}
