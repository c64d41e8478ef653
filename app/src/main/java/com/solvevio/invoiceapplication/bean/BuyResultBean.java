/*
 * A result page of BuyBean rows plus an int records count, which is 0 when never set.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class BuyResultBean {
    private int records;
    private List<BuyBean> rows;

    public int getRecords() {
        return records;
    }

    public List<BuyBean> getRows() {
        return rows;
    }
}
