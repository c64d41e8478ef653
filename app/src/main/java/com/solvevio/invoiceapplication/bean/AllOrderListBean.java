/*
 * One page of order summaries: rows holds AllOrderBean items and records is an int count. If never
 * set, records stays 0 and rows stays null.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class AllOrderListBean {
    private int records;
    private List<AllOrderBean> rows;

    public int getRecords() {
        return records;
    }

    public List<AllOrderBean> getRows() {
        return rows;
    }
}
