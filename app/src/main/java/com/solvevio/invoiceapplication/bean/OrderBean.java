/*
 * Holds one order summary (apply code, apply type name, company name, amount and taxpaymenDate)
 * with plain mutable accessors, and is Serializable so it can be passed whole.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class OrderBean  implements Serializable {

    private String applyCode;
    private String applyTypeName;
    private String d_companyName;

    /**
     * A double here, unlike the String amounts in DetailsBean, so it needs no parsing but carries
     * binary floating-point rounding.
     */
    private double amount;
    /**
     * Kept as text; no date format is checked.
     */
    private String taxpaymenDate;

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public String getApplyTypeName() {
        return applyTypeName;
    }

    public void setApplyTypeName(String applyTypeName) {
        this.applyTypeName = applyTypeName;
    }

    public String getD_companyName() {
        return d_companyName;
    }

    public void setD_companyName(String d_companyName) {
        this.d_companyName = d_companyName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getTaxpaymenDate() {
        return taxpaymenDate;
    }

    public void setTaxpaymenDate(String taxpaymenDate) {
        this.taxpaymenDate = taxpaymenDate;
    }
}
