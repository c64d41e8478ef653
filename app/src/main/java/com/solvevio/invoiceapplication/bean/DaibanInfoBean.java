/*
 * A read-only summary with company name, contact and phone, price, an end date and regRound. All
 * are strings exposed only by getters, and nothing here assigns them, so each may be null.
 */
package com.solvevio.invoiceapplication.bean;

public class DaibanInfoBean {
    private String companyName;
    private String contact;
    private String endDate;
    private String phone;
    private String price;
    private String regRound;

    public String getCompanyName() {
        return companyName;
    }

    public String getContact() {
        return contact;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getRegRound() {
        return regRound;
    }
}
