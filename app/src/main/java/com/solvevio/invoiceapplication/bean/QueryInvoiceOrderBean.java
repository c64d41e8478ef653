/*
 * Page of RowsBean entries with a records count; records is 0 and rows is null when absent.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class QueryInvoiceOrderBean {
    private int records;
    private List<RowsBean> rows;

    public int getRecords() {
        return records;
    }

    public List<RowsBean> getRows() {
        return rows;
    }
}
