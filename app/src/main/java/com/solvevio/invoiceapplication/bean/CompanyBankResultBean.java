/*
 * A result page of BankBean rows with an int records count that is 0 when never set.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class CompanyBankResultBean {
    private int records;
    private List<BankBean> rows;

    public int getRecords() {
        return records;
    }

    public List<BankBean> getRows() {
        return rows;
    }
}
