/*
 * Read-only product listing holding names, an image URL, a detail URL and fees, all as strings;
 * fees is text, so any arithmetic needs parsing by the caller.
 */
package com.solvevio.invoiceapplication.bean;

public class ProductListBean {
    private String companyName;
    private String fees;
    private String firstImgUrl;
    private String name;
    private String particularUrl;

    public String getCompanyName() {
        return companyName;
    }

    public String getFees() {
        return fees;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public String getName() {
        return name;
    }

    public String getParticularUrl() {
        return particularUrl;
    }
}
