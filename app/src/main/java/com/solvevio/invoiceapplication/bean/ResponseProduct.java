/*
 * Read-only id and name pair, both null unless filled from outside.
 */
package com.solvevio.invoiceapplication.bean;

public class ResponseProduct {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
