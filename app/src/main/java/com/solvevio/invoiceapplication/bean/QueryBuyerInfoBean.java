/*
 * Serializable buyer record of six strings (company name, tax number, address, phone, bank,
 * account), each with a getter and a setter. It can therefore be built field by field and passed
 * along whole.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class QueryBuyerInfoBean implements Serializable {
    /**
     * Every field starts null, and each setter stores the given value as is, with no trimming or
     * validation.
     */
    private String address;
    private String bank;
    private String bankAccount;
    private String buyCompanyName;
    private String phone;
    private String taxNumber;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBuyCompanyName() {
        return buyCompanyName;
    }

    public void setBuyCompanyName(String buyCompanyName) {
        this.buyCompanyName = buyCompanyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }
}
