/*
 * Serializable, read-only record holding a company name, tax number, address, phone and bank
 * details, a set of payee bank fields, an id and a qrUrl, all as strings.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class RowsResultBean implements Serializable {
    private String address;
    private String bank;
    private String bankAccount;
    private String buyCompanyName;
    private String id;
    /**
     * The payee fields (bank, account, bank code, name) are separate from the unprefixed bank and
     * bankAccount, so read the prefixed getters when payee details are wanted.
     */
    private String payeeBank;
    private String payeeBankAccount;
    private String payeeBankCode;
    private String payeeName;
    private String phone;
    private String qrUrl;
    private String taxNumber;

    public String getAddress() {
        return address;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBuyCompanyName() {
        return buyCompanyName;
    }

    public String getId() {
        return id;
    }

    public String getPayeeBank() {
        return payeeBank;
    }

    public String getPayeeBankAccount() {
        return payeeBankAccount;
    }

    public String getPayeeBankCode() {
        return payeeBankCode;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getPhone() {
        return phone;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public String getTaxNumber() {
        return taxNumber;
    }
}
