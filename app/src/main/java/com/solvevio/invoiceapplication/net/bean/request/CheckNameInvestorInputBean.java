/*
 * Mutable request data for one investor: 26 string fields with getters, and with setters for all
 * of them except idCard. It implements Serializable, which lets a partly filled instance be put in
 * an Intent or Bundle. Nothing here validates or parses a field, so dates, amounts and ratios stay
 * as whatever text the setter received, and null means the field was never set.
 */
package com.solvevio.invoiceapplication.net.bean.request;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape, and adding or
 * removing a field changes it.
 */
public class CheckNameInvestorInputBean implements Serializable {
    private String address;
    private String birthday;
    /**
     * The three ...Url fields hold URL strings; the bean only stores them and never fetches or
     * checks them.
     */
    private String businessLicenseUrl;
    private String email;
    /**
     * idCard and idcard are two separate fields. Only idcard has a setter, so code that builds
     * this bean can set idcard alone, and getIdCard stays null unless the field is filled without
     * a setter.
     */
    private String idCard;
    private String idCardBackUrl;
    /**
     * The start and end dates are independent strings; no check keeps the start before the end.
     */
    private String idCardEndDate;
    private String idCardFaceUrl;
    private String idCardStartDate;
    private String idcard;
    /**
     * The amount and the ratio are text, so callers must parse them before doing any arithmetic.
     */
    private String investmentAmount;
    /**
     * investmentMethod, investmentType and shareholderProp each have a matching ...Name field.
     * Their setters are separate, so changing a code does not update the matching name.
     */
    private String investmentMethod;
    private String investmentMethodName;
    private String investmentRatio;
    private String investmentType;
    private String investmentTypeName;
    private String memo;
    private String name;
    private String nation;
    private String nationality;
    private String nativePlace;
    private String phone;
    private String sex;
    private String shareholderProp;
    private String shareholderPropName;
    private String zipCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBusinessLicenseUrl() {
        return businessLicenseUrl;
    }

    public void setBusinessLicenseUrl(String businessLicenseUrl) {
        this.businessLicenseUrl = businessLicenseUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    public void setIdCardBackUrl(String idCardBackUrl) {
        this.idCardBackUrl = idCardBackUrl;
    }

    public String getIdCardEndDate() {
        return idCardEndDate;
    }

    public void setIdCardEndDate(String idCardEndDate) {
        this.idCardEndDate = idCardEndDate;
    }

    public String getIdCardFaceUrl() {
        return idCardFaceUrl;
    }

    public void setIdCardFaceUrl(String idCardFaceUrl) {
        this.idCardFaceUrl = idCardFaceUrl;
    }

    public String getIdCardStartDate() {
        return idCardStartDate;
    }

    public void setIdCardStartDate(String idCardStartDate) {
        this.idCardStartDate = idCardStartDate;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getInvestmentAmount() {
        return investmentAmount;
    }

    public void setInvestmentAmount(String investmentAmount) {
        this.investmentAmount = investmentAmount;
    }

    public String getInvestmentMethod() {
        return investmentMethod;
    }

    public void setInvestmentMethod(String investmentMethod) {
        this.investmentMethod = investmentMethod;
    }

    public String getInvestmentMethodName() {
        return investmentMethodName;
    }

    public void setInvestmentMethodName(String investmentMethodName) {
        this.investmentMethodName = investmentMethodName;
    }

    public String getInvestmentRatio() {
        return investmentRatio;
    }

    public void setInvestmentRatio(String investmentRatio) {
        this.investmentRatio = investmentRatio;
    }

    public String getInvestmentType() {
        return investmentType;
    }

    public void setInvestmentType(String investmentType) {
        this.investmentType = investmentType;
    }

    public String getInvestmentTypeName() {
        return investmentTypeName;
    }

    public void setInvestmentTypeName(String investmentTypeName) {
        this.investmentTypeName = investmentTypeName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShareholderProp() {
        return shareholderProp;
    }

    public void setShareholderProp(String shareholderProp) {
        this.shareholderProp = shareholderProp;
    }

    public String getShareholderPropName() {
        return shareholderPropName;
    }

    public void setShareholderPropName(String shareholderPropName) {
        this.shareholderPropName = shareholderPropName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
