/*
 * A changeable record of personal and company fields: person and display name, phone numbers,
 * email, head image, company id, name and count, tax number, bank details, addresses, site, and
 * several status fields with an examine memo. Every field is a String with a getter, and every
 * field except phone also has a setter. Code can update the record in place, but phone keeps
 * whatever value it already holds.
 */
package com.solvevio.invoiceapplication.bean;

public class ContentBean {
    /**
     * address and contactAddress are separate fields with separate accessors, so updating one
     * leaves the other unchanged.
     */
    private String address;
    /**
     * authenticationStatus, commitmentStatus and status are three independent strings, and no
     * method here keeps them consistent.
     */
    private String authenticationStatus;
    private String bank;
    private String bankAccount;
    private String commitmentStatus;
    /**
     * A count stored as text. A caller that compares or adds counts must parse it and handle null
     * or non-numeric values.
     */
    private String companyCount;
    private String companyId;
    /**
     * The field and both accessors are spelled companyNmae, so any caller must use that spelling.
     */
    private String companyNmae;
    private String contactAddress;
    private String contactPhone;
    private String displayName;
    private String email;
    /**
     * examineMemo is stored apart from every status, so setting a status does not clear it.
     */
    private String examineMemo;
    private String headImage;
    private String personName;
    /**
     * phone has a getter but no setter, unlike contactPhone, so this class offers no way to change
     * it once it is filled.
     */
    private String phone;
    private String siteCode;
    private String siteName;
    private String status;
    private String taxNumber;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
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

    public String getCommitmentStatus() {
        return commitmentStatus;
    }

    public void setCommitmentStatus(String commitmentStatus) {
        this.commitmentStatus = commitmentStatus;
    }

    public String getCompanyCount() {
        return companyCount;
    }

    public void setCompanyCount(String companyCount) {
        this.companyCount = companyCount;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyNmae() {
        return companyNmae;
    }

    public void setCompanyNmae(String companyNmae) {
        this.companyNmae = companyNmae;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExamineMemo() {
        return examineMemo;
    }

    public void setExamineMemo(String examineMemo) {
        this.examineMemo = examineMemo;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }
}
