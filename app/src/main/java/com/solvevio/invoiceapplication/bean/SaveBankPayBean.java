/*
 * Write-only request body: it has setters and no getters, so its values leave the object only
 * through reflection, never through its own API.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class SaveBankPayBean {
    /**
     * amount is a primitive double, so an unset amount stays 0.0, and binary floating point may
     * not hold decimal values such as 0.1 exactly.
     */
    private double amount;
    private String companyId;
    private String payBank;
    private String payBankAccount;
    /**
     * The list is stored by reference, so any change the caller makes to it after setPayDetails
     * shows up in this object.
     */
    private List<BankPayBean> payDetails;
    private String payMemo;
    private String payPurpose;
    private String payeeBank;
    private String payeeBankAccount;
    private String payeeBankCode;
    private String payeeName;
    private String token;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPayBank(String payBank) {
        this.payBank = payBank;
    }

    public void setPayBankAccount(String payBankAccount) {
        this.payBankAccount = payBankAccount;
    }

    public void setPayDetails(List<BankPayBean> payDetails) {
        this.payDetails = payDetails;
    }

    public void setPayMemo(String payMemo) {
        this.payMemo = payMemo;
    }

    public void setPayPurpose(String payPurpose) {
        this.payPurpose = payPurpose;
    }

    public void setPayeeBank(String payeeBank) {
        this.payeeBank = payeeBank;
    }

    public void setPayeeBankAccount(String payeeBankAccount) {
        this.payeeBankAccount = payeeBankAccount;
    }

    public void setPayeeBankCode(String payeeBankCode) {
        this.payeeBankCode = payeeBankCode;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
