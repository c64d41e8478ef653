/*
 * Read-only record of code, industryName and businessScope strings; with no setters, these fields
 * are filled only by reflection.
 */
package com.solvevio.invoiceapplication.bean;

public class Row {
    private String businessScope;
    private String code;
    private String industryName;

    public String getBusinessScope() {
        return businessScope;
    }

    public String getCode() {
        return code;
    }

    public String getIndustryName() {
        return industryName;
    }
}
