/*
 * Read-only tax item with id, code and itemName strings, null unless filled from outside.
 */
package com.solvevio.invoiceapplication.bean;

public class TaxItemBean {
    private String code;
    private String id;
    private String itemName;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }
}
