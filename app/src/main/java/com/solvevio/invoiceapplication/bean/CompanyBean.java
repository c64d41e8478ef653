/*
 * Read-only view of a company record: name, organisation number, type code and name, registered
 * address, phone, bank and account, operating period, authentication status with a failure memo,
 * and two file ids with two file URLs. Each field has only a getter and nothing here assigns one,
 * so every value may be null.
 */
package com.solvevio.invoiceapplication.bean;

public class CompanyBean {
    private String authenticationStatus;
    private String bank;
    private String bankAccount;
    private String enterpriseType;
    private String enterpriseTypeName;
    /**
     * failMemo is not tied to authenticationStatus by any code here, so it may hold text whatever
     * that status is.
     */
    private String failMemo;
    /**
     * fileId goes with fileUrl, and fileIdTwo with fileUrlTwo, by name only; nothing here checks
     * that they match.
     */
    private String fileId;
    private String fileIdTwo;
    private String fileUrl;
    private String fileUrlTwo;
    private String name;
    /**
     * operationPeriod and operationPeriodStart are separate strings, and no date parsing happens
     * here.
     */
    private String operationPeriod;
    private String operationPeriodStart;
    private String orgNumber;
    private String phone;
    private String regAddress;
    private String type;

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public String getEnterpriseTypeName() {
        return enterpriseTypeName;
    }

    public String getFailMemo() {
        return failMemo;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileIdTwo() {
        return fileIdTwo;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileUrlTwo() {
        return fileUrlTwo;
    }

    public String getName() {
        return name;
    }

    public String getOperationPeriod() {
        return operationPeriod;
    }

    public String getOperationPeriodStart() {
        return operationPeriodStart;
    }

    public String getOrgNumber() {
        return orgNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public String getType() {
        return type;
    }
}
