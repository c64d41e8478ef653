/*
 * Holds one string set by the constructor, with no getter or setter to read or change it.
 */
package com.solvevio.invoiceapplication.bean;

public class FaceListBean {
    private String data;

    public FaceListBean(String data) {
        this.data = data;
    }
}
