/*
 * Serializable, read-only record of one address entry: id, address, contact, phone, type and a
 * default marker.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

public class PlaceBean implements Serializable {
    private String address;
    private String contact;
    private String id;
    /**
     * isDefault is a String, not a boolean, so test it by comparing text; it is null when absent.
     */
    private String isDefault;
    private String phone;
    private String type;

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getId() {
        return id;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }
}
