/*
 * Page of SupplyCompanysBean rows with a records count that is not checked against rows.size().
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class SupplyResultBean {
    private int records;
    private List<SupplyCompanysBean> rows;

    public int getRecords() {
        return records;
    }

    public List<SupplyCompanysBean> getRows() {
        return rows;
    }
}
