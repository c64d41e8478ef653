/*
 * Read-only record of one agency accounting order in full: company, contact and accountant
 * details, contract number, amount and turnover, service period, memo, and order, pay and taxpayer
 * status. Every field is a String with only a getter, so the class never converts or checks a
 * value. A caller that needs numbers or dates must parse them itself and handle null, because
 * nothing here assigns a field.
 */
package com.solvevio.invoiceapplication.bean;

public class AgencyAccountDetailBean {
    private String accounting;
    private String accountingPhone;
    /**
     * Amount is kept as text, so parsing it and handling a blank or malformed value are the
     * caller's job.
     */
    private String amount;
    private String applyDate;
    private String companyName;
    private String contact;
    private String contactAddress;
    private String contractNumber;
    private String memo;
    private String orderNumber;
    private String orderStatus;
    private String payStatus;
    private String phone;
    /**
     * Service start date, end date and month are separate strings, and nothing here checks that
     * they agree with each other.
     */
    private String serviceEndDate;
    private String serviceMonth;
    private String serviceStartDate;
    private String taxpayerType;
    private String turnover;

    public String getAccounting() {
        return accounting;
    }

    public String getAccountingPhone() {
        return accountingPhone;
    }

    public String getAmount() {
        return amount;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContact() {
        return contact;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getServiceEndDate() {
        return serviceEndDate;
    }

    public String getServiceMonth() {
        return serviceMonth;
    }

    public String getServiceStartDate() {
        return serviceStartDate;
    }

    public String getTaxpayerType() {
        return taxpayerType;
    }

    public String getTurnover() {
        return turnover;
    }
}
