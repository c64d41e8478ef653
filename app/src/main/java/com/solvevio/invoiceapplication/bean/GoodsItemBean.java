/*
 * Holds one goods item name, read only through its getter and null when never set.
 */
package com.solvevio.invoiceapplication.bean;

public class GoodsItemBean {
    private String name;

    public String getName() {
        return name;
    }
}
