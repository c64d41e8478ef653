/*
 * Page of StaffBean rows; records defaults to 0 and rows to null when absent.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class StaffResultBean {
    private int records;
    private List<StaffBean> rows;

    public int getRecords() {
        return records;
    }

    public List<StaffBean> getRows() {
        return rows;
    }
}
