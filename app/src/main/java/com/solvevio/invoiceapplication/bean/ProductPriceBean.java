/*
 * Holds a single price as a primitive double, so an absent price reads as 0.0.
 */
package com.solvevio.invoiceapplication.bean;

public class ProductPriceBean {
    private double price;

    public double getPrice() {
        return price;
    }
}
