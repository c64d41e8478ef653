/*
 * Holds a single account bank string, readable only through its getter.
 */
package com.solvevio.invoiceapplication.bean;

public class BankListBean {
    private String accountBank;

    public String getAccountBank() {
        return accountBank;
    }
}
