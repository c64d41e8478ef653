/*
 * One purchase invoice row: amount, invoice date, item name, and seller name and tax number. All
 * are strings read only through getters and are null unless set outside the class.
 */
package com.solvevio.invoiceapplication.bean;

public class BuyBean {
    private String amount;
    private String invoiceDate;
    private String itemName;
    private String saleName;
    private String saleTaxNumber;

    public String getAmount() {
        return amount;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSaleName() {
        return saleName;
    }

    public String getSaleTaxNumber() {
        return saleTaxNumber;
    }
}
