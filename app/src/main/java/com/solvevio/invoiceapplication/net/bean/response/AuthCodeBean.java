/*
 * Pairs a code with a display name; it is Serializable so that it can be serialized inside
 * AuthBean's list.
 */
package com.solvevio.invoiceapplication.net.bean.response;

import java.io.Serializable;

public class AuthCodeBean implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
