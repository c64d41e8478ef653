/*
 * Pairs a ContentBean with a token string; getters return both as stored, possibly null.
 */
package com.solvevio.invoiceapplication.bean;

public class UserBean {
    private ContentBean content;
    private String token;

    public ContentBean getContent() {
        return content;
    }

    public String getToken() {
        return token;
    }
}
