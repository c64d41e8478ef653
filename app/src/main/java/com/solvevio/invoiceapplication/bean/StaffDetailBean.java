/*
 * Read-only staff detail record of eight strings: name, sex, idCard, phone, linkAddress, status,
 * chargeStandard and payStDate. chargeStandard and payStDate are not parsed here, so numeric or
 * date use needs conversion by the caller.
 */
package com.solvevio.invoiceapplication.bean;

public class StaffDetailBean {
    private String chargeStandard;
    private String idCard;
    private String linkAddress;
    private String name;
    private String payStDate;
    private String phone;
    private String sex;
    private String status;

    public String getChargeStandard() {
        return chargeStandard;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public String getName() {
        return name;
    }

    public String getPayStDate() {
        return payStDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }
}
