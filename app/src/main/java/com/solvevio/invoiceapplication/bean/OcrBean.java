/*
 * Flat read-only record that mixes personal fields (name, sex, nation, birthday, idCard, validity
 * dates) with company fields (companyName, companyType, orgNumber, business dates, bank details)
 * in one shape. Any field that is not supplied stays null, so callers must null-check whichever
 * group they read.
 */
package com.solvevio.invoiceapplication.bean;

public class OcrBean {
    private String address;
    private String bank;
    private String bankAccount;
    private String birthday;
    private String businessEnd;
    private String businessStartDate;
    private String companyName;
    private String companyType;
    private String idCard;
    private String name;
    private String nation;
    private String orgNumber;
    private String sex;
    /**
     * Every date here, including birthday and the business dates, is an unparsed string; this
     * class does not check its format.
     */
    private String validEndDate;
    private String validStartDate;

    public String getAddress() {
        return address;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBusinessEnd() {
        return businessEnd;
    }

    public String getBusinessStartDate() {
        return businessStartDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getOrgNumber() {
        return orgNumber;
    }

    public String getSex() {
        return sex;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getValidStartDate() {
        return validStartDate;
    }
}
