/*
 * Pairs an amount with a tax item name, both fixed by the constructor; the class has no getters or
 * setters.
 */
package com.solvevio.invoiceapplication.bean;

public class BankPayBean {
    private String amount;
    private String taxItemName;

    public BankPayBean(String amount, String taxItemName) {
        this.amount = amount;
        this.taxItemName = taxItemName;
    }
}
