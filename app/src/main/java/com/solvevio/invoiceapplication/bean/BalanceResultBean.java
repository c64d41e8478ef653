/*
 * One result page of BalanceBean rows with an int records count; if never set, records is 0 and
 * rows is null.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class BalanceResultBean {
    private int records;
    private List<BalanceBean> rows;

    public int getRecords() {
        return records;
    }

    public List<BalanceBean> getRows() {
        return rows;
    }
}
