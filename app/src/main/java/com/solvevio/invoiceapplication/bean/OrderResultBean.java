/*
 * Page of OrderBean rows with a records count; records is 0 when absent, and nothing here ties it
 * to rows.size().
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class OrderResultBean {
    private int records;
    private List<OrderBean> rows;

    public int getRecords() {
        return records;
    }

    public List<OrderBean> getRows() {
        return rows;
    }
}
