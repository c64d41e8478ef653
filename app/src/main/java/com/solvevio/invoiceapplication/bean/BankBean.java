/*
 * Serializable bank account record whose account, currency, type, id and open-date fields can only
 * be read through getters. The one field callers can change is the selected flag, through
 * setSelected.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class BankBean implements Serializable {
    private String accountBank;
    private String accountCurrency;
    private String accountCurrencyName;
    private String accountNumber;
    private String accountType;
    private String accountTypeName;
    private String id;
    private String openDate;
    /**
     * Starts false. It is the only field with a setter, so it is the only state a list can change
     * after the object is built.
     */
    private boolean selected;

    public String getAccountBank() {
        return accountBank;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public String getAccountCurrencyName() {
        return accountCurrencyName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public String getId() {
        return id;
    }

    public String getOpenDate() {
        return openDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
