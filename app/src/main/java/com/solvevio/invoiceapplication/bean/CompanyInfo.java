/*
 * A subset of company details with seven string fields, all read through getters only. There are
 * no setters, so each value is null unless it is assigned from outside this class.
 */
package com.solvevio.invoiceapplication.bean;

/**
 * 企业营业执照信息
 */
public class CompanyInfo {
    private String name;
    private String orgNumber;
    private String enterpriseTypeName;
    private String regAddress;
    private String operationPeriod;
    /**
     * fileUrl and fileUrlTwo are independent, and either may be null on its own.
     */
    private String fileUrl;
    private String fileUrlTwo;

    public String getName() {
        return name;
    }

    public String getOrgNumber() {
        return orgNumber;
    }

    public String getEnterpriseTypeName() {
        return enterpriseTypeName;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public String getOperationPeriod() {
        return operationPeriod;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileUrlTwo() {
        return fileUrlTwo;
    }
}
