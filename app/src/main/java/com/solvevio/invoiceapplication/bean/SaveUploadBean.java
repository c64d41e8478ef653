package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;
import java.util.List;

public class SaveUploadBean implements Serializable {
    private String buyerAccount;
    private String buyerContact;
    private String buyerName;
    private String buyerTaxNum;
    private String companyId;
    private String customerMemo;
    private String deliveryAddress;
    private String deliveryContact;
    private String deliveryPhone;
    private int deliveryType;
    private List<DetailsBean> details = new java.util.ArrayList<>();
    private int electronBill;
    private String email;
    private String fileUrlList;
    private String invoiceChecker;
    private String invoiceOpener;
    private String invoicePayee;
    private String memo;
    private String noTaxAmount;
    private String rate;
    private String salerAccount;
    private String salerContact;
    private String salerName;
    private String salerTaxNum;
    private String taxAmount;
    private String ticketType;
    private String totalTaxAmount;

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    public void setBuyerContact(String buyerContact) {
        this.buyerContact = buyerContact;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerTaxNum(String buyerTaxNum) {
        this.buyerTaxNum = buyerTaxNum;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCustomerMemo(String customerMemo) {
        this.customerMemo = customerMemo;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryContact(String deliveryContact) {
        this.deliveryContact = deliveryContact;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setElectronBill(int electronBill) {
        this.electronBill = electronBill;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFileUrlList(String fileUrlList) {
        this.fileUrlList = fileUrlList;
    }

    public void setInvoiceChecker(String invoiceChecker) {
        this.invoiceChecker = invoiceChecker;
    }

    public void setInvoiceOpener(String invoiceOpener) {
        this.invoiceOpener = invoiceOpener;
    }

    public void setInvoicePayee(String invoicePayee) {
        this.invoicePayee = invoicePayee;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNoTaxAmount(String noTaxAmount) {
        this.noTaxAmount = noTaxAmount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSalerAccount(String salerAccount) {
        this.salerAccount = salerAccount;
    }

    public void setSalerContact(String salerContact) {
        this.salerContact = salerContact;
    }

    public String getSalerName() {
        return salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    public void setSalerTaxNum(String salerTaxNum) {
        this.salerTaxNum = salerTaxNum;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(String totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }
}
