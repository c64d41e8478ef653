/*
 * Carries one record of contact and billing data (address, phone, bank, bank account, name, id,
 * company id, rate and bill type) as a serializable bean. Four constructors fill different subsets
 * of these fields. Fields a constructor skips keep their defaults: null, or 0.0 for rate. Setters
 * can fill any field afterwards.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so adding or changing fields changes the computed version and can
 * stop earlier serialized instances from being read back.
 */
public class RobotAdaBean implements Serializable {

    private String address;
    private String phone;
    private String bank;
    private String bankAccount;
    private String AdaName;
    private String AdaId;
    private String CompanyID;
    private double rate;
    private String billType;

    public String getAdaId() {
        return AdaId;
    }

    /**
     * The parameter differs from the field AdaId only in case, so the assignment needs no this
     * prefix; the other capitalized fields work the same way.
     */
    public void setAdaId(String adaId) {
        AdaId = adaId;
    }

    public String getAdaName() {
        return AdaName;
    }

    public void setAdaName(String adaName) {
        AdaName = adaName;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public RobotAdaBean() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public RobotAdaBean(String AdaId, String AdaName) {
        this.AdaId = AdaId;
        this.AdaName = AdaName;
    }

    /**
     * Leaves address, phone, bank, bank account and company id null.
     */
    public RobotAdaBean(String AdaId, String AdaName, double rate, String billType) {
        this.AdaId = AdaId;
        this.AdaName = AdaName;
        this.rate = rate;
        this.billType = billType;
    }

    /**
     * Sets everything except company id, rate and bill type, so rate stays 0.0.
     */
    public RobotAdaBean(String adaId, String adaName, String address, String phone, String bank, String bankAccount) {
        AdaId = adaId;
        AdaName = adaName;
        this.address = address;
        this.phone = phone;
        this.bank = bank;
        this.bankAccount = bankAccount;
    }

    /**
     * Same as the six-argument form, with company id added as the first argument; rate stays 0.0
     * and bill type stays null.
     */
    public RobotAdaBean(String companyID, String adaId, String adaName, String address, String phone, String bank, String bankAccount) {
        CompanyID = companyID;
        AdaId = adaId;
        AdaName = adaName;
        this.address = address;
        this.phone = phone;
        this.bank = bank;
        this.bankAccount = bankAccount;
    }
}
