/*
 * One name result row with id, code, name, type, enterprise type and memo. Each is a string
 * exposed only through a getter and is null unless set from outside the class.
 */
package com.solvevio.invoiceapplication.bean;

public class CheckNameDetailBean {
    private String code;
    private String enterpriseType;
    private String id;
    private String memo;
    private String name;
    private String type;

    public String getCode() {
        return code;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
