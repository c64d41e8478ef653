/*
 * Holds one company's record: several names, type codes and labels, headcount, fund, contacts,
 * addresses, site, notes and a list of investor entries. No constructor sets anything, so every
 * field starts null and is filled only through its setter. Because the class is Serializable, Java
 * serialization can pass the whole object at once, but every InvestorBean in the list must then be
 * serializable too. No serialVersionUID is declared, so adding or removing fields changes the
 * computed one, and copies serialized earlier will not read back.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;
import java.util.List;

public class CheckNameReturnBean implements Serializable {

    private String id;
    private String companyName;
    private String bizName;
    private String type;
    private String bizName1;
    private String bizName2;
    private String bizName3;
    private String companyType;
    /**
     * Headcount and registered fund are kept as text exactly as given; nothing here parses or
     * checks them, so non-numeric values pass through unchanged.
     */
    private String numberOfEmployee;
    private String businessScope;
    private String regFund;
    private String concatName;
    private String companyPhone;
    private String contactAddress;
    private String regAddress;
    private String custMemo;
    private String siteCode;
    private String siteName;
    /**
     * Stored as a raw string; no date format is enforced here.
     */
    private String expBillStartTime;
    private String memo;
    /**
     * The field is named list but its accessors use ShareholderInfoList, so field-based JSON
     * mapping sees the key list while bean-property mapping sees shareholderInfoList.
     */
    private List<InvestorBean> list;
    private String code;
    private String companyTypeName;
    private String typeName;

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    /**
     * Each label field is stored separately from its counterpart (type, companyType), and no
     * setter keeps the pair consistent.
     */
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public void setCompanyTypeName(String companyTypeName) {
        this.companyTypeName = companyTypeName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustMemo() {
        return custMemo;
    }

    public void setCustMemo(String custMemo) {
        this.custMemo = custMemo;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName1() {
        return bizName1;
    }

    public void setBizName1(String bizName1) {
        this.bizName1 = bizName1;
    }

    public String getBizName2() {
        return bizName2;
    }

    public void setBizName2(String bizName2) {
        this.bizName2 = bizName2;
    }

    public String getBizName3() {
        return bizName3;
    }

    public void setBizName3(String bizName3) {
        this.bizName3 = bizName3;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getNumberOfEmployee() {
        return numberOfEmployee;
    }

    public void setNumberOfEmployee(String numberOfEmployee) {
        this.numberOfEmployee = numberOfEmployee;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getRegFund() {
        return regFund;
    }

    public void setRegFund(String regFund) {
        this.regFund = regFund;
    }

    public String getConcatName() {
        return concatName;
    }

    public void setConcatName(String concatName) {
        this.concatName = concatName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }


    public String getExpBillStartTime() {
        return expBillStartTime;
    }

    public void setExpBillStartTime(String expBillStartTime) {
        this.expBillStartTime = expBillStartTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes appear in
     * this bean; the result is null if the list was never set.
     */
    public List<InvestorBean> getShareholderInfoList() {
        return list;
    }

    /**
     * Keeps the caller's list reference as given, null included, so later edits to that list
     * change this bean's content.
     */
    public void setShareholderInfoList(List<InvestorBean> list) {
        this.list = list;
    }
}
