/*
 * A result page of ContractBean rows with an int records count; when never set, records is 0 and
 * rows is null.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class ContractResultBean {
    private int records;
    private List<ContractBean> rows;

    public int getRecords() {
        return records;
    }

    public List<ContractBean> getRows() {
        return rows;
    }
}
