/*
 * Gathers the inputs for a company name request: candidate business names, business scope, company
 * name, type and phone, contact and registered addresses, registered fund, employee count, memo,
 * site, and a list of InvestorBean shareholders. Apart from getSiteName, every method is a setter.
 * The object is built up field by field, and no other value can be read back through this class's
 * methods.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class CheckNameBean {
    /**
     * bizName and the three numbered variants are independent fields, so setting one never fills
     * the others.
     */
    private String bizName;
    private String bizName1;
    private String bizName2;
    private String bizName3;
    private String businessScope;
    private String companyName;
    private String companyPhone;
    private String companyType;
    private String concatName;
    private String contactAddress;
    /**
     * Kept as a plain string, so no date format is checked here.
     */
    private String expBillStartTime;
    private String id;
    private String memo;
    private String numberOfEmployee;
    private String regAddress;
    /**
     * regFund and numberOfEmployee are also text, so any number format is left to the caller.
     */
    private String regFund;
    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * through this field.
     */
    private List<InvestorBean> shareholderInfoList;
    /**
     * siteName and siteNameStr are separate fields with separate setters, and only siteName can be
     * read back.
     */
    private String siteName;
    private String siteNameStr;
    private String type;

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setBizName1(String bizName1) {
        this.bizName1 = bizName1;
    }

    public void setBizName2(String bizName2) {
        this.bizName2 = bizName2;
    }

    public void setBizName3(String bizName3) {
        this.bizName3 = bizName3;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setConcatName(String concatName) {
        this.concatName = concatName;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setExpBillStartTime(String expBillStartTime) {
        this.expBillStartTime = expBillStartTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNumberOfEmployee(String numberOfEmployee) {
        this.numberOfEmployee = numberOfEmployee;
    }

    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }

    public void setRegFund(String regFund) {
        this.regFund = regFund;
    }

    public void setShareholderInfoList(List<InvestorBean> shareholderInfoList) {
        this.shareholderInfoList = shareholderInfoList;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSiteNameStr(String siteNameStr) {
        this.siteNameStr = siteNameStr;
    }

    public void setType(String type) {
        this.type = type;
    }
}
