/*
 * Holds one company's invoicing details as ten nullable strings, most of which can be both read
 * and written through accessor pairs. Implementing Serializable lets a whole instance be written
 * out and passed along as one object.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class InvoiceCompanyBean implements Serializable {
    private String address;
    private String authenticationStatus;
    private String bank;
    private String bankAccount;
    private String commitmentStatus;
    private String companyId;
    private String companyName;
    private String phone;
    private String taxNumber;
    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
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

    /**
     * commitmentStatus has a getter but no setter, so nothing in this class assigns it; it stays
     * null unless it is filled by reflection or by deserialization.
     */
    public String getCommitmentStatus() {
        return commitmentStatus;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    /**
     * Like commitmentStatus, type is read-only here and stays null until something outside the
     * accessors sets it.
     */
    public String getType() {
        return type;
    }
}
