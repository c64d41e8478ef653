/*
 * Read-only supplier record of supplyName, taxNumber, address, phone, bank and bankAccount
 * strings. Each stays null until filled by reflection, since the class has no setters or
 * constructor.
 */
package com.solvevio.invoiceapplication.bean;

public class SupplyCompanysBean {
    private String address;
    private String bank;
    private String bankAccount;
    private String phone;
    private String supplyName;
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

    public String getPhone() {
        return phone;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }
}
