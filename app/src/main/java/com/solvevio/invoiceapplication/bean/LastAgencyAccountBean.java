/*
 * Read-only, Serializable snapshot of eleven string fields about a company's account, contract,
 * contacts and service period. No setter or constructor assigns them, so values arrive only
 * through reflection or deserialization.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class LastAgencyAccountBean implements Serializable {
    private String accounting;
    private String accountingPhone;
    private String companyName;
    private String contact;
    private String contactAddress;
    private String contractNumber;
    /**
     * Dates are kept as raw strings that nothing here parses or checks, so comparing
     * lastServiceStartDate with serviceEndDate is left to the caller.
     */
    private String lastServiceStartDate;
    private String phone;
    private String productId;
    private String serviceEndDate;
    private String taxpayerType;

    public String getAccounting() {
        return accounting;
    }

    public String getAccountingPhone() {
        return accountingPhone;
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

    public String getLastServiceStartDate() {
        return lastServiceStartDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductId() {
        return productId;
    }

    public String getServiceEndDate() {
        return serviceEndDate;
    }

    public String getTaxpayerType() {
        return taxpayerType;
    }
}
