/*
 * A result page of RowsResultBean rows with an int records count; records defaults to 0 and rows
 * to null.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class BuyCompanysBean {
    private int records;
    private List<RowsResultBean> rows;

    public int getRecords() {
        return records;
    }

    public List<RowsResultBean> getRows() {
        return rows;
    }
}
