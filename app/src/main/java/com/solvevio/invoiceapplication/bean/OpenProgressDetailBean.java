/*
 * Serializable, read-only triple of code, info and name strings, each null unless filled by
 * reflection or deserialization.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class OpenProgressDetailBean implements Serializable {
    private String code;
    private String info;
    private String name;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }
}
