/*
 * Read-only record of an invoice type: codes and names as strings, plus a numeric rate.
 */
package com.solvevio.invoiceapplication.bean;

public class InvoiceTypesBean {
    private String billType;
    private String code;
    private String name;
    /**
     * A primitive double, so an absent rate reads as 0.0 and cannot be told apart from a real zero
     * rate.
     */
    private double rate;
    private String shortName;

    public String getBillType() {
        return billType;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }

    public String getShortName() {
        return shortName;
    }
}
